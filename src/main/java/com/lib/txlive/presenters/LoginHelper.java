/*
 * Wraps iLive login and logout for one screen. Each constructor sets only one of the two views, so
 * a helper built for login never reports a logout, and the other way round. Results reach the view
 * only until onDestory clears both references; later SDK callbacks then do nothing beyond logging.
 */
package com.lib.txlive.presenters;

import android.content.Context;

import com.lib.txlive.model.MySelfInfo;
import com.lib.txlive.presenters.viewinface.LoginView;
import com.lib.txlive.presenters.viewinface.LogoutView;
import com.lib.txlive.utils.SxbLog;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;

/**
 * 直播（iLive）登录、退出登录，结果回调给 LoginView / LogoutView
 */
public class LoginHelper {
    private static final String TAG = LoginHelper.class.getSimpleName();

    private Context mContext;
    private LoginView mLoginView;
    private LogoutView mLogoutView;

    public LoginHelper(Context context, LoginView loginView) {
        // The application context is kept because the async SDK callbacks hold this helper and can
        // outlive the screen.
        mContext = context.getApplicationContext();
        mLoginView = loginView;
    }

    public LoginHelper(Context context, LogoutView logoutView) {
        mContext = context.getApplicationContext();
        mLogoutView = logoutView;
    }

    /**
     * 登录成功后缓存账号和签名
     */
    public void iLiveLogin(String id, String password) {
        // The id and password arguments go only to the SDK and are not stored here.
        ILiveLoginManager.getInstance().iLiveLogin(id, password, new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                SxbLog.i(TAG, "iLiveLogin succ");
                // Persists whatever MySelfInfo currently holds, so id and sig must already be set
                // there before login.
                MySelfInfo.getInstance().writeToCache(mContext);
                if (mLoginView != null) {
                    mLoginView.loginSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "iLiveLogin fail " + module + " " + errCode + " " + errMsg);
                if (mLoginView != null) {
                    mLoginView.loginFail(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * 本地的账号和签名立即清除
     */
    public void iLiveLogout() {
        // Local id and sig are cleared first, so they are gone even if the SDK logout fails
        // afterwards; the IM logout on the next line is not awaited.
        MySelfInfo.getInstance().clearCache(mContext);
        // 同一账号的 IM 也一并退出
        com.tencent.TIMManager.getInstance().logout(null);
        // Both outcomes are only forwarded; a logout failure does not restore the cleared cache.
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                SxbLog.i(TAG, "iLiveLogout succ");
                if (mLogoutView != null) {
                    mLogoutView.logoutSucc();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "iLiveLogout fail " + module + " " + errCode + " " + errMsg);
                if (mLogoutView != null) {
                    mLogoutView.logoutFail();
                }
            }
        });
    }

    /**
     * 页面销毁后不再回调
     */
    public void onDestory() {
        // Only drops the views; calls already in flight still finish in the SDK.
        mLoginView = null;
        mLogoutView = null;
    }
}
