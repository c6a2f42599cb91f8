/*
 * Single-method listener that receives a payment result code as a string.
 */
package cn.melbelia.kozhibo.util.pay;

public interface WeiXinPayCallBack {
    void onWXPay(String
                         resultCode);     //支付回调
}
