/*
 * Turns a payment result flag into one of three PayCallBack outcomes for the given PayType. The
 * WXPAY branch compares the flag with the WXPayKeys codes, ignoring case. The ALIPAY branch
 * compares it with fixed status strings. Some flags only show a toast or match nothing, so a
 * result does not always reach the callback.
 */
package cn.melbelia.kozhibo.util.pay;

import android.text.TextUtils;

import cn.melbelia.kozhibo.base.AppApplication;

import com.library.utils.CheckUtil;

/**
 * 支付回调事件
 */
public class PayCallBackEvent {
    private PayCallBack payCallBack;
    private PayType payType;
    private String payFlag;


    public PayCallBackEvent(PayType payType, String payFlag) {
        this.payType = payType;
        this.payFlag = payFlag;
    }

    /**
     * With no callback, every outcome is silent except the toasts shown in the ALIPAY branch.
     */
    public void payAction() {
        payAction(null);
    }

    public void payAction(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;

        // A flag that CheckUtil reports as null ends here with no callback. payType must be
        // non-null, because switching on a null enum throws NullPointerException.
        if (CheckUtil.isNull(payFlag)) {
            return;
        }

        switch (payType) {
            case WXPAY:
                if (payFlag.equalsIgnoreCase(WXPayKeys.CALL_BACK_ERR_CODE_SUCCESS)) {
                    paySuccess();
                } else if (payFlag.equalsIgnoreCase(WXPayKeys.CALL_BACK_ERR_CODE_ERROR)) {
                    payFail();
                } else if (payFlag.equalsIgnoreCase(WXPayKeys.CALL_BACK_ERR_CODE_CANCEL)) {
                    payCancel();
                }
                // A WXPAY flag that matches none of the three codes reaches this break without any
                // callback.
                break;
            case ALIPAY:
                if (TextUtils.equals(payFlag, "9000")) {
                    paySuccess();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    // "8000"代表支付结果还在等待确认
                    if (TextUtils.equals(payFlag, "8000")) {
                        // The pending (8000) and network-error (6002) statuses only show a toast
                        // and give the caller no callback, so the caller must not wait for one.
                        AppApplication.showToast("支付结果确认中");
                    } else if (TextUtils.equals(payFlag, "4000")) {
                        payFail();
                    } else if (TextUtils.equals(payFlag, "6001")) {
                        payCancel();
                    } else if (TextUtils.equals(payFlag, "6002")) {
                        AppApplication.showToast("网络连接出错");
                    } else {
                        // Any status not listed above, 4000 included, is reported as a failure.
                        payFail();
                    }


                }
                break;
            default:
                break;
        }


    }


    private void paySuccess() {
        if (payCallBack != null) {
            payCallBack.onPaySuccess(payType);
        }
    }

    private void payFail() {
        if (payCallBack != null) {
            payCallBack.onPayFail(payType);
        }
    }

    private void payCancel() {
        if (payCallBack != null) {
            payCallBack.onPayCancel(payType);
        }
    }
}
