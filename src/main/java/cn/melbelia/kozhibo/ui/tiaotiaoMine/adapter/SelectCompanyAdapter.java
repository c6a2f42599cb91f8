/*
 * Lists logistics companies, one row per LogisticsCornDto, using the item_select_company layout.
 * newView stores a ViewHolder in the row's tag, and holderView reads it back to show the item's
 * corpName. This adapter has no click handling of its own.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.LogisticsCornDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

public class SelectCompanyAdapter extends MBaseAdapter<LogisticsCornDto> {

    public SelectCompanyAdapter(Context context, List<LogisticsCornDto> data) {
        super(context, data, R.layout.item_select_company);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, final LogisticsCornDto itemObject, final int position) {
        // The holder comes from the tag that newView set on this recycled row view, so no lookup
        // by id happens on each bind.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvCom.setText(itemObject.getCorpName());
    }

    class ViewHolder {
        @BindView(R.id.tv_com)
        TextView tvCom;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
