/*
 * Shows one shop order's details and lets the user act on it according to its status. Each time
 * the screen resumes, getOrderDetailListRequest reloads the order and fills the item list, summary
 * fields and invoice, address and payment rows. It then hides all four action bars in setStatus
 * and reveals the ones that match the status code. For some statuses it also calls shippingRequest
 * to show the latest logistics entry. Cancel, remind and confirm each call MineApi behind a
 * loading dialog; cancel and confirm then reload the order and post an EventBus event.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderResultDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShippingDto;
import cn.melbelia.kozhibo.ui.mall.OrderPayActivity;
import cn.melbelia.kozhibo.ui.message.NewsMessageActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.GoodsOrderChildAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.library.widget.NListView;
import com.library.widget.TipLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的 --订单
 */
public class MyOrderDetailActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listview)
    NListView listview;
    @BindView(R.id.tv_logistis_status)
    TextView tvLogistisStatus;
    @BindView(R.id.tv_logistic_time)
    TextView tvLogisticTime;
    @BindView(R.id.ll_logistic)
    LinearLayout llLogistic;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_postfee)
    TextView tvPostfee;
    @BindView(R.id.tv_goods_count)
    TextView tvGoodsCount;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_bn)
    TextView tvBn;
    @BindView(R.id.tv_invoice_type)
    TextView tvInvoiceType;
    @BindView(R.id.tv_invoice_title)
    TextView tvInvoiceTitle;
    @BindView(R.id.tv_identify_number)
    TextView tvIdentifyNumber;
    @BindView(R.id.ll_invoice)
    LinearLayout llInvoice;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;

    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.tv_disbursement)
    TextView tvDisbursement;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_pay_transaction)
    TextView tvPayTransaction;
    @BindView(R.id.ll_stay_send)
    LinearLayout llStaySend;
    @BindView(R.id.btn_cancle)
    Button btnCancle;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.rl_receipt)
    RelativeLayout rlReceipt;
    @BindView(R.id.ll_warn_send)
    LinearLayout llWarnSend;
    @BindView(R.id.btn_warn_send)
    Button btnWarnSend;
    @BindView(R.id.ll_stay_receive)
    LinearLayout llStayReceive;
    @BindView(R.id.btn_confrim_receive)
    Button btnConfrimReceive;
    @BindView(R.id.btn_see_evaluate)
    Button btnSeeEvaluate;
    @BindView(R.id.ll_see_evaluate)
    LinearLayout llSeeEvaluate;
    /**
     * Created in init and given a listener in initListener, so init must have run before
     * initListener or the listener call meets a null adapter.
     */
    private GoodsOrderChildAdapter mAdapter;
    /**
     * Item rows for the adapter; each load refills this same list with clear and addAll, then
     * notifyDataSetChanged redraws the rows.
     */
    private List<OrderListDto.OrderItemBean> mData = new ArrayList<>();
    /**
     * One API proxy per activity instance, created when the field is initialised and used by every
     * request here.
     */
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    /**
     * Read from the launching bundle; null when the caller put no "orderId", and then onResume
     * makes no request.
     */
    private String orderId;
    private String orderBn;
    /**
     * Numeric status from the last successful load, also passed to the adapter so its rows can
     * pick their per-item actions.
     */
    private int status;
    /**
     * Request code passed to startForResult when opening the pay screen.
     */
    private static final int RC_PAY = 1004;
    /**
     * Assigned only when a load returns status 1, so the pay button sends the amount from the most
     * recent status-1 load; before any such load it is null.
     */
    private String totalPayment;//应付金额

    /**
     * Copies the two order keys from the extras; neither is checked here.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        orderId = bundle.getString("orderId");
        orderBn = bundle.getString("orderBn");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {



        // The list adapter is built over mData while it is still empty; rows appear once the first
        // request fills it.
        setToolbar(titleToolbar, getString(R.string.order_detail));
        mAdapter = new GoodsOrderChildAdapter(context, mData);
        listview.setAdapter(mAdapter);













    }

    /**
     * Loading in onResume rather than init means the details refresh after returning from pay,
     * evaluation or after-sale screens.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //网络请求订单详情内部订单列表
        if (!CheckUtil.isNull(orderId))
            getOrderDetailListRequest(orderId);
    }

    /**
     * //网络请求物流
     */
    private void shippingRequest(String orderId) {

        // Only the first entry of the returned logistics list is shown, for example the text and
        // time of data.get(0). A null response, null list or empty list shows the no-logistics
        // text and clears the time.
        mMineApi.shipping(orderId)
                .compose(context.<ShippingDto>applySchedulers())
                .subscribe(new RequestCallBack<ShippingDto>() {
                    @Override
                    public void success(ShippingDto response) {



                        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                            tvLogistisStatus.setText(response.getData().get(0).getContext());
                            tvLogisticTime.setText(response.getData().get(0).getTime());
                        } else {
                            tvLogistisStatus.setText(R.string.no_wuliu_info);
                            tvLogisticTime.setText("");
                        }

                    }

                    @Override
                    public void fail(int errCode, String message) {


                        // Error code 90005 is shown the same way as an empty result; any other
                        // error only shows the server message and leaves both views unchanged.
                        if (errCode == 90005) {
                            tvLogistisStatus.setText(R.string.no_wuliu_info);
                            tvLogisticTime.setText("");
                        } else {
                            showMessage(message);
                        }

                    }
                });

    }

    @Override
    protected void initListener() {


        //重新加载订单详情列表
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {

                getOrderDetailListRequest(orderId);
            }
        });


        // Each item action reads mData at the given position, so positions must match the list as
        // last loaded.
        mAdapter.setListener(new GoodsOrderChildAdapter.OnItemClickListener() {
            @Override
            public void onSeeEvealute(int position) {


            }

            @Override
            public void onEvaluate(int position) {

                Bundle goodsMessage = new Bundle();
                // The cast requires OrderItemBean to be Serializable; the whole item is handed to
                // the next screen under "goodsMessage".
                goodsMessage.putSerializable("goodsMessage", (Serializable) mData.get(position));
                context.startActivity(goodsMessage, EvaluateGoodsActivity.class);


            }

            @Override
            public void onApplyAfter(int position) {

                // Same hand-off as evaluation, with the same key and the same Serializable cast,
                // but it opens the after-sale application screen.
                Bundle goodsMessage = new Bundle();
                goodsMessage.putSerializable("goodsMessage", (Serializable) mData.get(position));
                context.startActivity(goodsMessage, ApplyAfterActivity.class);
            }

            @Override
            public void onSeeAfter(int position) {

                // Opens the after-sale detail screen for the same item, again passing it under the
                // shared "goodsMessage" key.
                Bundle goodsMessage = new Bundle();
                goodsMessage.putSerializable("goodsMessage", (Serializable) mData.get(position));
                context.startActivity(goodsMessage, SeeAfterActivity.class);

            }
        });


















    }


    /**
     * Both cancel ids share one branch; btn_cancle2 has no bound field and is reached only through
     * this annotation.
     */
    @OnClick({R.id.ll_logistic, R.id.iv_message, R.id.btn_pay, R.id.btn_cancle, R.id.btn_cancle2, R.id.btn_warn_send, R.id.btn_confrim_receive, R.id.btn_see_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_logistic://物流

                // The logistics screen gets both the id and the order number exactly as they came
                // in the launching bundle.
                Bundle logistics = new Bundle();
                logistics.putString("orderId", orderId);
                logistics.putString("orderBn", orderBn);
                startActivity(logistics, SeeLogisticsActivity.class);

                break;


            case R.id.btn_cancle://取消订单
            case R.id.btn_cancle2://取消订单


                // Nothing is sent until the user confirms in the dialog, and only then does
                // onConfirm call cancel.
                HintDialog dialog = new HintDialog(context, getString(R.string.confirm_cancle_order));
                dialog.show();
                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        cancel();
                    }
                });
                break;

            case R.id.iv_message:

                // A null bundle is passed because the message screen is opened without any extras.
                startActivity(null, NewsMessageActivity.class);
                break;
            case R.id.btn_pay://去支付

                Bundle bundle = new Bundle();

                // Wraps this single order as a one-item submit result so the pay screen receives
                // the same shape it gets after placing an order; the total is parsed from the
                // stored string, for example "25.00" gives 25.0.
                OrderResultDto mOrderResultDto = new OrderResultDto();

                OrderResultDto.OrderSubmitResultsBean orderSubmitResultsBean = new OrderResultDto.OrderSubmitResultsBean();

                orderSubmitResultsBean.setBn(orderBn);
                orderSubmitResultsBean.setOrderId(orderId);

                List<OrderResultDto.OrderSubmitResultsBean> data = new ArrayList<>();
                data.add(orderSubmitResultsBean);

                mOrderResultDto.setTotalPaymen(StringUtil.toDouble(totalPayment));
                mOrderResultDto.setOrderSubmitResults(data);
                bundle.putSerializable("OrderResult", mOrderResultDto);

                // Started for a result with RC_PAY; the detail still reloads on return because
                // onResume always requests it again.
                startForResult(bundle, RC_PAY, OrderPayActivity.class);

                break;
            case R.id.btn_warn_send://提醒发货
                // Remind has no confirmation dialog and does not reload the order afterwards.
                remind();
                break;
            case R.id.btn_confrim_receive://确定收货

                // Receipt is confirmed only after the user accepts this dialog.
                HintDialog hintDialog = new HintDialog(context, getString(R.string.confirm_get_goods));
                hintDialog.show();
                hintDialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {


                        confirm();
                    }
                });


                break;
            case R.id.btn_see_evaluate://查看评价


                Bundle evaluate = new Bundle();
                // Type 2 is sent with the order id as itemId, so the evaluation screen is keyed by
                // the whole order rather than one item.
                evaluate.putInt("type", 2);
                evaluate.putString("itemId", orderId);
                context.startActivity(evaluate, SeeEvaluateActivity.class);

                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancel() {

        // The id string is converted with StringUtil.toLong before it is sent; the loading dialog
        // is dismissed in both callbacks.
        showLoadingDialog();
        mMineApi.cancel(StringUtil.toLong(orderId))
                .compose(context.<Void>applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {

                        dismissLoadingDialog();
                        showToast(getString(R.string.cancle_success));

                        // Reloading refreshes the status and buttons on this screen, while the
                        // event lets subscribers elsewhere react to the cancellation.
                        if (!CheckUtil.isNull(orderId))
                            getOrderDetailListRequest(orderId);
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.CANCLE_ORDER));
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });

    }

    /**
     * 提醒发货
     */
    private void remind() {

        showLoadingDialog();
        // Success only shows a toast, so the visible status stays as it was until the next load.
        mMineApi.remind(StringUtil.toLong(orderId))
                .compose(context.<Void>applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {

                        dismissLoadingDialog();
                        showToast(getString(R.string.warn_success));

                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });

    }

    /**
     * 确定收货
     */
    private void confirm() {

        showLoadingDialog();
        // Follows the same steps as cancel: loading dialog, numeric id, toast, reload, then an
        // event, here CONFRIM_ORDER.
        mMineApi.confirm(StringUtil.toLong(orderId))
                .compose(context.<Void>applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {

                        dismissLoadingDialog();
                        showToast(getString(R.string.shouhuo_success));

                        // After a successful confirm the reload redraws the bars for whatever
                        // status the server now returns.
                        if (!CheckUtil.isNull(orderId))
                            getOrderDetailListRequest(orderId);
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.CONFRIM_ORDER));
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }
                });

    }


    //网络请求订单详情内部订单列表
    private void getOrderDetailListRequest(String orderId) {

        // The tip layout shows its loading state until either callback replaces it with content or
        // a network error.
        tipLayout.showLoading();
        mMineApi.getOrderDetailList(orderId)
                .compose(context.<OrderListDto>applySchedulers())
                .subscribe(new RequestCallBack<OrderListDto>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void success(OrderListDto response) {

                        // A null response still switches to content but leaves every field and the
                        // list as they were.
                        tipLayout.showContent();

                        if (response != null) {
                            mData.clear();
                            // The status string is parsed once and shared with the adapter, for
                            // example "20" gives 20.
                            status = StringUtil.toInt(response.getStatus());
                            mAdapter.setStatus(status);
                            mData.addAll(response.getOrderItem());
                            mAdapter.notifyDataSetChanged();

                            tvBn.setText(response.getBn());
                            // Resets the four action bars first, so a bar left over from the
                            // previous status, such as the receive bar after confirming, does not
                            // stay visible.
                            setStatus();
                            // Status examples: 1 shows the pay and cancel bar and stores the
                            // total; 0 and 11 keep that bar hidden; 10 shows the remind bar; 20
                            // shows logistics and the receive bar and fetches shipping; 30 fetches
                            // shipping; 40 shows logistics and the evaluation bar and fetches
                            // shipping. Any other value shows no status text change and no bar.
                            if (status == 1) {
                                tvStatus.setText(R.string.daifukuan);
                                llStaySend.setVisibility(View.VISIBLE);
                                totalPayment = response.getTotalPayment();

                            } else if (status == 0) {
                                llStaySend.setVisibility(View.GONE);
                                tvStatus.setText(R.string.yiquxiao);

                            } else if (status == 10) {
                                tvStatus.setText(R.string.daifahuo);
                                llWarnSend.setVisibility(View.VISIBLE);

                            } else if (status == 20) {
                                tvStatus.setText(R.string.daishouhuo);
                                llStaySend.setVisibility(View.GONE);
                                llLogistic.setVisibility(View.VISIBLE);
                                llStayReceive.setVisibility(View.VISIBLE);
                                shippingRequest(response.getOrderId());
                            } else if (status == 30) {
                                tvStatus.setText(R.string.daipingjia);
                                llStayReceive.setVisibility(View.GONE);
                                shippingRequest(response.getOrderId());

                            } else if (status == 40) {
                                tvStatus.setText(R.string.yiwancheng);
                                llLogistic.setVisibility(View.VISIBLE);
                                llSeeEvaluate.setVisibility(View.VISIBLE);
                                shippingRequest(response.getOrderId());
                            } else if (status == 11) {
                                tvStatus.setText(R.string.fukuan_chaoshi);
                                llStaySend.setVisibility(View.GONE);

                            }

                            // A shop id of "-1" shows the ziying string in place of the shop name;
                            // any other id shows the returned shop name.
                            tvShop.setText(response.getShopId().equals("-1") ? getString(R.string.ziying) : response.getShopName());

                            tvPostfee.setText(response.getPostFee());
                            tvGoodsCount.setText(response.getTotalNum());
                            tvPrice.setText(response.getTotalPayment());
                            // Invoice type "1" shows the invoice block with title, type text and
                            // tax number; any other value hides it.
                            if (response.getInvoiceType().equals("1")) {

                                llInvoice.setVisibility(View.VISIBLE);
                                tvInvoiceTitle.setText(getString(R.string.fapiao_taitou) + response.getInvoiceTitle());

                                tvInvoiceType.setText(R.string.fapiaoleixing_zhizhi);
                                tvIdentifyNumber.setText(getString(R.string.nashuiren_shibie) + response.getTaxIdentificationNumber());
                            } else {
                                llInvoice.setVisibility(View.GONE);
                            }
                            tvRemark.setText(response.getRemark());

                            tvReceiverName.setText(getString(R.string.receiver) + response.getReceiverName());
                            tvPhone.setText(response.getReceiverMobile());
                            tvAddress.setText(getString(R.string.recevier_address) + response.getReceiverArea() + response.getReceiverAddr());

                            // Pay type 1 shows the Alipay text; every other value, including zero,
                            // shows the WeChat text.
                            if (response.getPayType() == 1) {
                                tvDisbursement.setText(R.string.pay_alipay);
                            } else {
                                tvDisbursement.setText(R.string.pay_wechat);
                            }

                            // Order time and payment serial are appended after their label strings
                            // exactly as returned.
                            tvOrderTime.setText(getString(R.string.xiadan_time) + response.getCreateTime());
                            tvPayTransaction.setText(getString(R.string.pay_liushui) + response.getPaymentSn());


                        }


                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // Switches to the error state so the reload click in initListener can
                        // retry, and also shows the server message.
                        tipLayout.showNetError();
                        showToast(message);
                    }
                });

    }

    /**
     * Hides all four status action bars; the status branches then reveal only the bars that apply.
     * The logistics row is not reset here.
     */
    private void setStatus() {
        llStaySend.setVisibility(View.GONE);
        llWarnSend.setVisibility(View.GONE);
        llStayReceive.setVisibility(View.GONE);
        llSeeEvaluate.setVisibility(View.GONE);
    }
}
