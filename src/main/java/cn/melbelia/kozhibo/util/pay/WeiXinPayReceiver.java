package cn.melbelia.kozhibo.util.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 微信支付结果广播: the WeChat result screen broadcasts ACTION with the result code as text in
 * EXTRA_CODE ("0" paid, "-1" failed, "-2" cancelled); the pay screens register this receiver and
 * get the code through WeiXinPayCallBack.
 */
public class WeiXinPayReceiver extends BroadcastReceiver {

    public static final String ACTION = "WEI_XI_PAY_CALLBACK";
    public static final String EXTRA_CODE = "code";

    private WeiXinPayCallBack weiXinPayCallBack;

    public void setWeiXinPayCallBack(WeiXinPayCallBack weiXinPayCallBack) {
        this.weiXinPayCallBack = weiXinPayCallBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION.equals(intent.getAction()) && weiXinPayCallBack != null) {
            weiXinPayCallBack.onWXPay(intent.getStringExtra(EXTRA_CODE));
        }
    }
}
