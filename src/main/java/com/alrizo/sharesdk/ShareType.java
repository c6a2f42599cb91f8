/*
 * Four share targets that ShareSdkUtil and MyShareDialog switch on.
 */
package com.alrizo.sharesdk;

/**
 * 功能描述：分享类别
 */
public enum ShareType {

    QQ,
    WechatMoment,
    Wechat,
    Sina
}
