/*
 * Fills the mall home goods grid from GoodsDto items. holder() creates a ViewHolder for each item
 * view. Its build() loads the default image with a placeholder, sets the title, price and monthly
 * sold count, and forwards taps to the OnItemClickInteractor along with the tapped view and its
 * position.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 商城首页商品网格：图片、标题、价格、月销量；点一项回调 OnItemClickInteractor。
 */
public class MallAdapter extends RecyclerAdapter<GoodsDto> {

    /**
     * Optional tap receiver, set through setOnItemClickInteractor.
     */
    private OnItemClickInteractor onItemClickInteractor;

    public MallAdapter(Context context, List<GoodsDto> datas) {
        super(datas, R.layout.item_mall_goods);
    }

    public void setOnItemClickInteractor(OnItemClickInteractor onItemClickInteractor) {
        this.onItemClickInteractor = onItemClickInteractor;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public interface OnItemClickInteractor {
        void onItemClick(View v, int position);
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
        public void build(GoodsDto data, final int position) {
            GlideUtil.loadPicture(data.getDefaultImage(), ivImage, R.drawable.default_image);
            tvTitle.setText(data.getTitle());
            tvPrice.setText("¥" + StringUtil.to2Decimal(StringUtil.toDouble(data.getPrice())));
            // The has-sold label is followed directly by the monthly sold quantity, with nothing
            // in between.
            tvSold.setText(context.getString(R.string.has_sold) + data.getMonthlySoldQuantity());
            // The click handler is replaced on each bind. It captures the bound position and does
            // nothing while no interactor is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickInteractor != null) {
                        onItemClickInteractor.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
