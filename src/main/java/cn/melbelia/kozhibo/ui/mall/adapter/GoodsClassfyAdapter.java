/*
 * Fills the second-level category grid with one ChildCategoriesBean name per cell. newView creates
 * a ViewHolder once per inflated cell and keeps it in the view tag, and holderView reads it back
 * to set the name on every bind.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;

import com.library.adapter.MBaseAdapter;

import java.util.List;

/**
 * 商品分类页右边的二级分类网格，一格一个分类名。
 */
public class GoodsClassfyAdapter extends MBaseAdapter<CategoriesTreeDto.ChildCategoriesBean> {

    public GoodsClassfyAdapter(Context context, List<CategoriesTreeDto.ChildCategoriesBean> data) {
        super(context, data, R.layout.item_goods_classfy);
    }

    @Override
    protected void newView(View convertView, int position) {
        // The holder is created only when a cell view is first inflated; recycled cells keep the
        // holder they already have.
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, CategoriesTreeDto.ChildCategoriesBean itemObject, int position) {
        // The tag set in newView is read back here; the cast assumes every view passed in came
        // through newView.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject.getCategoryName());
    }

    static class ViewHolder {
        @BindView(R.id.tv_goods_classfy_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
