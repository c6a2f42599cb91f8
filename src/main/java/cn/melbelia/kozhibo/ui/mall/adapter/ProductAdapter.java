/*
 * Fills a goods grid from GoodsDto items, using the same card layout as the mall home page.
 * build() sets the image, title, price and sold count. A tap on a card opens
 * MallGoodsDetailActivity with the item id in a Bundle, through the BaseActivity held since
 * construction.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDto;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;

import com.library.activity.BaseActivity;
import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 分类商品和搜索结果的商品网格，和商城首页同样的卡片；点一项打开商品详情。
 */
public class ProductAdapter extends RecyclerAdapter<GoodsDto> {

    private BaseActivity activity;

    public ProductAdapter(Context context, List<GoodsDto> datas) {
        super(datas, R.layout.item_mall_goods);
        // The context must be a BaseActivity, or this cast throws. It is kept for string lookups
        // and for starting the detail screen.
        this.activity = (BaseActivity) context;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<GoodsDto> {
        @BindView(R.id.iv_mall_goods_image)
        ImageView ivImage;
        @BindView(R.id.tv_mall_goods_title)
        TextView tvTitle;
        @BindView(R.id.tv_mall_goods_price)
        TextView tvPrice;
        @BindView(R.id.tv_mall_goods_sold)
        TextView tvSold;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final GoodsDto data, int position) {
            GlideUtil.loadPicture(data.getDefaultImage(), ivImage, R.drawable.default_image);
            tvTitle.setText(data.getTitle());
            tvPrice.setText("¥" + StringUtil.to2Decimal(StringUtil.toDouble(data.getPrice())));
            tvSold.setText(activity.getString(R.string.has_sold) + data.getMonthlySoldQuantity());
            // The tap captures the bound GoodsDto and passes its itemId under the key "itemId" to
            // the activity's startActivity helper.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("itemId", data.getItemId());
                    activity.startActivity(bundle, MallGoodsDetailActivity.class);
                }
            });
        }
    }
}
