// Plain stand-in for ShareSDK's QQ friends platform (cn.sharesdk.tencent.qq.QQ, not served by any registry):
// NAME and ShareParams. It works without its app (ShareSDK falls back to the web page), so share answers
// onComplete and sign-in answers with the account of the sharesdk.user.* system properties (see Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
