/*
 * Fills the second-level category picker. Each row shows a ChildCategoriesBean name and a tick,
 * and the tick appears only on the row at current_position.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 发布商品时选二级分类的列表，current_position 那一行（一开始是第一行）右边打勾。
 */
public class SlectSecondClassfyAdapter extends MBaseAdapter<CategoriesTreeDto.ChildCategoriesBean> {

    /**
     * Index of the selected row, set by the caller. It is 0 by default, so the first row is ticked
     * until it changes, and the change shows after the rows are rebound.
     */
    public int current_position;

    public SlectSecondClassfyAdapter(Context context, List<CategoriesTreeDto.ChildCategoriesBean> data) {
        super(context, data, R.layout.item_slect_second_classfy);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, CategoriesTreeDto.ChildCategoriesBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject.getCategoryName());
        // The else branch hides the tick so a recycled row does not keep it. The tick image is set
        // again each time it is shown.
        if (position == current_position) {
            holder.ivCheck.setImageResource(R.mipmap.home_music_tick_s);
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_slect_second_classfy_name)
        TextView tvName;
        @BindView(R.id.iv_slect_second_classfy_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
