package com.lib.txim.sample.ui;

import com.lib.txlive.views.LiveLoginActivity;
import com.library.utils.LogUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

/**
 * 登录IM: the login screens run iLiveLogin(identifier, userSig, callback) after the app's own
 * login. The live login (LiveLoginActivity) goes first; once it succeeds the same identifier
 * logs in to IM, and only then does the callback hear onSuccess. A failure of either step goes
 * to onFail with its module ("TIM" for the IM step).
 */
public abstract class IMLoginActivity extends LiveLoginActivity {

    private static final String TAG = IMLoginActivity.class.getSimpleName();
    private static final String MODULE_IM = "TIM";

    private String imIdentifier;
    private String imUserSig;

    /**
     * Keeps the IM identity; the IM login waits for the live login (loginSucc).
     */
    @Override
    protected void initIMBusiness(String identifier, String userSig) {
        imIdentifier = identifier;
        imUserSig = userSig;
    }

    @Override
    public void loginSucc() {
        super.loginSucc();
        TIMManager.getInstance().login(imIdentifier, imUserSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "IM login failed: " + code + " " + desc);
                if (loginCallback != null) {
                    loginCallback.onFail(MODULE_IM, code, desc);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.e(TAG, "IM login succeeded: " + imIdentifier);
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }
        });
    }

    @Override
    public void loginFail(String module, int errCode, String errInfo) {
        super.loginFail(module, errCode, errInfo);
        if (loginCallback != null) {
            loginCallback.onFail(module, errCode, errInfo);
        }
    }
}
