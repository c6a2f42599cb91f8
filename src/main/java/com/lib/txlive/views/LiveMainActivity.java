/*
 * Main screen built on the logout base: onCreate installs a status listener with the live SDK's
 * login manager, and onDestroy removes it. The listener handles two codes. On forced offline it
 * clears the cached user and sends a broadcast guarded by a permission. On signature expiry it
 * sends a broadcast only. Other codes are ignored. A static field remembers the listener installed
 * last, so overlapping instances don't unhook each other.
 */
package com.lib.txlive.views;

import android.content.Intent;
import android.os.Bundle;

import com.lib.txlive.model.MySelfInfo;
import com.library.utils.AppConstants;
import com.lib.txlive.utils.SxbLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * 主页
 */
public abstract class LiveMainActivity extends LiveLogoutActivity {

    private static final String TAG = LiveMainActivity.class.getSimpleName();

    /**
     * Holds the listener most recently installed by any instance. The manager keeps one listener,
     * so onDestroy uses this to tell whether it still owns the slot.
     */
    private static ILiveLoginManager.TILVBStatusListener sActiveStatusListener;

    private ILiveLoginManager.TILVBStatusListener mStatusListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActiveStatusListener = mStatusListener = new ILiveLoginManager.TILVBStatusListener() {
            @Override
            public void onForceOffline(int error, String message) {
                switch (error) {
                    // forced offline
                    case 8050:
                        SxbLog.e(TAG, "onForceOffline->entered!");
                        SxbLog.e(TAG, AppConstants.ACTION_HOST_KICK + AppConstants.DIV + MySelfInfo.getInstance().getId()
                                + AppConstants.DIV + "on force off line");
                        // The cache is cleared before the broadcast intent is built.
                        MySelfInfo.getInstance().clearCache(getBaseContext());
                        Intent intent = new Intent("bd_live_force_offline");
                        intent.putExtra("userId", MySelfInfo.getInstance().getId());
                        // Receivers must register for these exact action strings and hold the
                        // app's broadcast permission; nothing else is notified.
                        getBaseContext().sendBroadcast(intent, AppConstants.APP_BROADCAST_PERMISSION);
                        break;

                    // user sig expired
                    case 8051:
                        SxbLog.e(TAG, "onUserSigExpired->entered!");
                        Intent expiredIntent = new Intent("bd_live_usersig_expired");
                        expiredIntent.putExtra("userId", MySelfInfo.getInstance().getId());
                        getBaseContext().sendBroadcast(expiredIntent, AppConstants.APP_BROADCAST_PERMISSION);
                        break;
                }
            }
        };
        ILiveLoginManager.getInstance().setUserStatusListener(mStatusListener);
    }

    @Override
    public void onDestroy() {
        // Detach only when this instance's listener is still the installed one; if a newer
        // instance replaced it, clearing would silence the newer screen.
        if (sActiveStatusListener == mStatusListener) {
            ILiveLoginManager.getInstance().setUserStatusListener(null);
            sActiveStatusListener = null;
        }
        mStatusListener = null;
        super.onDestroy();
    }

}
