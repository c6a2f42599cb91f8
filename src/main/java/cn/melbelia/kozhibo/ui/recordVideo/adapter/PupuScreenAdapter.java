/*
 * Binds each first-level category's name into a one-text row. The row at current_positon is
 * coloured red and all others dark grey. The caller updates current_positon and refreshes the
 * list.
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
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 选择商品的一级品类筛选列表。The caller puts a blank entry (no name) first, meaning "no
 * first-level filter"; it is labelled with first_fenlei. The row at current_positon is red.
 */
public class PupuScreenAdapter extends MBaseAdapter<CategoriesTreeDto> {

    /**
     * Starts at 0, the blank "no filter" entry.
     */
    public int current_positon;

    public PupuScreenAdapter(Context context, List<CategoriesTreeDto> data) {
        super(context, data, R.layout.item_popu_screen);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, CategoriesTreeDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The empty-name check catches the blank leading entry. Since each branch sets the text, a
        // recycled view never keeps the name of the row it showed before.
        if (StringUtil.isEmpty(itemObject.getCategoryName())) {
            holder.tvName.setText(R.string.first_fenlei);
        } else {
            holder.tvName.setText(itemObject.getCategoryName());
        }
        // Both colours are set explicitly, so a reused view drops the highlight of its previous
        // row.
        if (position == current_positon) {
            holder.tvName.setTextColor(Color.parseColor("#df3234"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Holds the row's single text view, bound once and kept in the tag.
     */
    class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
