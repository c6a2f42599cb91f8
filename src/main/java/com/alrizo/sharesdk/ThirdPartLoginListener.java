/*
 * Turns ShareSDK's platform action callbacks into ThirdPartLoginCallback calls, tagging success
 * with the ShareType given at construction; with a null callback every result is dropped.
 */
package com.alrizo.sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

/**
 * 把 ShareSDK 的 showUser 结果转成 ThirdPartLoginCallback：用户资料从平台的 PlatformDb 读取。
 */
public class ThirdPartLoginListener implements PlatformActionListener {

    private ShareType shareType;
    private ThirdPartLoginCallback callback;

    public ThirdPartLoginListener(ShareType shareType, ThirdPartLoginCallback callback) {
        this.shareType = shareType;
        this.callback = callback;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        if (callback == null) {
            return;
        }
        // The result map is ignored: user id, name and icon are read from the platform's
        // PlatformDb, and the one icon address fills both the raw and thumbnail arguments.
        PlatformDb db = platform.getDb();
        String icon = db.getUserIcon();
        callback.success(db.getUserId(), db.getUserName(), icon, icon, shareType);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (callback != null) {
            callback.error(platform, throwable);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (callback != null) {
            callback.cancel(platform);
        }
    }
}
