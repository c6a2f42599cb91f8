// Plain stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk), written from the app's
// calls: the pay request handed to IWXAPI.sendReq, filled from the server's prepay answer.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
