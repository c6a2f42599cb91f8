/*
 * Result codes that the WXPAY branch of PayCallBackEvent compares with the payFlag, ignoring case.
 */
package cn.melbelia.kozhibo.util.pay;

public class WXPayKeys {
    // 微信支付回调的错误码
    public static final String CALL_BACK_ERR_CODE_SUCCESS = "0";    //成功
    public static final String CALL_BACK_ERR_CODE_ERROR = "-1";     //错误
    public static final String CALL_BACK_ERR_CODE_CANCEL = "-2";    //用户取消
}
