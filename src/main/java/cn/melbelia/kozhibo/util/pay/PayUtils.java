package cn.melbelia.kozhibo.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付工具: hands an order to the Alipay or WeChat SDK. Alipay answers here, through the
 * PayCallBack on the main thread; WeChat answers later through the "WEI_XI_PAY_CALLBACK" broadcast
 * (WeiXinPayReceiver), and only a request that cannot reach WeChat fails here.
 */
public class PayUtils {

    private Activity activity;
    private PayCallBack payCallBack;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayUtils(Activity activity, PayCallBack payCallBack) {
        this.activity = activity;
        this.payCallBack = payCallBack;
    }

    /**
     * 支付宝支付
     *
     * @param orderInfo the signed order string from the server
     */
    public void payByAliPay(final String orderInfo) {
        // PayTask blocks until the cashier closes, so it must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                Map<String, String> result = payTask.payV2(orderInfo, true);
                final String resultStatus = result.get("resultStatus");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        new PayCallBackEvent(PayType.ALIPAY, resultStatus).payAction(payCallBack);
                    }
                });
            }
        }).start();
    }

    /**
     * 微信支付
     *
     * @param payWeixin the prepay parameters from the server
     */
    public void payByWXPay(PayWeixin payWeixin) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        api.registerApp(payWeixin.getAppid());
        if (!api.isWXAppInstalled()) {
            payFail(PayType.WXPAY);
            return;
        }
        PayReq req = new PayReq();
        req.appId = payWeixin.getAppid();
        req.partnerId = payWeixin.getPartnerid();
        req.prepayId = payWeixin.getPrepayid();
        req.packageValue = payWeixin.getPackageValue();
        req.nonceStr = payWeixin.getNoncestr();
        req.timeStamp = payWeixin.getTimestamp();
        req.sign = payWeixin.getSign();
        if (!api.sendReq(req)) {
            payFail(PayType.WXPAY);
        }
    }

    private void payFail(final PayType payType) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (payCallBack != null) {
                    payCallBack.onPayFail(payType);
                }
            }
        });
    }
}
