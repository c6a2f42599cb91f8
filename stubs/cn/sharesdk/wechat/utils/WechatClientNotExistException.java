// Plain stand-in for ShareSDK's WechatClientNotExistException (cn.sharesdk.wechat.utils, not served by any
// registry): the error the WeChat platforms report when the WeChat app is not installed. The app recognises
// it by its class name in the throwable's text.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Throwable {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
