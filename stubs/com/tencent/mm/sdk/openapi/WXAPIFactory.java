// Plain stand-in for the WeChat open SDK (com.tencent.mm.sdk, libammsdk; the real jar talks to the
// WeChat app, which a test machine does not have), written from the app's calls. The handle it
// gives out behaves as on a device without WeChat: nothing registers, nothing is sent, so a
// payment stays unpaid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChatApi();
    }

    /**
     * The WeChat app is not installed.
     */
    private static class NoWeChatApi implements IWXAPI {

        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return false;
        }

        @Override
        public boolean sendReq(PayReq req) {
            return false;
        }
    }
}
