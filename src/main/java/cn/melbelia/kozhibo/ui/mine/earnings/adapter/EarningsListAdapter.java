/*
 * Lists GoldLogsDto records in a row layout with three text fields. newView builds a ViewHolder
 * for a fresh row and stores it as the view's tag. holderView later reads that tag back and fills
 * in the name, time and count from the record, so it relies on newView having tagged the same view
 * first.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.GoldLogsDto;

import com.library.adapter.MyMBaseAdapter;

import java.util.List;

public class EarningsListAdapter extends MyMBaseAdapter<GoldLogsDto> {

    public EarningsListAdapter(Context context, List<GoldLogsDto> data) {
        super(context, data, R.layout.item_earningslist);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, GoldLogsDto dto, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(dto.getText());
        holder.tvTime.setText(dto.getCreateTime());
        // The count is shown with an X prefix, so a number of 5 becomes X5.
        holder.tvNumber.setText("X" + dto.getNumber());
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_earningslist_name)
        TextView tvName;
        @BindView(R.id.tv_item_earningslist_time)
        TextView tvTime;
        @BindView(R.id.tv_item_earningslist_number)
        TextView tvNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
