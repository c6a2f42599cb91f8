/*
 * Walks the settings screen through clearing the cache, checking for an update and logging out. It
 * then checks that the logout reaches the server sessions, the push registration and the live
 * login. aliases() reads the push aliases the server holds, and dialogText() reads a HintDialog's
 * message, so each step can be checked both on screen and in server state.
 */
package cn.melbelia.kozhibo.account;

import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import com.library.dialog.HintDialog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.account.AccountSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Mine → 设置: cache, update check, log out. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private User me;

    @Before
    public void setUp() {
        StubServer.reset();
        me = AccountSteps.signUp();
    }

    /** The JPush aliases the server holds for the devices. */
    private static java.util.List<String> aliases() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Object d : StubServer.state().table("jpush.devices").values()) {
            out.add(((stubserver.PushHandler.Device) d).alias);
        }
        return out;
    }

    /**
     * Reads the message view of the confirmation dialog that the clear, update and logout steps
     * each bring up.
     */
    private static String dialogText(HintDialog d) {
        return ((TextView) d.findViewById(R.id.textshow)).getText().toString();
    }

    @Test
    public void cacheUpdateAndLogOut() {
        SettingsActivity settings = AccountSteps.fromMine(AccountSteps.mineTab(),
                R.id.rl_fragment_mine_main_settings, SettingsActivity.class);
        assertTrue(AccountSteps.texts(settings).toString(), AccountSteps.texts(settings).containsAll(
                java.util.Arrays.asList("账号与安全", "黑名单", "消息提醒", "清除缓存", "检查更新", "关于我们", "退出登录")));
        HintDialog clear = Ui.tapForDialog(settings.findViewById(R.id.rl_activity_settings_clear), HintDialog.class);
        assertEquals(settings.getString(R.string.confirm_clear_cahe), dialogText(clear));
        click(clear.findViewById(R.id.commit));
        // The cache is cleared asynchronously, so the size label is polled until it reads 0K.
        Ui.until("the cache cleared", () -> "0K".equals(((TextView) settings.findViewById(R.id.tv_fragment_mine_set_cache)).getText().toString()));
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_fragment_mine_set_cache)).getText().toString());

        HintDialog update = Ui.tapForDialog(settings.findViewById(R.id.rl_check_update), HintDialog.class);
        assertTrue(dialogText(update), dialogText(update).startsWith("发现新版本1.0.1"));
        // Cancelling the update dialog leaves the test on the settings screen for the logout step.
        click(update.findViewById(R.id.cancel));

        // The push alias and the live login finish in the background after the main screen opens,
        // so both are awaited before the sessions are counted.
        Ui.until("the push alias and the live login", () -> aliases().contains("userId_" + me.id) && ILiveLoginManager.getInstance().isLogin());
        // Two sessions: the one the sign-up opened and the one the app's login opened.
        assertEquals(2, java.util.Collections.frequency(StubServer.state().sessions.values(), me.id));
        assertTrue(aliases().contains("userId_" + me.id));
        assertTrue(ILiveLoginManager.getInstance().isLogin());
        HintDialog logout = Ui.tapForDialog(settings.findViewById(R.id.btn_activity_settings_log_out), HintDialog.class);
        assertEquals(settings.getString(R.string.confirm_logout), dialogText(logout));
        click(logout.findViewById(R.id.commit));
        // Waits for the logout to start the login screen.
        AccountSteps.next(settings, LoginActivity.class);
        // Each service is logged out asynchronously, so all three conditions are polled together
        // until the slowest one holds.
        Ui.until("logged out everywhere", () -> !ILiveLoginManager.getInstance().isLogin() && !aliases().contains("userId_" + me.id)
                && java.util.Collections.frequency(StubServer.state().sessions.values(), me.id) == 1);
        assertFalse(Hawk.contains("has_login"));
        assertFalse(ILiveLoginManager.getInstance().isLogin());
        assertFalse(aliases().contains("userId_" + me.id));
        // only the session the sign-up (another device) opened is left
        assertEquals(1, java.util.Collections.frequency(StubServer.state().sessions.values(), me.id));
    }
}
