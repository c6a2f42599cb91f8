/*
 * Shows first-level goods categories as one-line rows, coloring the row whose position equals the
 * public currentPosition with "#E53935" and every other row with "#333333". The caller sets
 * currentPosition, and the change shows only once rows are bound again, because the color is
 * chosen in holderView.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsCatagoryDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 店铺商品筛选弹窗的一级分类，currentPosition 那一行红字。
 */
public class PopupFirstAdapter extends MBaseAdapter<GoodsCatagoryDto> {

    /**
     * Starts at 0, so the first category is highlighted until the caller sets another index.
     */
    public int currentPosition;

    public PopupFirstAdapter(Context context, List<GoodsCatagoryDto> data) {
        super(context, data, R.layout.item_popup_first);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, GoodsCatagoryDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject.getCategoryName());
        // Both branches set a color, so a row that loses the selection turns back to #333333 on
        // its next bind.
        holder.tvName.setTextColor(Color.parseColor(position == currentPosition ? "#E53935" : "#333333"));
    }

    static class ViewHolder {
        @BindView(R.id.tv_popup_first_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
