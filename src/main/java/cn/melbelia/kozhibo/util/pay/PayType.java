package cn.melbelia.kozhibo.util.pay;

/**
 * The channel a payment went through; PayCallBackEvent maps each channel's own result codes.
 */
public enum PayType {
    WXPAY,  //微信支付
    ALIPAY  //支付宝支付
}
