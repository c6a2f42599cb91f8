/*
 * Binds seller orders to rows, each holding a nested list of its products and a set of action
 * buttons. A row view keeps its own product list and OrderChildAdapter, made once in newView and
 * refilled in place on each bind. The numeric status from StringUtil.toInt decides both the
 * buttons and, through getStatusText, the status label, where an after-sales state on the first
 * product can take over the label. Every tap reports only the order position; the page looks up
 * the order and acts.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家的订单列表：订单号、状态、商品、件数和合计。按状态显示操作：待付款可取消订单，待发货可发货，
 * 已发货以后可查看物流。点这一单（包括其中的商品）回调 onDetail。回调参数都是订单在列表里的位置。
 */
public class OrderAdapter extends MBaseAdapter<OrderListDto> {

    private OnItemClickListener onItemClickListener;

    public OrderAdapter(Context context, List<OrderListDto> data) {
        super(context, data, R.layout.item_order);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        // Each row view gets one child adapter bound to the holder's own goods list, so the nested
        // list never needs a new adapter when the row is reused.
        holder.goodsAdapter = new OrderChildAdapter(context, holder.goods);
        holder.listview.setAdapter(holder.goodsAdapter);
        holder.tvCancel.setText(R.string.order_btn_cancel);
        holder.tvSend.setText(R.string.fahuo);
        holder.tvSeeLogistics.setText(R.string.see_logistcis);
    }

    @Override
    protected void holderView(View convertView, OrderListDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The list is cleared and refilled rather than replaced, since the child adapter holds
        // this same list object; a null product list leaves the row with no products.
        holder.goods.clear();
        if (itemObject.getOrderItem() != null) {
            holder.goods.addAll(itemObject.getOrderItem());
        }
        holder.goodsAdapter.notifyDataSetChanged();

        holder.tvBn.setText(context.getString(R.string.dingdanhao) + itemObject.getBn());
        // StringUtil.toInt turns the status string into the codes tested below and in
        // getStatusText.
        int status = StringUtil.toInt(itemObject.getStatus());
        holder.tvStatus.setText(getStatusText(itemObject, status));
        holder.tvTotal.setText(context.getString(R.string.gong) + itemObject.getTotalNum()
                + context.getString(R.string.jian_goods) + "  " + context.getString(R.string.order_heji)
                + "¥" + itemObject.getTotalPayment());

        // Status 1 shows cancel, 10 shows send, and 20, 30 or 40 show the logistics button; other
        // codes, such as 0, 11 or 50, show no button.
        holder.tvCancel.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        holder.tvSend.setVisibility(status == 10 ? View.VISIBLE : View.GONE);
        holder.tvSeeLogistics.setVisibility(status == 20 || status == 30 || status == 40 ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDetail(position);
                }
            }
        });
        // Taps on the nested product list go to onDetail as well, so tapping a product opens the
        // order it belongs to.
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDetail(position);
                }
            }
        });
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCancel(position);
                }
            }
        });
        holder.tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSend(position);
                }
            }
        });
        holder.tvSeeLogistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSeeLogistics(position);
                }
            }
        });
    }

    /**
     * 订单状态的文字。售后中的订单（afterSalesStatus 为 "1"）按第一件商品的售后进度显示。
     */
    private String getStatusText(OrderListDto order, int status) {
        // The after-sales label wins only when the order's afterSalesStatus string is "1" and it
        // has at least one product; only codes 1, 2, 4 and 5 of the first product map, and any
        // other code falls through to the order status. Example: status 40 with afterSalesStatus
        // "1" and a first product at code 2 shows R.string.yitongyi, not R.string.yiwancheng.
        if ("1".equals(order.getAfterSalesStatus()) && order.getOrderItem() != null
                && !order.getOrderItem().isEmpty()) {
            switch (order.getOrderItem().get(0).getAftersalesStatus()) {
                case 1:
                    return context.getString(R.string.shenhezhogn);
                case 2:
                    return context.getString(R.string.yitongyi);
                case 4:
                    return context.getString(R.string.yijujue);
                case 5:
                    return context.getString(R.string.yiquxiao);
                default:
                    break;
            }
        }
        switch (status) {
            case 0:
                return context.getString(R.string.yiquxiao);
            case 1:
                return context.getString(R.string.daifukuan);
            case 10:
                return context.getString(R.string.daifahuo);
            case 11:
                return context.getString(R.string.fukuan_chaoshi);
            case 20:
                return context.getString(R.string.daishouhuo);
            case 30:
                return context.getString(R.string.daipingjia);
            case 40:
                return context.getString(R.string.yiwancheng);
            case 50:
                return context.getString(R.string.shouhou_dingdan);
            // Any code not listed, such as 2, shows R.string.no_type.
            default:
                return context.getString(R.string.no_type);
        }
    }

    public interface OnItemClickListener {
        void onDetail(int position);

        void onCancel(int position);

        void onSend(int position);

        void onSeeLogistics(int position);
    }

    static class ViewHolder {
        @BindView(R.id.tv_order_bn)
        TextView tvBn;
        @BindView(R.id.tv_order_status)
        TextView tvStatus;
        @BindView(R.id.lv_order_goods)
        NListView listview;
        @BindView(R.id.tv_order_total)
        TextView tvTotal;
        @BindView(R.id.tv_order_cancel)
        TextView tvCancel;
        @BindView(R.id.tv_order_send)
        TextView tvSend;
        @BindView(R.id.tv_order_see_logistics)
        TextView tvSeeLogistics;
        /**
         * Final so the child adapter's reference to it stays valid for the life of the row view.
         */
        final List<OrderListDto.OrderItemBean> goods = new ArrayList<>();
        OrderChildAdapter goodsAdapter;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
