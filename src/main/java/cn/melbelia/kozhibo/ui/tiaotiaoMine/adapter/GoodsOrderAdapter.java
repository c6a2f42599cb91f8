/*
 * Binds each order to an item_goods_order row. newView stores a ButterKnife-bound ViewHolder as
 * the view's tag, and holderView reads that tag, so holderView depends on newView having run for
 * the same view. holderView gives the row a fresh GoodsOrderChildAdapter over the order's items,
 * sets the shop name, status text, totals and visible action row from the numeric status, and
 * wires every click. Order-level actions go to the OnItemClickListener with the order's list
 * position. Per-item actions and the after-sales button start activities directly, passing an item
 * as the serializable goodsMessage extra.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ApplyAfterActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.EvaluateGoodsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeAfterActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SeeEvaluateActivity;

import com.library.adapter.MBaseAdapter;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsOrderAdapter extends MBaseAdapter<OrderListDto> {

    /**
     * Optional; while it is null every order-level button and row tap does nothing.
     */
    private OnItemClickListener onItemClickInteractor;

    public GoodsOrderAdapter(Context context, List<OrderListDto> datas) {
        super(context, datas, R.layout.item_goods_order);
    }

    @Override
    protected void newView(View convertView, int position) {
        // The holder is kept as the tag so holderView can reach the bound views without looking
        // them up again.
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, final OrderListDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A non-null but empty item list, like a null one, gives holder.mData a new empty list.
        if (itemObject.getOrderItem() != null) {
            if (itemObject.getOrderItem().size() > 0 || !itemObject.getOrderItem().isEmpty()) {
                holder.mData = itemObject.getOrderItem();
            } else {
                holder.mData = new ArrayList<>();
            }
        } else {
            holder.mData = new ArrayList<>();
        }
        // A new child adapter is made on each bind, so the listener set on it below only ever sees
        // this order's items.
        final GoodsOrderChildAdapter mAdapter = new GoodsOrderChildAdapter(context, holder.mData);
        holder.listview.setAdapter(mAdapter);
        holder.tvShop.setText(itemObject.getShopName());

        // Reset on every bind because the same holder may have displayed a status 50 order before.
        holder.llAfter.setVisibility(View.GONE);
        // Each status code shows at most one action row: 1 shows the pay row, 10 the send-reminder
        // row, 20 the receive row and 30 the evaluate row, while 0, 11, 40 and 50 hide all four.
        int status = StringUtil.toInt(itemObject.getStatus());
        if (status == 1) {//待付款
            holder.tvStatus.setText(R.string.daifukuan);
            holder.llStayPay.setVisibility(View.VISIBLE);
            holder.llStaySend.setVisibility(View.GONE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.GONE);
        } else if (status == 0) {//已取消
            holder.tvStatus.setText(R.string.yiquxiao);
            holder.llStayPay.setVisibility(View.GONE);
            holder.llStaySend.setVisibility(View.GONE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.GONE);
        } else if (status == 10) {//待发货
            holder.tvStatus.setText(R.string.daifahuo);
            holder.llStaySend.setVisibility(View.VISIBLE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.GONE);
            holder.llStayPay.setVisibility(View.GONE);
        } else if (status == 20) {//待收货
            holder.tvStatus.setText(R.string.daishouhuo);
            holder.llStayReceive.setVisibility(View.VISIBLE);
            holder.llStayEvaluate.setVisibility(View.GONE);
            holder.llStayPay.setVisibility(View.GONE);
            holder.llStaySend.setVisibility(View.GONE);
        } else if (status == 30) {//待评价
            holder.tvStatus.setText(R.string.daipingjia);
            holder.llStayPay.setVisibility(View.GONE);
            holder.llStaySend.setVisibility(View.GONE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.VISIBLE);
        } else if (status == 40) {//已完成
            // Only the first order item's after-sales code picks the text: 0 and 3 both show the
            // finished text, 1, 2, 4 and 5 their own, and any other value leaves tvStatus as it
            // was.
            if (itemObject.getAfterSalesStatus().equals("1")) {//售后中
                switch (itemObject.getOrderItem().get(0).getAftersalesStatus()) {
                    case 0:
                        holder.tvStatus.setText(R.string.yiwancheng);
                        break;
                    case 1:
                        holder.tvStatus.setText(R.string.shenhezhogn);
                        break;
                    case 2:
                        holder.tvStatus.setText(R.string.yitongyi);
                        break;
                    case 3:
                        holder.tvStatus.setText(R.string.yiwancheng);
                        break;
                    case 4:
                        holder.tvStatus.setText(R.string.yijujue);
                        break;
                    case 5:
                        holder.tvStatus.setText(R.string.yiquxiao);
                        break;
                }
            } else {//无售后
                holder.tvStatus.setText(R.string.yiwancheng);
            }
            holder.llStayPay.setVisibility(View.GONE);
            holder.llStaySend.setVisibility(View.GONE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.GONE);
        } else if (status == 11) {//付款超时
            holder.tvStatus.setText(R.string.fukuan_chaoshi);
            holder.llStayPay.setVisibility(View.GONE);
            holder.llStaySend.setVisibility(View.GONE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.GONE);
        } else if (status == 50) {//售后
            holder.tvStatus.setText(R.string.shouhou_dingdan);
            holder.llStayPay.setVisibility(View.GONE);
            holder.llStaySend.setVisibility(View.GONE);
            holder.llStayReceive.setVisibility(View.GONE);
            holder.llStayEvaluate.setVisibility(View.GONE);
            // llAfter is hidden before the status checks and shown only for status 50.
            holder.llAfter.setVisibility(View.VISIBLE);
        } else {
            // An unknown code shows the no_type text and leaves the four action rows' visibility
            // untouched.
            holder.tvStatus.setText(R.string.no_type);
        }


        holder.tvCount.setText(itemObject.getTotalNum());
        // The total payment is shown after a ¥ sign with no further formatting.
        holder.tvPrice.setText("¥" + itemObject.getTotalPayment());

        // Opens SeeAfterActivity for the order's first item, whatever the number of items in the
        // order.
        holder.btnAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle goodsMessage = new Bundle();
                // position indexes the order list, not the order's items
                goodsMessage.putSerializable("goodsMessage", itemObject.getOrderItem().get(0));
                context.startActivity(goodsMessage, SeeAfterActivity.class);
            }
        });

        holder.tvShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shop id of "-1" opens nothing; any other id is parsed to a long and opens that
                // personal home page.
                if (!itemObject.getShopId().equals("-1")) {
                    PersonalHomePageActivity.openActivityCtx(context,StringUtil.toLong(itemObject.getShopId()));
                }
            }
        });

        mAdapter.setListener(new GoodsOrderChildAdapter.OnItemClickListener() {
            @Override
            public void onSeeEvealute(int pos) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putString("itemId", itemObject.getOrderId());
                context.startActivity(bundle, SeeEvaluateActivity.class);
            }

            @Override
            public void onEvaluate(int pos) {
                Bundle goodsMessage = new Bundle();
                goodsMessage.putSerializable("goodsMessage", itemObject.getOrderItem().get(pos));
                context.startActivity(goodsMessage, EvaluateGoodsActivity.class);
            }

            @Override
            public void onApplyAfter(int pos) {
                // Applying for after-sales and viewing it use the same extra key, goodsMessage,
                // each with the item at pos.
                Bundle goodsMessage = new Bundle();
                goodsMessage.putSerializable("goodsMessage", itemObject.getOrderItem().get(pos));
                context.startActivity(goodsMessage, ApplyAfterActivity.class);
            }

            @Override
            public void onSeeAfter(int pos) {
                Bundle goodsMessage = new Bundle();
                goodsMessage.putSerializable("goodsMessage", itemObject.getOrderItem().get(pos));
                context.startActivity(goodsMessage, SeeAfterActivity.class);
            }
        });

        // Tapping any item row reports the order's position, not pos, so it leads to the same
        // onDetail call as a tap on llIndent.
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onDetail(position);
                }
            }
        });

        holder.llIndent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onDetail(position);
                }
            }
        });

        // Payment is only reported to the listener; nothing is started from the adapter itself.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onPay(position);
                }
            }
        });

        // btnCancle2 and btnCancle both report onCancel with the same position, so the listener
        // cannot tell which was tapped.
        holder.btnCancle2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onCancel(position);
                }
            }
        });

        holder.btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onCancel(position);
                }
            }
        });

        // Each remaining button forwards to its own callback: warn-send to onWarnSend, logistics
        // to onSeeLogistics, confirm to onConfirmReceive and evaluate to onEvaluate.
        holder.btnWarnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onWarnSend(position);
                }
            }
        });

        holder.btnSeeLogistcis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onSeeLogistics(position);
                }
            }
        });

        holder.btnConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onConfirmReceive(position);
                }
            }
        });

        holder.btnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickInteractor != null) {
                    onItemClickInteractor.onEvaluate(position);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns the order-level callbacks off.
     */
    public void setListener(OnItemClickListener onItemClickInteractor) {
        this.onItemClickInteractor = onItemClickInteractor;
    }

    /**
     * Every position passed here is the index of the order in this adapter's list, not of an item
     * within the order.
     */
    public interface OnItemClickListener {
        void onCancel(int position);

        void onPay(int position);

        void onSeeLogistics(int position);

        void onConfirmReceive(int position);

        void onWarnSend(int position);

        void onEvaluate(int position);

        void onDetail(int position);
    }

    /**
     * Its annotated fields are filled through GoodsOrderAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    class ViewHolder {
        @BindView(R.id.tv_shop)
        TextView tvShop;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.listview)
        NListView listview;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.btn_cancle)
        Button btnCancle;
        @BindView(R.id.btn_pay)
        Button btnPay;
        @BindView(R.id.ll_stay_pay)
        LinearLayout llStayPay;
        @BindView(R.id.btn_warn_send)
        Button btnWarnSend;
        @BindView(R.id.ll_stay_send)
        LinearLayout llStaySend;
        @BindView(R.id.btn_see_logistcis)
        Button btnSeeLogistcis;
        @BindView(R.id.btn_confrim)
        Button btnConfrim;
        @BindView(R.id.ll_stay_receive)
        LinearLayout llStayReceive;
        @BindView(R.id.btn_evaluate)
        Button btnEvaluate;
        @BindView(R.id.ll_stay_evaluate)
        LinearLayout llStayEvaluate;
        @BindView(R.id.ll_indent)
        LinearLayout llIndent;
        @BindView(R.id.ll_after)
        LinearLayout llAfter;
        @BindView(R.id.btn_after)
        Button btnAfter;
        @BindView(R.id.btn_cancle2)
        Button btnCancle2;
        /**
         * Holds the items of the order last bound to this holder; holderView replaces it on every
         * bind, with an empty list when the order has none.
         */
        private List<OrderListDto.OrderItemBean> mData;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Starts empty so the field is never null before the first bind.
            mData = new ArrayList<>();
        }
    }
}
