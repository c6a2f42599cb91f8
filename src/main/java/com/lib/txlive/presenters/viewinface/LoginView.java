/*
 * Result callbacks of LoginHelper.iLiveLogin; a failure carries the SDK module and error code.
 */
package com.lib.txlive.presenters.viewinface;

/**
 * 登录回调
 */
public interface LoginView {

    void loginSucc();

    void loginFail(String module, int errCode, String errMsg);
}
