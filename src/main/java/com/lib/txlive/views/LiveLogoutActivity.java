/*
 * Base for screens that log out: onCreate builds a LoginHelper that reports through LogoutView,
 * and subclasses call iLiveLogout. The logoutSucc and logoutFail callbacks here only log, for
 * subclasses to override.
 */
package com.lib.txlive.views;

import android.os.Bundle;

import com.lib.txlive.presenters.LoginHelper;
import com.lib.txlive.presenters.viewinface.LogoutView;
import com.lib.txlive.utils.SxbLog;
import com.library.activity.BasicActivity;

/**
 * 退出登录Activity
 */
public abstract class LiveLogoutActivity extends BasicActivity implements LogoutView {
    protected LoginHelper mLoginHeloper;
    private static final String TAG = LiveLogoutActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SxbLog.e(TAG, "LiveLogoutActivity onCreate");
        mLoginHeloper = new LoginHelper(this, this);
    }

    /**
     * Must be called after onCreate, because the helper is built there.
     */
    protected void iLiveLogout() {
        mLoginHeloper.iLiveLogout();
    }


    @Override
    public void onDestroy() {
        mLoginHeloper.onDestory();
        super.onDestroy();
    }

    @Override
    public void logoutSucc() {

        SxbLog.e(TAG, "LiveLogoutActivity logoutSucc");
    }

    @Override
    public void logoutFail() {
        SxbLog.e(TAG, "LiveLogoutActivity logoutFail");
    }

}
