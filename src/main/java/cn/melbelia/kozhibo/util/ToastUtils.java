/*
 * Shows server messages, and treats codes 40001 and 5000103 as "login required". For those codes
 * it chooses a not-logged-in or expired-session message, clears the JPush alias and the stored
 * login data, opens LoginActivity and closes every other activity. The two overloads differ only
 * in the activity type they accept, the method used to show the message, and an extra videoHash
 * deletion in the BasicActivity version.
 */
package cn.melbelia.kozhibo.util;

import cn.melbelia.kozhibo.ui.auth.LoginActivity;

import com.library.activity.BaseActivity;
import com.library.activity.BasicActivity;
import com.library.utils.AppManager;
import com.orhanobut.hawk.Hawk;

public class ToastUtils {
    public static void showToast(BaseActivity context, int code, String message) {
        switch (code) {
            case 40001:
            case 5000103:
                String msg = "您还未登录，请先登录";
                // has_login defaults to false, so a user with no record sees the not-logged-in
                // text.
                boolean hasLogin = Hawk.get("has_login", false);
                if (hasLogin) {
                    msg = "登录信息已过期，请重新登录";
                }
                // The alias is cleared before the stored login keys are deleted.
                JPushUtil.get().clearAlias();
                Hawk.delete("has_login");
                Hawk.delete("userinfo");
                Hawk.delete("live_account");
                Hawk.delete("live_sig");
                context.startActivity(null, LoginActivity.class);
                context.showToast(msg);
                // Runs after LoginActivity is started, so the login screen survives the cleanup.
                AppManager.get().finishActivitiesWithoutTarget(LoginActivity.class);
                break;
            default:
                context.showToast(message);
                break;
        }
    }

    public static void showToast(BasicActivity context, int code, String message) {
        switch (code) {
            case 40001:
            case 5000103:
                String msg = "您还未登录，请先登录";
                boolean hasLogin = Hawk.get("has_login", false);
                if (hasLogin) {
                    msg = "登录信息已过期，请重新登录";
                }

                JPushUtil.get().clearAlias();
                Hawk.delete("has_login");
                Hawk.delete("userinfo");
                Hawk.delete("live_account");
                Hawk.delete("live_sig");
                context.startActivity(null, LoginActivity.class);
                context.showMessage(msg);
                AppManager.get().finishActivitiesWithoutTarget(LoginActivity.class);

                // Only this overload also clears the stored videoHash.
                Hawk.delete("videoHash");
                break;
            default:
                context.showMessage(message);
                break;
        }
    }
}
