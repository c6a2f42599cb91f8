/*
 * Fills the first-level category list, one CategoriesTreeDto name per row, with the row at
 * current_postion highlighted. newView stores a ViewHolder in each new row's tag, and holderView
 * restyles every row on each bind.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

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
 * 商品分类页左边的一级分类列表，current_postion 那一行高亮（白底红字），其余灰底黑字。
 */
public class ClassfyAdapter extends MBaseAdapter<CategoriesTreeDto> {

    /**
     * Index of the highlighted row, set directly by the caller. It defaults to 0, so the first row
     * is highlighted until it is changed, and a change shows only once the rows are rebound.
     */
    public int current_postion;

    public ClassfyAdapter(Context context, List<CategoriesTreeDto> data) {
        super(context, data, R.layout.item_classfy);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, CategoriesTreeDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject.getCategoryName());
        // Both branches set the text colour and the background, so a recycled row loses any
        // earlier highlight.
        if (position == current_postion) {
            holder.tvName.setTextColor(Color.parseColor("#E53935"));
            holder.tvName.setBackgroundColor(Color.WHITE);
        } else {
            holder.tvName.setTextColor(Color.parseColor("#333333"));
            holder.tvName.setBackgroundColor(Color.parseColor("#F5F5F5"));
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_classfy_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
