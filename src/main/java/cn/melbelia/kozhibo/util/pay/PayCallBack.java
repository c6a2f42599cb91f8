package cn.melbelia.kozhibo.util.pay;

/**
 * Receives the outcome of one payment, tagged with the channel that produced it.
 */
public interface PayCallBack {

    /**
     * 支付成功回调
     *
     * @param payType
     */
    void onPaySuccess(PayType payType);

    /**
     * 支付失败回调
     *
     * @param payType
     */
    void onPayFail(PayType payType);

    /**
     * 支付取消
     *
     * @param payType
     */
    void onPayCancel(PayType payType);


}
