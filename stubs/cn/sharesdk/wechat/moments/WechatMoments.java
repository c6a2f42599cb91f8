// Plain stand-in for ShareSDK's WeChat Moments platform (cn.sharesdk.wechat.moments.WechatMoments, not served
// by any registry): NAME and ShareParams. Like Wechat it needs the WeChat app (system property
// sharesdk.wechat.installed), otherwise it answers onError with WechatClientNotExistException.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isClientValid() {
        return Wechat.installed();
    }

    @Override
    protected Throwable clientMissing() {
        return new WechatClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
