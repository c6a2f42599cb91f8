// Plain stand-in for ShareSDK's Sina Weibo platform (cn.sharesdk.sina.weibo.SinaWeibo, not served by any
// registry): NAME and ShareParams. It works without its app (ShareSDK falls back to the web page), so share
// answers onComplete and sign-in answers with the account of the sharesdk.user.* system properties (see
// Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
