/*
 * Lets the user send a number of red packets for the item whose id arrives as "mid", each packet
 * costing a unit price fetched from the server. init loads the unit price, and onResume reloads
 * the coin balance every time the page is shown, so coming back from the charge page refreshes it.
 * The text watcher keeps redPackNum and the displayed total in step and clears any input whose
 * total exceeds the balance. The send button then posts redPackNum together with mid.
 */
package cn.melbelia.kozhibo.ui.tiaotiaovideo;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.MyAccountDto;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.library.activity.BaseActivity;
import com.library.activity.WebViewActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;

/**
 * 发送红包页面
 */
public class PublishRedPackActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.tv_red_pack_gold)
    TextView tvRedPackGold;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;
    @BindView(R.id.tv_rule)
    TextView tvRule;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.et_num)
    EditText etNum;
    /**
     * Holds the parsed count from the input; it is 0 when the field is empty, and 0 blocks
     * sending.
     */
    private int redPackNum;
    /**
     * Stays 0 until the price request succeeds; until then every total is 0 and passes the balance
     * check.
     */
    private double redPackPrice = 0;//红包单价
    private long mid;
    private double balance = 0;//金额

    /**
     * Puts mid in the bundle, where onGetBundle reads it back, defaulting to 0.
     */
    public static void openActivity(BaseActivity context, long mid) {
        Bundle bundle = new Bundle();
        bundle.putLong("mid", mid);
        context.startActivity(bundle, PublishRedPackActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        mid = bundle.getLong("mid", 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_publish_red_pack;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, "蹭人气红包");
        // Underlines the recharge and rule texts so they read as links.
        tvRecharge.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRecharge.getPaint().setAntiAlias(true);
        tvRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRule.getPaint()
                .setAntiAlias(true);
        // The price request's callbacks close this dialog; the balance request started by onResume
        // closes it only when it fails.
        showLoadingDialog();
        getPacketUintPrice();
    }

    @Override
    protected void initListener() {
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtil.isEmpty(s.toString())) {
                    // With price 2.0 and balance 10.0, typing "6" gives 12.0, which exceeds the
                    // balance and clears the field, while "5" shows 10.0.
                    redPackNum = Integer.valueOf(s.toString());
                    if (redPackNum * redPackPrice > balance) {
                        showToast("红包总值超过金币余额，请重新输入");
                        // Clearing the text fires this watcher again with empty text, which resets
                        // redPackNum to 0.
                        etNum.setText("");
                    } else {
                        tvRedPackGold.setText(String.valueOf(redPackNum * redPackPrice));
                    }
                } else {
                    redPackNum = 0;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btn_send, R.id.tv_rule, R.id.tv_recharge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // A zero count shakes the field instead of sending.
                if (redPackNum == 0) {
                    showToast("请输入红包个数");
                    YoYo.with(Techniques.Shake).playOn(etNum);
                    return;
                }
                sendHeatRedPacket();
                break;
            case R.id.tv_rule:
                WebViewActivity.open(context, "红包规则", Http.ARTICLE_RED_PACK);
                break;
            case R.id.tv_recharge:
                // Opens the charge page; when this page comes back, onResume fetches the new
                // balance.
                startActivity(null, ChargeGoldActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after init.
        getAccount();
    }

    /**
     * 获取1个红包的价格
     */
    private void getPacketUintPrice() {
        Http.http.createApi(HotApi.class)
                .getPacketUintPrice()
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<Double>() {
                    @Override
                    public void success(Double response) {
                        redPackPrice = response;
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                    }
                });
    }

    /**
     * 获取余额
     */
    private void getAccount() {
        Http.http.createApi(MineApi.class)
                .myAccount()
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<MyAccountDto>() {
                    @Override
                    public void success(MyAccountDto response) {
                        if (response != null) {
                            // The balance comes from the account's gold-coin value, and %1$s
                            // prints the double with its decimal, for example 120.0.
                            balance = StringUtil.toDouble(response.getGoldCoin());
                            tvBalance.setText(String.format("金币余额：%1$s个，", balance));
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }

    /**
     * 发送蹭人气红包
     */
    private void sendHeatRedPacket() {
        showLoadingDialog();
        Http.http.createApi(HotApi.class)
                .sendHeatRedPacket(redPackNum, mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        showToast("发送成功");
                        // A successful send closes the page.
                        finish();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }
}
