/*
 * Renders each shop block of the order-confirmation list from an OrderListBean, and keeps the
 * buyer's remark in that bean. Each ViewHolder owns a goods list and an OrderChildAdapter created
 * once over that list. build() refills the list and sets the shop name, post fee, remark, subtotal
 * and invoice row. A TextWatcher, added once per holder, copies edited remark text into the bean
 * at the holder's current adapter position. Taps on the invoice row reach onItemClickListenr with
 * the block position.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.SubmitOrderDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.OrderChildAdapter;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单页按店铺分的一块：店名（自营店 shopId 为 -1）、商品、运费、留言、小计。留言直接写回
 * OrderListBean，提交订单时从那里读。只有自营店一块显示发票行，点发票行回调 onItemClickListenr。
 */
public class MallOrderAdapter extends RecyclerAdapter<SubmitOrderDto.OrderListBean> {

    /**
     * Kept for string lookups, because the base class constructor is not given a context.
     */
    private Context mContext;
    private onItemClickListenr onItemClickListenr;

    public MallOrderAdapter(Context context, List<SubmitOrderDto.OrderListBean> datas) {
        super(datas, R.layout.item_mall_order);
        this.mContext = context;
    }

    public void setOnItemClickListenr(onItemClickListenr onItemClickListenr) {
        this.onItemClickListenr = onItemClickListenr;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    /**
     * 点发票行时回调，position 是这块在列表里的位置。
     */
    public interface onItemClickListenr {
        void onClick(int position);
    }

    class ViewHolder extends BaseViewHolder<SubmitOrderDto.OrderListBean> {
        @BindView(R.id.tv_mall_order_shop)
        TextView tvShop;
        @BindView(R.id.lv_mall_order_goods)
        NListView lvGoods;
        @BindView(R.id.tv_mall_order_postfee)
        TextView tvPostfee;
        @BindView(R.id.et_mall_order_remark)
        EditText etRemark;
        @BindView(R.id.tv_mall_order_invoice)
        TextView tvInvoice;
        @BindView(R.id.tv_mall_order_subtotal)
        TextView tvSubtotal;

        /**
         * Per-holder list that backs the nested goods adapter. build() swaps its contents instead
         * of creating a new adapter on every bind.
         */
        private final List<OrderListDto.OrderItemBean> goods = new ArrayList<>();
        private final OrderChildAdapter goodsAdapter;

        ViewHolder(View itemView) {
            super(itemView);
            // The nested adapter is created with the holder's own list, so later changes to goods
            // show after notifyDataSetChanged.
            goodsAdapter = new OrderChildAdapter(mContext, goods);
            lvGoods.setAdapter(goodsAdapter);
            etRemark.setHint(R.string.mall_order_remark_hint);
            // 一个监听跟着这一行走，写进这一行当前绑定的那一块
            etRemark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The position is read at edit time rather than captured in build(), so a
                    // reused holder writes to the block it currently shows.
                    int position = getAdapterPosition();
                    // -1 means the holder has no adapter position. The size check guards against a
                    // list that has shrunk since the holder was bound.
                    if (position != -1 && position < datas.size()) {
                        datas.get(position).setRemark(s.toString());
                    }
                }
            });
        }

        @Override
        public void build(SubmitOrderDto.OrderListBean data, final int position) {
            // Shop id -1 marks the self-run shop. That block shows a fixed name instead of
            // shopName and is the only one with an invoice row.
            boolean isSelfShop = data.getShopId() == -1;
            tvShop.setText(isSelfShop ? mContext.getString(R.string.ziying) : data.getShopName());

            // Cleared first so goods from a block this holder showed earlier do not remain. A null
            // item list leaves it empty.
            goods.clear();
            if (data.getOrderItem() != null) {
                goods.addAll(data.getOrderItem());
            }
            goodsAdapter.notifyDataSetChanged();

            tvPostfee.setText(mContext.getString(R.string.youfei) + "¥" + StringUtil.to2Decimal(StringUtil.toDouble(data.getPostFee())));
            // Setting the text here also fires the remark watcher added in the constructor.
            etRemark.setText(data.getRemark());
            tvSubtotal.setText(mContext.getString(R.string.mall_order_subtotal) + "¥"
                    + StringUtil.to2Decimal(StringUtil.toDouble(data.getTotalPaymen())));

            if (isSelfShop) {
                tvInvoice.setVisibility(View.VISIBLE);
                String invoice;
                // needInvoice 1 shows the invoice title, or the need-invoice string when
                // CheckUtil.isNull reports the title empty. Any other value shows the no-invoice
                // string.
                if (data.getNeedInvoice() == 1) {
                    invoice = CheckUtil.isNull(data.getInvoiceTitle())
                            ? mContext.getString(R.string.mall_order_need_invoice) : data.getInvoiceTitle();
                } else {
                    invoice = mContext.getString(R.string.mall_order_no_invoice);
                }
                // For example, needInvoice 0 gives the invoice label followed by the no-invoice
                // text.
                tvInvoice.setText(mContext.getString(R.string.mall_order_invoice) + invoice);
                // The listener is set only for the self-run block and captures the position from
                // this bind.
                tvInvoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListenr != null) {
                            onItemClickListenr.onClick(position);
                        }
                    }
                });
            } else {
                tvInvoice.setVisibility(View.GONE);
            }
        }
    }
}
