/*
 * Shows MyCollectionDto items in item_collection_product rows through RecyclerAdapter. Each bind
 * loads the default image with a placeholder, then sets the title and the yuan-prefixed price. It
 * also sets a click listener that opens MallGoodsDetailActivity with the item id under the key
 * itemId. The screen is opened through BaseActivity.startActivity(Bundle, Class), so the
 * constructor needs a context that is a BaseActivity.
 */
package cn.melbelia.kozhibo.ui.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.MyCollectionDto;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;

import com.library.activity.BaseActivity;
import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 收藏的商品（两列网格）：图片、标题、价格；点一项打开商品详情。
 */
public class CollectionProductAdapter extends RecyclerAdapter<MyCollectionDto> {

    private BaseActivity activity;

    public CollectionProductAdapter(Context context, List<MyCollectionDto> datas) {
        super(datas, R.layout.item_collection_product);
        // The cast throws ClassCastException at construction when the context is not a
        // BaseActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<MyCollectionDto> {
        @BindView(R.id.iv_collection_product_image)
        ImageView ivImage;
        @BindView(R.id.tv_collection_product_title)
        TextView tvTitle;
        @BindView(R.id.tv_collection_product_price)
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final MyCollectionDto data, int position) {
            GlideUtil.loadPicture(data.getDefaultImage(), ivImage, R.drawable.default_image);
            tvTitle.setText(data.getTitle());
            // The price string is parsed to a double and then formatted by to2Decimal after the
            // yuan sign.
            tvPrice.setText("¥" + StringUtil.to2Decimal(StringUtil.toDouble(data.getPrice())));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the item captured at bind time, which is why data is final.
                    Bundle bundle = new Bundle();
                    bundle.putString("itemId", data.getItemId());
                    activity.startActivity(bundle, MallGoodsDetailActivity.class);
                }
            });
        }
    }
}
