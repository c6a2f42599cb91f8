/*
 * Binds the goods lines of an order to rows, each showing the item's picture, title, spec text,
 * unit price and quantity. newView builds a ButterKnife-bound ViewHolder and stores it as the row
 * view's tag. holderView reads that tag back and fills every view from the OrderItemBean, so it
 * depends on newView having run for the same view first.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 订单里的商品行（卖家订单、确认订单用）：图片、标题、规格、单价、数量，没有操作按钮。
 */
public class OrderChildAdapter extends MBaseAdapter<OrderListDto.OrderItemBean> {

    public OrderChildAdapter(Context context, List<OrderListDto.OrderItemBean> data) {
        super(context, data, R.layout.item_order_child);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, OrderListDto.OrderItemBean itemObject, int position) {
        // The cast assumes the tag was set by newView; a view without that tag would make the
        // holder null here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject.getPic(), holder.ivImage, R.drawable.default_image);
        holder.tvTitle.setText(itemObject.getTitle());
        holder.tvSpec.setText(itemObject.getSkuInfo());
        // The price and count are joined to a fixed sign as given, with no number formatting; for
        // example, a price of 12.5 and a num of 3 show "¥12.5" and "×3".
        holder.tvPrice.setText("¥" + itemObject.getPrice());
        holder.tvCount.setText("×" + itemObject.getNum());
    }

    /**
     * ButterKnife.bind fills each field from the row layout by the id in its annotation.
     */
    static class ViewHolder {
        @BindView(R.id.iv_order_child_image)
        ImageView ivImage;
        @BindView(R.id.tv_order_child_title)
        TextView tvTitle;
        @BindView(R.id.tv_order_child_spec)
        TextView tvSpec;
        @BindView(R.id.tv_order_child_price)
        TextView tvPrice;
        @BindView(R.id.tv_order_child_count)
        TextView tvCount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
