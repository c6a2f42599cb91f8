/*
 * Adapter that shows each DynamicLabelDto's name in an item_livecate row. newView stores a
 * ViewHolder as the row view's tag, and holderView reads that tag back to set the text. A view
 * must therefore pass through newView before holderView uses it.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.DynamicLabelDto;

import com.library.adapter.MyMBaseAdapter;

import java.util.List;

public class CateoryAdapter extends MyMBaseAdapter<DynamicLabelDto>{

    public CateoryAdapter(Context context, List<DynamicLabelDto> data) {
        super(context, data, R.layout.item_livecate);
    }

    @Override
    protected void newView(View view, int position) {
        ViewHolder viewHolder = new ViewHolder(view);

        view.setTag(viewHolder);
    }

    @Override
    protected void holderView(View view, DynamicLabelDto entity, final int position) {
        // This cast relies on the tag set in newView; a row tagged with anything else throws
        // ClassCastException.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.rbCate.setText(entity.getName());

    }


    class ViewHolder {
        @BindView(R.id.rb_cate)
        TextView rbCate;
        ViewHolder(View view) {
            // Binding fills rbCate from the row view once, so later holderView calls reuse it
            // without another lookup.
            ButterKnife.bind(this, view);
        }
    }
}
