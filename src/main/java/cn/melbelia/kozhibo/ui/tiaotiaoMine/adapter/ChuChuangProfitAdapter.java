/*
 * Fills list rows from WithdrawDto records, setting title, creation time and amount text with no
 * formatting or sign handling of its own.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.WithdrawDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 橱窗收益和店铺流水的记录：说明、时间、金额（金额照服务端给的显示，提现带负号）。
 */
public class ChuChuangProfitAdapter extends MBaseAdapter<WithdrawDto> {

    public ChuChuangProfitAdapter(Context context, List<WithdrawDto> data) {
        super(context, data, R.layout.item_chuchuang_profit);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        // Binding the holder once here spares the view lookups on each later bind of the recycled
        // row.
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, WithdrawDto itemObject, int position) {
        // The three fields are copied as plain strings, so any format or sign must already be in
        // the record.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvTitle.setText(itemObject.getTitle());
        holder.tvTime.setText(itemObject.getCreateTime());
        holder.tvAmount.setText(itemObject.getAmount());
    }

    static class ViewHolder {
        @BindView(R.id.tv_chuchuang_profit_title)
        TextView tvTitle;
        @BindView(R.id.tv_chuchuang_profit_time)
        TextView tvTime;
        @BindView(R.id.tv_chuchuang_profit_amount)
        TextView tvAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
