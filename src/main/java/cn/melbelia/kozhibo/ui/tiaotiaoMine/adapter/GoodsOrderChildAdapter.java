/*
 * Binds the products of one buyer order and shows per-row action buttons chosen from the order
 * status set by the caller and each product's own after-sales code. The status is one value for
 * the whole adapter, while the after-sales flag is read per product, so rows of one finished order
 * can show different after-sales buttons. Each button reports the row position through
 * OnItemClickListener and does nothing when no listener is set.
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
 * 买家订单里的商品行：图片、标题、规格、单价、数量。setStatus 给出订单状态后显示对应按钮：
 * 待评价（30）有“评价”，已完成（40）有“查看评价”；已完成时（售后只对已完成的订单，见 GoodsOrderAdapter、
 * IndentDetailActivity），没申请过售后的商品有“申请售后”，申请过的有“查看售后”。没设状态时不显示按钮。
 * 按钮回调的参数是商品在这一单里的位置。
 */
public class GoodsOrderChildAdapter extends MBaseAdapter<OrderListDto.OrderItemBean> {

    private static final int STATUS_STAY_EVALUATE = 30;
    private static final int STATUS_FINISHED = 40;

    /**
     * -1 matches neither 30 nor 40, so every button stays hidden until setStatus is called.
     */
    private int status = -1;
    private OnItemClickListener onItemClickListener;

    public GoodsOrderChildAdapter(Context context, List<OrderListDto.OrderItemBean> data) {
        super(context, data, R.layout.item_goods_order_child);
    }

    /**
     * Does not refresh rows; call it before the list is bound or call notifyDataSetChanged after,
     * or rows already shown keep their old buttons.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        // Button labels never change per item, so they are set once when the row view is made.
        holder.tvEvaluate.setText(R.string.order_btn_evaluate);
        holder.tvSeeEvaluate.setText(R.string.order_btn_see_evaluate);
        holder.tvApplyAfter.setText(R.string.apply_after);
        holder.tvSeeAfter.setText(R.string.see_after);
    }

    @Override
    protected void holderView(View convertView, OrderListDto.OrderItemBean itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject.getPic(), holder.ivImage, R.drawable.default_image);
        holder.tvTitle.setText(itemObject.getTitle());
        holder.tvSpec.setText(itemObject.getSkuInfo());
        // Price and count are shown as the raw values after the ¥ and × signs, with no formatting.
        holder.tvPrice.setText("¥" + itemObject.getPrice());
        holder.tvCount.setText("×" + itemObject.getNum());

        holder.tvEvaluate.setVisibility(status == STATUS_STAY_EVALUATE ? View.VISIBLE : View.GONE);
        holder.tvSeeEvaluate.setVisibility(status == STATUS_FINISHED ? View.VISIBLE : View.GONE);
        boolean canAfter = status == STATUS_FINISHED;
        // Any non-zero after-sales code counts as already applied. Example: status 40 with code 0
        // shows see-evaluation and apply-after-sales; status 40 with code 2 shows see-evaluation
        // and see-after-sales; status 30 shows only evaluate, whatever the code.
        boolean hasAfter = itemObject.getAftersalesStatus() != 0;
        holder.tvApplyAfter.setVisibility(canAfter && !hasAfter ? View.VISIBLE : View.GONE);
        holder.tvSeeAfter.setVisibility(canAfter && hasAfter ? View.VISIBLE : View.GONE);

        // Listeners are set again on each bind so that the captured position is this row's current
        // one.
        holder.tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onEvaluate(position);
                }
            }
        });
        holder.tvSeeEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSeeEvealute(position);
                }
            }
        });
        holder.tvApplyAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onApplyAfter(position);
                }
            }
        });
        holder.tvSeeAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSeeAfter(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onSeeEvealute(int position);

        void onEvaluate(int position);

        void onApplyAfter(int position);

        void onSeeAfter(int position);
    }

    static class ViewHolder {
        @BindView(R.id.iv_goods_order_child_image)
        ImageView ivImage;
        @BindView(R.id.tv_goods_order_child_title)
        TextView tvTitle;
        @BindView(R.id.tv_goods_order_child_spec)
        TextView tvSpec;
        @BindView(R.id.tv_goods_order_child_price)
        TextView tvPrice;
        @BindView(R.id.tv_goods_order_child_count)
        TextView tvCount;
        @BindView(R.id.tv_goods_order_child_evaluate)
        TextView tvEvaluate;
        @BindView(R.id.tv_goods_order_child_see_evaluate)
        TextView tvSeeEvaluate;
        @BindView(R.id.tv_goods_order_child_apply_after)
        TextView tvApplyAfter;
        @BindView(R.id.tv_goods_order_child_see_after)
        TextView tvSeeAfter;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
