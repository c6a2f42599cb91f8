/*
 * Lists shipment tracking steps, one row per DataBean holding a description and a time text. The
 * row at position 0 is drawn in #333333 and every later row in #999999. The order of the list the
 * caller passes therefore decides which step stands out.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.ShippingDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 物流轨迹：每条是一段说明和时间，第一条（最新）用深色字，其余浅色。
 */
public class SeeLogisticsAdapter extends MBaseAdapter<ShippingDto.DataBean> {

    public SeeLogisticsAdapter(Context context, List<ShippingDto.DataBean> data) {
        super(context, data, R.layout.item_see_logistics);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, ShippingDto.DataBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvContext.setText(itemObject.getContext());
        // The time is shown as the raw string from getTime, without parsing.
        holder.tvTime.setText(itemObject.getTime());
        // The color depends only on position: 0 gives #333333, while 1 and later give #999999.
        // Both text views of a row get the same color, and setting it on every bind keeps a row
        // from holding an earlier color.
        int color = Color.parseColor(position == 0 ? "#333333" : "#999999");
        holder.tvContext.setTextColor(color);
        holder.tvTime.setTextColor(color);
    }

    static class ViewHolder {
        @BindView(R.id.tv_see_logistics_context)
        TextView tvContext;
        @BindView(R.id.tv_see_logistics_time)
        TextView tvTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
