/*
 * Buys top-up products with Alipay or WeChat Pay. productList loads the current total and the
 * product list into the adapter. Tapping a product's pay button reads the two checkboxes and calls
 * toBuyGold, which creates an order and, by pay type, hands the order id to toPay (Alipay string)
 * or toPayWeixin (WeChat payload); both pass the result to PayUtils. Alipay results come back
 * through the PayCallBack methods and WeChat results through a broadcast receiver calling onWXPay,
 * and a success in either reloads the product list to show the new total.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.BuyGoldDto;
import cn.melbelia.kozhibo.dto.ProductListDto;
import cn.melbelia.kozhibo.ui.mine.account.adapter.ProductListAdapter;
import cn.melbelia.kozhibo.util.pay.PayCallBack;
import cn.melbelia.kozhibo.util.pay.PayType;
import cn.melbelia.kozhibo.util.pay.PayUtils;
import cn.melbelia.kozhibo.util.pay.PayWeixin;
import cn.melbelia.kozhibo.util.pay.WeiXinPayCallBack;
import cn.melbelia.kozhibo.util.pay.WeiXinPayReceiver;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;
import com.library.widget.NListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class AccountPayActivity extends BasicActivity implements PayCallBack, WeiXinPayCallBack{

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_account_pay_money)
    TextView tvActivityAccountPayMoney;
    @BindView(R.id.listview_activity_account_pay)
    NListView listviewActivityAccountPay;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.cb_wechat)
    CheckBox cbWechat;
    @BindView(R.id.cb_alipay)
    CheckBox cbAlipay;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private ProductListAdapter adapter;
    private List<ProductListDto.GoldPayments> mData = new ArrayList<>();
    /**
     * Copied from the checkboxes on each pay click and read only in that same click handler.
     */
    private boolean isBtnAlipay;
    private boolean isBtnWechatpay;

    /**
     * Starts this screen with a plain Intent and no extras.
     */
    public static void open(Context context){
        Intent intent = new Intent(context,AccountPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account_pay;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.chongzhi));
        rightBtn.setText(R.string.chongzhi_record);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        adapter = new ProductListAdapter(context, mData);
        listviewActivityAccountPay.setAdapter(adapter);

        //微信支付
        api = WXAPIFactory.createWXAPI(this, "WEIXIN_APP_ID_PLACEHOLDER");
        //注册微信支付回调
        receiver = new WeiXinPayReceiver();
        // Setting this activity as the receiver's callback makes onWXPay the landing point for
        // broadcasts with the action "WEI_XI_PAY_CALLBACK"; the receiver stays registered until
        // onDestroy.
        receiver.setWeiXinPayCallBack(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WEI_XI_PAY_CALLBACK");
        registerReceiver(receiver, filter);

        // This activity is passed for both constructor arguments; it implements PayCallBack, so
        // onPaySuccess, onPayFail and onPayCancel receive the Alipay outcome.
        payUtils = new PayUtils(this, this);

        // The list is loaded only here and after a successful payment, not on resume.
        productList();
    }

    private void productList() {
        showLoadingDialog();
        mineApi.productList(1).enqueue(new CallBack<ProductListDto>() {
            @Override
            public void success(ProductListDto response) {
                dismissLoadingDialog();
                // Copies the first-recharge flag onto the adapter before notifyDataSetChanged, so
                // rebound rows see the new value.
                adapter.isFirstRecharge = response.getIsFirstRecharge();
                tvActivityAccountPayMoney.setText(StringUtil.to2Decimal(response.getTotal().doubleValue()));
                mData.clear();
                mData.addAll(response.getGoldPayments());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * First step of a purchase: creates an order for goodsId. payType 2 continues to the Alipay
     * path and 1 to the WeChat path; any other value stops after the order is created.
     */
    private void toBuyGold(Integer payType, Long goodsId) {
        showLoadingDialog();
        mineApi.toBuyGold(payType, goodsId)
                .enqueue(new CallBack<BuyGoldDto>() {
                    @Override
                    public void success(BuyGoldDto response) {
                        dismissLoadingDialog();
                        if (payType == 2) {
                            toPay(payType, response.getOrderId());
                        } else if (payType == 1) {
                            toPayWeixin(payType, response.getOrderId());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    private void toPay(Integer payType, Long orderId) {
        showLoadingDialog();
        // Fetches the Alipay order string for orderId and passes it unchanged to
        // PayUtils.payByAliPay.
        mineApi.toPay(payType, orderId, "")
                .enqueue(new CallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        payUtils.payByAliPay(response);
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    private void toPayWeixin(Integer payType, Long orderId) {
        showLoadingDialog();
        // Fetches the WeChat payment payload for orderId and passes it unchanged to
        // PayUtils.payByWXPay.
        mineApi.toPayWeixin(payType, orderId, "")
                .enqueue(new CallBack<PayWeixin>() {
                    @Override
                    public void success(PayWeixin response) {
                        dismissLoadingDialog();
                        payUtils.payByWXPay(response);
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    @Override
    protected void initListener() {
        adapter.setOnCallBack(new ProductListAdapter.OnCallBack() {
            @Override
            public void onPayClick(int position) {
                // Alipay wins when both boxes are checked; with neither checked, no request is
                // sent and the user is asked to pick a method.
                Long goodsId = mData.get(position).getId();

                isBtnAlipay = cbAlipay.isChecked();
                isBtnWechatpay = cbWechat.isChecked();

                if (isBtnAlipay) {
                    toBuyGold(2, goodsId);
                } else if (isBtnWechatpay) {
                    toBuyGold(1, goodsId);
                } else {
                    showMessage(getString(R.string.select_payway));
                }
            }
        });
    }

    /**
     * The two rows act as a radio group: tapping one checks its box and unchecks the other.
     */
    @OnClick({R.id.ll_wechat, R.id.ll_alipay, R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wechat:
                cbAlipay.setChecked(false);
                cbWechat.setChecked(true);
                break;
            case R.id.ll_alipay:
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                break;
            case R.id.right_btn:
                // Opens the records list with 1; the gold exchange screen opens the same list with
                // 2.
                AccountPayListActivity.open(context, 1);
                break;
        }
    }

    //支付宝支付*************************************
    private PayUtils payUtils;
    /**
     * Alipay outcomes. Only success reloads the product list, so the shown total changes only
     * after a successful payment.
     */
    @Override
    public void onPaySuccess(PayType payType) {
        showMessage(getString(R.string.pay_success));
        productList();
    }

    @Override
    public void onPayFail(PayType payType) {
        showMessage(getString(R.string.pay_fail));
    }

    @Override
    public void onPayCancel(PayType payType) {
        showMessage(getString(R.string.pay_cancle));
    }

    //微信支付***************************
    private IWXAPI api;
    private WeiXinPayReceiver receiver;

    @Override
    public void onWXPay(String code) {
        // The result code is compared as text: "0" is reported as success and reloads the list,
        // "-2" as cancelled, and any other code as failure.
        if (code.equals("0")){
            showMessage(getString(R.string.pay_success));
            productList();
        } else if (code.equals("-2")){
            showMessage(getString(R.string.pay_cancle));
        } else {
            showMessage(getString(R.string.pay_fail));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when init did not reach the receiver setup, in which case there is nothing to
        // unregister.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }
}
