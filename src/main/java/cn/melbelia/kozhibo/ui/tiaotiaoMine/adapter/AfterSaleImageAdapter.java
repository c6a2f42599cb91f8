/*
 * Binds a list of image addresses to a grid of image views, loading each through GlideUtil with a
 * default drawable passed along.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 售后凭证图片网格（只看不改），点图片由页面自己处理。
 */
public class AfterSaleImageAdapter extends MBaseAdapter<String> {

    public AfterSaleImageAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_after_sale_image);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, String itemObject, int position) {
        // The holder was stored as the view's tag in newView, so this cast relies on every
        // recycled view having passed through newView first.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject, holder.ivImage, R.drawable.default_image);
    }

    static class ViewHolder {
        @BindView(R.id.iv_after_sale_image)
        ImageView ivImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
