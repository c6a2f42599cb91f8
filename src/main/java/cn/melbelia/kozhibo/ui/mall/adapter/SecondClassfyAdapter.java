/*
 * Draws the sort bar above the goods list. holderView labels each cell from SORT_NAMES by
 * position, and uses the data string only past the fourth cell. It then colours the cell at
 * current_position red and the rest dark grey.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 商品列表上方的排序栏：综合、销量、价格、新品，第 i 格对应请求里的 sortType i + 1。
 * 格子的文字按位置取，data 只决定格数；current_position 那一格红字。
 */
public class SecondClassfyAdapter extends MBaseAdapter<String> {

    /**
     * Labels for cells 0 to 3. Their order follows sortType = position + 1, so cell 2 is price and
     * maps to sortType 3.
     */
    private static final int[] SORT_NAMES = {R.string.mall_sort_zonghe, R.string.mall_sort_xiaoliang,
            R.string.mall_sort_jiage, R.string.mall_sort_xinpin};

    /**
     * Index of the selected cell, 0 by default. The caller sets it, and it takes effect on the
     * next rebind.
     */
    public int current_position;

    public SecondClassfyAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_second_classfy);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, String itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // With five data items, cells 0 to 3 show the fixed labels and cell 4 shows data.get(4).
        if (position < SORT_NAMES.length) {
            holder.tvName.setText(SORT_NAMES[position]);
        } else {
            holder.tvName.setText(itemObject);
        }
        holder.tvName.setTextColor(Color.parseColor(position == current_position ? "#E53935" : "#333333"));
    }

    static class ViewHolder {
        @BindView(R.id.tv_second_classfy_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
