/*
 * Binds each second-level category's name into the same row layout the first-level list uses. The
 * row at current_positon is red and the others dark grey. The caller sets current_positon and
 * refreshes the list.
 */
package cn.melbelia.kozhibo.ui.recordVideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 选择商品的二级品类筛选列表（第一行是调用方放入的"二级分类"占位）。The row at current_positon
 * is red.
 */
public class SecondPupuScreenAdapter extends MBaseAdapter<CategoriesTreeDto.ChildCategoriesBean> {

    /**
     * Starts at 0, the placeholder "no second-level filter" entry.
     */
    public int current_positon;

    public SecondPupuScreenAdapter(Context context, List<CategoriesTreeDto.ChildCategoriesBean> data) {
        super(context, data, R.layout.item_popu_screen);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, CategoriesTreeDto.ChildCategoriesBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // No fallback label is applied here, unlike the first-level list, so the placeholder entry
        // must carry its own name.
        holder.tvName.setText(itemObject.getCategoryName());
        // Both colours are always set, so a recycled view never keeps another row's highlight.
        if (position == current_positon) {
            holder.tvName.setTextColor(Color.parseColor("#df3234"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
    }

    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
