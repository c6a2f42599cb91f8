// Plain stand-in for ShareSDK's WeChat friends platform (cn.sharesdk.wechat.friends.Wechat, not served by any
// registry): NAME and ShareParams. WeChat works only through its app; the device has it when system property
// sharesdk.wechat.installed is true (default false), otherwise share and sign-in answer onError with
// WechatClientNotExistException, as ShareSDK does.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return installed();
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }

    /** Whether the WeChat app is on the device (system property sharesdk.wechat.installed). */
    public static boolean installed() {
        return Boolean.getBoolean("sharesdk.wechat.installed");
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
