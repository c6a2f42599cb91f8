// Plain stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk; the real jar talks to the
// WeChat app, which a test machine does not have), written from the app's calls: the API handle that
// WXAPIFactory gives out.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /**
     * Registers the app id with the WeChat app; false when WeChat is not there.
     */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /**
     * Whether the installed WeChat is new enough for the open API.
     */
    boolean isWXAppSupportAPI();

    /**
     * Hands a request to the WeChat app; false when it could not be sent.
     */
    boolean sendReq(PayReq req);
}
