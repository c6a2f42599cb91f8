/*
 * Shows one order's details. The order id, order number and an after-sale flag come from the
 * launch bundle, and the order is reloaded on every resume. Each load refills the item list and
 * after-sale image grid in place, then uses the numeric status to set the status text and to show
 * or hide the invoice, ship/cancel, logistics and after-sale panels. Shipped and completed orders
 * also start a tracking request. Button taps open other screens or run the cancel and after-sale
 * reply requests, and each of those reloads the details when it succeeds.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.EditTextDialog;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShippingDto;
import cn.melbelia.kozhibo.ui.message.NewsMessageActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.AfterSaleImageAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.OrderChildAdapter;

import com.library.activity.BaseActivity;
import com.library.activity.ImageActivity;
import com.library.http.Http;
import com.library.http.JsonResult;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.library.widget.NGridView;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class IndentDetailActivity extends BaseActivity {
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_bn)
    TextView tvBn;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.listview)
    NListView listview;
    @BindView(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_postfee)
    TextView tvPostfee;
    @BindView(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @BindView(R.id.tv_invoice_type)
    TextView tvInvoiceType;
    @BindView(R.id.tv_identify_number)
    TextView tvIdentifyNumber;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_disbursement)
    TextView tvDisbursement;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_transaction)
    TextView tvPayTransaction;
    @BindView(R.id.tv_logistis_status)
    TextView tvLogistisStatus;
    @BindView(R.id.tv_logistic_time)
    TextView tvLogisticTime;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.ll_invoice)
    LinearLayout LlInvoice;
    @BindView(R.id.ll_stay_send)
    LinearLayout llStaySend;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.ll_logistic)
    LinearLayout llLogistic;
    @BindView(R.id.ll_after_sale)
    LinearLayout llAfterSale;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_after_sale_time)
    TextView tvAfterSaleTime;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.btn_refuse)
    Button btnRefuse;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.gridview)
    NGridView gridview;
    @BindView(R.id.ll_after_sale_reason)
    LinearLayout llAfterSaleReason;
    @BindView(R.id.rl_receipt)
    RelativeLayout rlReceipt;
    private OrderChildAdapter mAdapter;
    /**
     * The API proxy is created while the field is set up, so it is ready before onGetBundle or
     * init run.
     */
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    /**
     * This same list instance is handed to mAdapter in init. Loads clear and refill it rather than
     * replacing it, so notifyDataSetChanged is enough to refresh the rows. The refuse and agree
     * actions read the item at index 0.
     */
    private List<OrderListDto.OrderItemBean> mData = new ArrayList<>();
    private String orderId;
    /**
     * This is used only to pass the order number on to the logistics screen.
     */
    private String orderBn;
    /**
     * This chooses between the after-sale detail endpoint and the plain order detail endpoint in
     * getOrderDetailListRequest.
     */
    private boolean isAfter;
    /**
     * This holds the server's status string parsed to an int. The values 0, 10, 20 and 40 each get
     * their own branch in the detail handler.
     */
    private int status;
    private AfterSaleImageAdapter imageAdapter;
    /**
     * This is shared by imageAdapter and the full-screen viewer opened from the grid. It holds
     * only the non-empty paths from the after-sale picture field.
     */
    private ArrayList<String> mImageData = new ArrayList<>();

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key gives an empty string. onResume checks orderId with CheckUtil.isNull
        // before it starts any request.
        orderId = bundle.getString("orderId", "");
        orderBn = bundle.getString("orderBn", "");
        isAfter = bundle.getBoolean("isAfter", false);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_indent_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.order_detail));
        // Both adapters wrap the field lists directly. Later loads mutate those lists and then
        // notify the adapters.
        mAdapter = new OrderChildAdapter(context, mData);
        listview.setAdapter(mAdapter);
        imageAdapter = new AfterSaleImageAdapter(context, mImageData);
        gridview.setAdapter(imageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs on every resume, not once in init. Returning from the ship or logistics
        // screens therefore refetches the status and panels.
        if (!CheckUtil.isNull(orderId)) {
            getOrderDetailListRequest(orderId);
        }
    }

    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mImageData directly, because the grid is built from
                // that same list.
                ImageActivity.open(context, position, mImageData);
            }
        });
    }

    @OnClick({R.id.ll_logistic, R.id.btn_cancle, R.id.btn_send, R.id.btn_refuse, R.id.btn_agree, R.id.iv_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_logistic:
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("orderBn", orderBn);
                // The logistics screen gets both the id and the number, unlike the ship screen,
                // which gets only the id.
                startActivity(bundle, SeeLogisticsActivity.class);
                break;
            case R.id.btn_cancle:
                // 取消订单
                final HintDialog dialog = new HintDialog(context, getString(R.string.confirm_cancle_order));
                // The cancel request is sent only from the dialog's confirm callback, so
                // dismissing the dialog sends nothing.
                dialog.show();
                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        cancel(orderId);
                    }
                });

                break;
            case R.id.btn_send:
                // 发货
                Bundle consignor = new Bundle();
                consignor.putString("orderId", orderId);
                // No result is read back from the ship screen. The onResume reload picks up any
                // status change after it closes.
                startActivity(consignor, ConsignorActivity.class);
                break;
            case R.id.btn_refuse:
                // 拒绝
                final EditTextDialog refuse = new EditTextDialog(context, getString(R.string.print_refuse_reason));
                refuse.show();
                refuse.setCallback(new EditTextDialog.Callback() {
                    @Override
                    public void onConfirm(String content) {
                        // The reply targets the first order item with after-sales status 4, and
                        // the typed text is the refusal reason. After the reload, status 4 shows
                        // the refuse_shouhou text and hides llAfterSale.
                        orderAfterReply(mData.get(0).getOrderItemId(), 4, content);
                    }
                });
                break;
            case R.id.btn_agree:
                // 同意
                final EditTextDialog agree = new EditTextDialog(context, getString(R.string.print_tuihuo_address));
                agree.show();
                agree.setCallback(new EditTextDialog.Callback() {
                    @Override
                    public void onConfirm(String content) {
                        // Agreeing sends status 2, and the typed text is the return address. After
                        // the reload, status 2 shows agree_shouhou and hides llAfterSale.
                        orderAfterReply(mData.get(0).getOrderItemId(), 2, content);
                    }
                });
                break;
            case R.id.iv_message:
                // 消息
                startActivity(null, NewsMessageActivity.class);
                break;
        }
    }

    /**
     * 售后审核
     */
    private void orderAfterReply(String orderItemId, final int aftersalesStatus, String afterReply) {
        // 售后审核
        showLoadingDialog();
        // The loading dialog shown above is dismissed in both callbacks. On success the server's
        // string is toasted as is, and the details are refetched so the new after-sales status
        // drives the panels.
        mMineApi.orderAfterReply(orderItemId, aftersalesStatus, afterReply)
                .compose(context.<String>applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        showToast(response);
                        if (!CheckUtil.isNull(orderId)) {
                            getOrderDetailListRequest(orderId);
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });
    }

    /**
     * 物流
     */
    private void shippingRequest(String orderId) {
        // No loading dialog is shown here. This runs from inside the detail success handler, which
        // has already dismissed its own dialog.
        mMineApi.shipping(orderId)
                .compose(context.<ShippingDto>applySchedulers())
                .subscribe(new RequestCallBack<ShippingDto>() {
                    @Override
                    public void success(ShippingDto response) {
                        // A null body or an empty entry list shows the no-logistics text.
                        // Otherwise only the first tracking entry is displayed.
                        if (response != null && !response.getData().isEmpty()) {
                            tvLogistisStatus.setText(response.getData().get(0).getContext());
                            tvLogisticTime.setText(response.getData().get(0).getTime());
                        } else {
                            tvLogistisStatus.setText(R.string.no_wuliu_info);
                            tvLogisticTime.setText("");
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // Error code 90005 is shown the same way as an empty tracking list. Any
                        // other failure goes to showMessage instead of a toast.
                        if (errCode == 90005) {
                            tvLogistisStatus.setText(R.string.no_wuliu_info);
                            tvLogisticTime.setText("");
                        } else {
                            showMessage(message);
                        }
                    }
                });
    }

    /**
     * 订单详情
     */
    private void getOrderDetailListRequest(String orderId) {
        showLoadingDialog();
        Observable<JsonResult<OrderListDto>> observable;
        // Both endpoints return the same OrderListDto shape, so one success handler serves both.
        if (isAfter) {
            // 售后详情
            observable = mMineApi.itemDetail(orderId);
        } else {
            // 订单详情
            observable = mMineApi.getOrderDetailList(orderId);
        }
        observable
                .compose(context.<OrderListDto>applySchedulers())
                .subscribe(new RequestCallBack<OrderListDto>() {
                    @Override
                    public void success(OrderListDto response) {
                        dismissLoadingDialog();
                        // A null response leaves every view as it was. Only the loading dialog is
                        // dismissed.
                        if (response != null) {
                            // Clearing before addAll keeps repeated resumes from stacking
                            // duplicate rows.
                            mData.clear();
                            // Status arrives as a string and is parsed here. A status outside the
                            // handled values falls to the raw-text branch below.
                            status = StringUtil.toInt(response.getStatus());
                            mData.addAll(response.getOrderItem());
                            mAdapter.notifyDataSetChanged();

                            tvBn.setText(getString(R.string.dingdanhao) + response.getBn());
                            // A cancelled order changes the status text and hides the cancel and
                            // ship buttons. Other panels stay as the layout or an earlier load left them.
                            if (status == 0) {
                                tvStatus.setText(R.string.yiquxiao);
                                llStaySend.setVisibility(View.GONE);
                            } else {
                                // Status 10 shows the invoice panel and the ship/cancel panel and
                                // hides logistics, since there is nothing to track yet.
                                if (status == 10) {
                                    tvStatus.setText(R.string.daifahuo);
                                    LlInvoice.setVisibility(View.VISIBLE);
                                    llStaySend.setVisibility(View.VISIBLE);
                                    llLogistic.setVisibility(View.GONE);
                                } else if (status == 20) {
                                    // Status 20 swaps the ship/cancel panel for the logistics
                                    // panel and fetches tracking to fill it.
                                    tvStatus.setText(R.string.yifahuo);
                                    LlInvoice.setVisibility(View.VISIBLE);
                                    llStaySend.setVisibility(View.GONE);
                                    llLogistic.setVisibility(View.VISIBLE);
                                    shippingRequest(response.getOrderId());
                                } else if (status == 40) {
                                    // Status 40 fetches tracking and shows the logistics panel.
                                    // The invoice and ship/cancel panels are left as the layout or
                                    // an earlier load set them.
                                    shippingRequest(response.getOrderId());
                                    llLogistic.setVisibility(View.VISIBLE);
                                    // An order-level after-sales flag of 1 means the first item's
                                    // own after-sales status decides the text. Any other flag just
                                    // shows the completed text.
                                    if (StringUtil.toInt(response.getAfterSalesStatus()) == 1) {
                                        int afterSalesStatus = response.getOrderItem().get(0).getAftersalesStatus();
                                        if (afterSalesStatus == 0) {
                                            tvStatus.setText(R.string.yiwancheng);
                                            llAfterSale.setVisibility(View.GONE);
                                        } else {
                                            // Only case 1, a pending request, makes llAfterSale
                                            // visible. For example, a reply of 4 sent from the
                                            // refuse button lands in case 4 on reload and hides it
                                            // again. A value above 5 leaves the status text and
                                            // panel unchanged.
                                            switch (afterSalesStatus) {
                                                case 1:
                                                    tvStatus.setText(R.string.shouhou);
                                                    llAfterSale.setVisibility(View.VISIBLE);
                                                    break;
                                                case 2:
                                                    tvStatus.setText(R.string.agree_shouhou);
                                                    llAfterSale.setVisibility(View.GONE);
                                                    break;
                                                case 3:
                                                    tvStatus.setText(R.string.agree_shouhou);
                                                    llAfterSale.setVisibility(View.GONE);
                                                    break;
                                                case 4:
                                                    tvStatus.setText(R.string.refuse_shouhou);
                                                    llAfterSale.setVisibility(View.GONE);
                                                    break;
                                                case 5:
                                                    tvStatus.setText(R.string.shouhou_quxiao);
                                                    llAfterSale.setVisibility(View.GONE);
                                                    break;
                                            }

                                        }
                                        // The buyer's avatar, nickname and reason are always taken
                                        // from the first item, the same item the refuse and agree
                                        // replies target.
                                        GlideUtil.loadPicture(response.getOrderItem().get(0).getAvatar(), ivHead, R.drawable.default_image);
                                        tvNickname.setText(response.getOrderItem().get(0).getNickname());
                                        tvReason.setText(response.getOrderItem().get(0).getAfterReason());
                                        // The picture field is comma-separated. Java's split drops
                                        // trailing empty strings, so "a.jpg,b.jpg," yields two
                                        // entries.
                                        String[] path = response.getOrderItem().get(0).getAfterPic().split(",");
                                        // The list is cleared before it is refilled, so reloading
                                        // after a reply does not repeat images in the grid.
                                        mImageData.clear();
                                        for (String temp : path) {
                                            if (!CheckUtil.isNull(temp)) {
                                                mImageData.add(temp);
                                            }
                                        }
                                        imageAdapter.notifyDataSetChanged();
                                        // This panel is made visible only on this path and is
                                        // never hidden elsewhere in this class.
                                        llAfterSaleReason.setVisibility(View.VISIBLE);
                                    } else {
                                        tvStatus.setText(R.string.yiwancheng);
                                    }
                                } else {
                                    // Unhandled codes show the raw number, so 30 displays as
                                    // "status:30".
                                    tvStatus.setText("status:" + status);
                                }

                            }
                            // These fields are filled for every non-null response, whatever the
                            // status, including cancelled orders.
                            tvPostfee.setText(response.getPostFee());
                            tvGoodsCount.setText(response.getTotalNum());
                            tvPrice.setText(response.getProductTotalPrice());
                            tvInvoiceTitle.setText(getString(R.string.fapiao_taitou) + response.getInvoiceTitle());
                            tvInvoiceType.setText(getString(R.string.fapiao_leixing) + response.getInvoiceType());
                            tvIdentifyNumber.setText(getString(R.string.nashuiren_shibie) + response.getTaxIdentificationNumber());
                            tvRemark.setText(response.getRemark());
                            tvReceiverName.setText(getString(R.string.receiver) + response.getReceiverName());
                            tvPhone.setText(response.getReceiverMobile());
                            tvAddress.setText(getString(R.string.recevier_address) + response.getReceiverArea() + response.getReceiverAddr());
                            // Only a pay type of 1 shows Alipay. Every other value, including 0,
                            // shows WeChat.
                            if (response.getPayType() == 1) {
                                tvDisbursement.setText(R.string.pay_alipay);
                            } else {
                                tvDisbursement.setText(R.string.pay_wechat);
                            }
                            tvOrderTime.setText(getString(R.string.xiadan_time) + response.getCreateTime());
                            tvPayTransaction.setText(getString(R.string.pay_liushui) + response.getPaymentSn());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });
    }

    /**
     * 订单取消
     */
    private void cancel(final String orderId) {
        context.showLoadingDialog();
        // The id is kept as a string elsewhere but is converted to a long for this endpoint with
        // StringUtil.toLong.
        mMineApi.cancel(StringUtil.toLong(orderId))
                .compose(context.<Void>applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        context.dismissLoadingDialog();
                        showToast(getString(R.string.cancle_success));
                        // After a successful cancel, the reload reads status 0, which sets the
                        // cancelled text and hides the ship/cancel panel.
                        if (!CheckUtil.isNull(orderId)) {
                            getOrderDetailListRequest(orderId);
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        showToast(message);
                    }
                });
    }

}
