/*
 * Fills the first-level category picker used when publishing goods. newView stores a ViewHolder in
 * each new row's tag, and holderView sets the CategoriesTreeDto name on every bind.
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
 * 发布商品时选一级分类的列表，一行一个分类名。
 */
public class SelectClassfyAdapter extends MBaseAdapter<CategoriesTreeDto> {

    public SelectClassfyAdapter(Context context, List<CategoriesTreeDto> data) {
        super(context, data, R.layout.item_select_classfy);
    }

    @Override
    protected void newView(View convertView, int position) {
        // Created only when a row view is first inflated; recycled rows keep this holder.
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, CategoriesTreeDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(itemObject.getCategoryName());
    }

    static class ViewHolder {
        @BindView(R.id.tv_select_classfy_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
