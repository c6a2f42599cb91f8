/*
 * Result callbacks of LoginHelper.iLiveLogout; a failure passes no error detail.
 */
package com.lib.txlive.presenters.viewinface;

/**
 * 退出登录回调
 */
public interface LogoutView {

    void logoutSucc();

    void logoutFail();
}
