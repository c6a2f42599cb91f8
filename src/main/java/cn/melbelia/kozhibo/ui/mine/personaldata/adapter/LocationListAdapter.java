/*
 * Shows plain strings, one per item_location_list row, through MyMBaseAdapter. newView creates a
 * ButterKnife holder and tags each new view with it, and holderView reuses that holder to set the
 * name.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.library.adapter.MyMBaseAdapter;

import java.util.List;

/**
 * 省或市的名字列表，一行一个名字。
 */
public class LocationListAdapter extends MyMBaseAdapter<String> {

    public LocationListAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_location_list);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        // holderView casts this tag back, so newView has to have run for a view before holderView
        // gets it.
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, String itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject);
    }

    static class ViewHolder {
        @BindView(R.id.tv_location_list_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
