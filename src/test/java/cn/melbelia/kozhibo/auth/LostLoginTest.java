/*
 * Checks what happens when the server no longer knows the app's session. After a normal login, the
 * stub server's sessions are wiped. The next screen that calls the server must then show the
 * expiry toast, finish itself and MainActivity, open LoginActivity, and remove the login keys from
 * Hawk.
 */
package cn.melbelia.kozhibo.auth;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyAddressActivity;
import stubserver.StubServer;

import static cn.melbelia.kozhibo.auth.AuthSteps.PASSWORD;
import static cn.melbelia.kozhibo.auth.AuthSteps.next;
import static cn.melbelia.kozhibo.auth.AuthSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A call answered "session expired" clears the stored login and returns to LoginActivity. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LostLoginTest {
    private static final String PHONE = "13800070006";

    @Before
    public void setUp() {
        AuthSteps.freshStart();
    }

    @Test
    public void expiredSessionReturnsToLogin() {
        Backend.signUp("86" + PHONE, PASSWORD, "小王");
        MainActivity main = (MainActivity) Ui.logIn(PHONE, PASSWORD);
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.until("the mine tab's name", () -> Ui.text(main.getWindow().getDecorView(), "小王") != null);
        // Dropping every server session makes the address screen's first request come back as
        // expired.
        StubServer.state().sessions.clear();

        main.getSupportFragmentManager().findFragmentByTag("main_tab_4").getView().findViewById(R.id.ll_address).performClick();
        MyAddressActivity addresses = next(main, MyAddressActivity.class);
        assertEquals("登录信息已过期，请重新登录", toast());
        next(addresses, LoginActivity.class);
        assertTrue(addresses.isFinishing());
        assertTrue(main.isFinishing());
        // The keys must be removed, not just set to false.
        assertFalse(Hawk.contains("has_login"));
        assertFalse(Hawk.contains("live_account"));
    }
}
