/*
 * Shows the five order-state cells through MyMBaseAdapter. newView stores a ButterKnife holder as
 * each new view's tag. holderView then picks the cell label from NAMES by position and parses the
 * string item into a badge count.
 */
package cn.melbelia.kozhibo.ui.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * “我的”页订单栏：待付款、待发货、待收货、待评价、售后五格，data 的第 i 项是第 i 格的数量。
 * 数量不是正数（包括还没加载时的占位文字）就不显示角标。
 */
public class MineAdapter extends MyMBaseAdapter<String> {

    /**
     * Entry i names cell i, so data must list its counts in this same order.
     */
    private static final int[] NAMES = {R.string.daifukuan, R.string.daifahuo, R.string.daishouhuo,
            R.string.daipingjia, R.string.shouhou};

    public MineAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_mine_order_state);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, String itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Positions beyond the five names get an empty label instead of an index error.
        if (position < NAMES.length) {
            holder.tvName.setText(NAMES[position]);
        } else {
            holder.tvName.setText("");
        }
        int count = StringUtil.toInt(itemObject);
        // Counts above 99 are capped in the badge text: 150 shows as 99+, while 7 shows as 7.
        if (count > 0) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            holder.tvCount.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_mine_order_state_count)
        TextView tvCount;
        @BindView(R.id.tv_mine_order_state_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
