package com.alrizo.sharesdk;

import cn.sharesdk.framework.Platform;

/**
 * 第三方登录回调。ShareSDK 可能在非主线程回调，调用方需自行切回主线程。
 */
public interface ThirdPartLoginCallback {

    /**
     * 授权并取得用户资料成功
     *
     * @param uname     平台用户id
     * @param nickname  平台昵称
     * @param raw       平台头像地址
     * @param thumbnail 平台头像地址（缩略图）
     * @param shareType 登录平台
     */
    void success(String uname, String nickname, String raw, String thumbnail, ShareType shareType);

    /**
     * 授权失败
     */
    void error(Platform platform, Throwable throwable);

    /**
     * 用户取消授权
     */
    void cancel(Platform platform);
}
