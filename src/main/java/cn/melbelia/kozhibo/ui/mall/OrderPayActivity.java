/*
 * Bottom-sheet payment screen for an OrderResultDto passed in the bundle. The user picks WeChat,
 * Alipay or account balance, then pays. When the DTO lists submitted orders, their ids are paid
 * through orderPay; when that list is null, a gold-coin recharge is made through rechargeGoldcoin.
 * Balance payments first check the wallet password state and take the password in a PayDialog.
 * WeChat and Alipay payments pass the server's bizNo to PayUtils, and outcomes come back through
 * the PayCallBack methods. WeChat results arrive as a broadcast that WeiXinPayReceiver forwards to
 * onWXPay. orderType and pwd are shared fields read by both request paths, so they must be set
 * before either request is made.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.BalanceDto;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderResultDto;
import cn.melbelia.kozhibo.tiaotiaoDto.PayInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.WalletPasswordStateDto;
import cn.melbelia.kozhibo.util.ToastUtils;
import cn.melbelia.kozhibo.util.pay.PayCallBack;
import cn.melbelia.kozhibo.util.pay.PayCallBackEvent;
import cn.melbelia.kozhibo.util.pay.PayType;
import cn.melbelia.kozhibo.util.pay.PayUtils;
import cn.melbelia.kozhibo.util.pay.PayWeixin;
import cn.melbelia.kozhibo.util.pay.WeiXinPayCallBack;
import cn.melbelia.kozhibo.util.pay.WeiXinPayReceiver;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.library.widget.paydialog.PayDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class OrderPayActivity extends BaseActivity implements PayCallBack, WeiXinPayCallBack {

    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.ll_yue)
    LinearLayout llYue;
    @BindView(R.id.btn_pay)
    Button btnPay;

    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.iv_yue)
    ImageView ivYue;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.tv_yuebuzhu)
    TextView tvYuebuzhu;
    @BindView(R.id.tv_charge)
    TextView tvCharge;

    /**
     * Kept as a field so the Payfinish callback can dismiss the same dialog it belongs to.
     */
    private PayDialog dialog;
    /**
     * Null until the myAccount request in init succeeds; the balance row treats null as not enough
     * money.
     */
    private BalanceDto balanceDto;


    //1=支付宝,2=微信,0=余额
    private int orderType = 2;
    /**
     * Its order submit results decide the request: null means a gold-coin recharge, otherwise an
     * order payment.
     */
    private OrderResultDto orderResultDto;
    private IWXAPI api;
    /**
     * Registered in init and unregistered in onDestroy, so it lives exactly as long as this
     * activity.
     */
    private WeiXinPayReceiver receiver;

    private PayUtils payUtils;
    /**
     * Empty unless a balance payment's PayDialog has supplied a password; both request methods
     * send its current value.
     */
    private String pwd="";

    /**
     * Used only for the wallet-password check; rechargeGoldcoin creates its own MineApi instance.
     */
    private MineApi mineApi=Http.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        orderResultDto= (OrderResultDto) bundle.getSerializable("OrderResult");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_orderpay;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // PayUtils gets this activity as its PayCallBack, which is how onPaySuccess, onPayFail and
        // onPayCancel are reached.
        payUtils = new PayUtils(this, this);
        receiver = new WeiXinPayReceiver();
        receiver.setWeiXinPayCallBack(this);
        // Only broadcasts with this action reach the receiver, which then calls onWXPay with the
        // result code.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WEI_XI_PAY_CALLBACK");
        registerReceiver(receiver, filter);



        // The total is shown as a two-decimal yuan amount, produced through to2Double and
        // to2Decimal.
        tvCharge.setText("¥"+StringUtil.to2Decimal(StringUtil.to2Double(orderResultDto.getTotalPaymen())));
        // The balance row compares the total with balanceDto, so the balance is read when the
        // sheet opens.
        Http.http.createApi(MallApi.class).myAccount()
                .compose(this.<BalanceDto>applySchedulers())
                .subscribe(new RequestCallBack<BalanceDto>() {
                    @Override
                    public void success(BalanceDto response) {
                        balanceDto = response;
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        // On failure only a toast is shown; balanceDto stays null, so the balance
                        // option keeps being refused.
                        ToastUtils.showToast(context,errCode,message);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from a payment app, so the sheet layout is
        // reapplied each time.
        Window window = this.getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);

        //设置弹窗宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = window.getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = window.getAttributes();
        int width = dm.widthPixels;
        // Full screen width, keeping the height already in the window attributes; together with
        // bottom gravity this makes the activity sit at the bottom like a sheet.
        window.setLayout(width, wl.height);
        //背景透明
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Tapping R.id.view closes the sheet with the same slide-out animation as the back key.
     */
    @OnClick({R.id.ll_wechat, R.id.ll_alipay, R.id.ll_yue, R.id.btn_pay,R.id.view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                // Each option selects its orderType code and shows only its own check mark, so
                // exactly one mark is visible.
                orderType = 2;
                ivWechat.setVisibility(View.VISIBLE);
                ivAlipay.setVisibility(View.GONE);
                ivYue.setVisibility(View.GONE);
                break;
            case R.id.ll_alipay:
                orderType = 1;
                ivWechat.setVisibility(View.GONE);
                ivAlipay.setVisibility(View.VISIBLE);
                ivYue.setVisibility(View.GONE);
                break;
            case R.id.ll_yue:
                // Balance can only be chosen when it covers the total (a balance not yet read
                // counts as too low). Otherwise the previous choice stays in effect.
                if (balanceDto == null || balanceDto.getBalance() < orderResultDto.getTotalPaymen()) {
                    showToast(getString(R.string.yuebuzu));
                } else {
                    orderType = 0;
                    ivWechat.setVisibility(View.GONE);
                    ivAlipay.setVisibility(View.GONE);
                    ivYue.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_pay:
                // WeChat availability is only checked at pay time; picking the WeChat row is
                // always allowed.
                if (orderType==2&&!isWXAppInstalledAndSupported()){
                    showToast(getString(R.string.no_weixin));
                    return;
                }else if (orderType==0){     //判断是否设置了支付密码
                    showLoadingDialog();
                    mineApi.walletPassword()
                            .compose(context.<WalletPasswordStateDto>applySchedulers())
                            .subscribe(new RequestCallBack<WalletPasswordStateDto>() {
                                @Override
                                public void success(WalletPasswordStateDto response) {
                                    dismissLoadingDialog();

                                    // A state of 1 is handled as "no payment password set" and
                                    // only shows a message; any other state opens the password
                                    // dialog.
                                    if (response.getState()==1){
                                        showMessage("您还没有设置支付密码，请先设置");
                                    }else {

                                        dialog = new PayDialog(context, "支付金额"+ StringUtil.to2Decimal(StringUtil.to2Double(orderResultDto.getTotalPaymen())) +"元", new PayDialog.PayInterface() {
                                            @Override
                                            public void Payfinish(String password) {
                                                // The password must be stored in the field before
                                                // the request, since rechargeGoldcoin and PayOrder
                                                // read pwd rather than take it as an argument.
                                                pwd=password;
                                                dialog.dismiss();
                                                // The same recharge-or-order choice as for WeChat
                                                // and Alipay below, made after the password is
                                                // known.
                                                if (orderResultDto.getOrderSubmitResults()==null){
                                                    rechargeGoldcoin();
                                                }else{
                                                    PayOrder();
                                                }
                                            }

                                            @Override
                                            public void onSucc() {

                                            }

                                            @Override
                                            public void onForget() {

                                            }
                                        });
                                        dialog.show();
                                    }
                                }

                                @Override
                                public void fail(int errCode, String message) {
                                    dismissLoadingDialog();
                                    ToastUtils.showToast(context,errCode,message);
                                }
                            });
                    return;
                }
                // The null order list means a gold-coin recharge; for WeChat and Alipay this runs
                // straight away, with no password step.
                if (orderResultDto.getOrderSubmitResults()==null){
                    rechargeGoldcoin();
                }else {
                    PayOrder();
                }

                break;
            case R.id.view:
                finish();
                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

                break;
        }
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null){
            unregisterReceiver(receiver);
        }
    }

    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled()
                && msgApi.isWXAppSupportAPI();
        return sIsWXAppInstalledAndSupported;
    }

    private void PayOrder(){
        String carIds = "";
        // The order ids are joined with commas, e.g. "A1" and "B2" give "A1,B2". An empty id at
        // the start is replaced by the next one instead of leaving a leading comma.
        for (OrderResultDto.OrderSubmitResultsBean dto : orderResultDto.getOrderSubmitResults()) {
            if (StringUtil.isEmpty(carIds)) {
                carIds = dto.getOrderId();
            } else {
                carIds += "," + dto.getOrderId();
            }
        }
        // An empty list or all-empty ids leave carIds empty, and then no request is sent and no
        // loading dialog appears.
        if (!CheckUtil.isNull(carIds)){
            showLoadingDialog();
            Http.http.createApi(MallApi.class).orderPay(orderType,carIds,pwd)
                    .compose(context.<PayInfoDto>applySchedulers())
                    .subscribe(new RequestCallBack<PayInfoDto>() {
                        @Override
                        public void success(PayInfoDto response) {
                            dismissLoadingDialog();
                            // Balance payments are already settled by the server, so they go
                            // straight to the success screen. Alipay and WeChat only get the data
                            // needed to launch their SDK, and the final result comes back later
                            // through the PayCallBack methods.
                            if (orderType==0){
                                startActivity(null, PaySuccessActivity.class);
                                finishResult();
                            }else if (orderType==1){
                                payUtils.payByAliPay(response.getBizNo());
                            }else if (orderType==2){
                                // The regex removes every literal backslash before parsing, e.g.
                                // {\"appid\":...} becomes {"appid":...}, which JsonUtil can map
                                // onto PayWeixin.
                                PayWeixin weixin = JsonUtil.fromJson(response.getBizNo().replaceAll(
                                        "\\\\", ""), PayWeixin.class);
                                payUtils.payByWXPay(weixin);
                            }
                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(context,errCode,errStr);
                        }
                    });
        }
    }


    /**
     * Buys getGoldNum() gold coins with the chosen orderType; unlike PayOrder, a balance recharge
     * just finishes without opening PaySuccessActivity.
     */
    private void rechargeGoldcoin() {
        showLoadingDialog();
        Http.http.createApi(MineApi.class).rechargeGoldcoin(orderResultDto.getGoldNum(), orderType,pwd)
                .compose(OrderPayActivity.this.<PayInfoDto>applySchedulers())
                .subscribe(new RequestCallBack<PayInfoDto>() {
                    @Override
                    public void success(PayInfoDto response) {
                        dismissLoadingDialog();
                        if (orderType == 0) {
                            finishResult();
                        } else if (orderType == 1) {
                            payUtils.payByAliPay(response.getBizNo());
                        } else if (orderType == 2) {
                            PayWeixin weixin = JsonUtil.fromJson(response.getBizNo().replaceAll(
                                    "\\\\", ""), PayWeixin.class);
                            payUtils.payByWXPay(weixin);
                        }
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context,errCode,errStr);
                    }
                });
    }

    @Override
    public void onPaySuccess(PayType payType) {
        // Only order payments show the success screen; a recharge (null order list) simply
        // finishes.
        if (orderResultDto.getOrderSubmitResults()!=null){
            startActivity(null, PaySuccessActivity.class);
        }

        finishResult();
    }

    /**
     * Failure and cancel only show a message and keep the sheet open, so the user can choose again
     * and retry.
     */
    @Override
    public void onPayFail(PayType payType) {
        showMessage(getString(R.string.pay_fail));
    }

    @Override
    public void onPayCancel(PayType payType) {
        showMessage(getString(R.string.pay_cancle));

    }

    @Override
    public void onWXPay(String code) {
        // The WeChat result code is wrapped in a WXPAY event whose payAction is given this
        // activity, so WeChat results end in the same PayCallBack methods as Alipay.
        PayCallBackEvent callbackEvent = new PayCallBackEvent(PayType.WXPAY, code);
        callbackEvent.payAction(this);
    }
}
