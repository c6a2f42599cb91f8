/*
 * Tests the QQ and WeChat buttons on LoginActivity. setUp puts a QQ account's id, name and icon
 * into system properties, and the first test expects the server to store that id on the user. An
 * unbound QQ account must go through the full phone registration, after which a second QQ tap logs
 * in directly. tearDown removes the properties so they do not carry over into later tests in the
 * same JVM.
 */
package cn.melbelia.kozhibo.auth;

import android.widget.CheckBox;

import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.auth.RegisterActivity;
import cn.melbelia.kozhibo.ui.auth.SettPasswordActivity;
import cn.melbelia.kozhibo.ui.auth.SettUserInfoActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.auth.AuthSteps.PASSWORD;
import static cn.melbelia.kozhibo.auth.AuthSteps.click;
import static cn.melbelia.kozhibo.auth.AuthSteps.next;
import static cn.melbelia.kozhibo.auth.AuthSteps.sms;
import static cn.melbelia.kozhibo.auth.AuthSteps.toast;
import static cn.melbelia.kozhibo.auth.AuthSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * QQ sign-in through the ShareSDK stand-in. The unbound account binds a phone (RegisterActivity ->
 * SettPasswordActivity -> SettUserInfoActivity); afterwards the same QQ account logs straight in.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThirdPartyLoginTest {
    private static final String PHONE = "13800070004";

    @Before
    public void setUp() {
        AuthSteps.freshStart();
        // This id is what the server must record as the user's qqAccount and what Hawk must keep.
        System.setProperty("sharesdk.user.id", "qq-openid-7001");
        System.setProperty("sharesdk.user.name", "QQ小周");
        System.setProperty("sharesdk.user.icon", "http://q.example/7001.png");
    }

    @After
    public void tearDown() {
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
        System.clearProperty("sharesdk.user.icon");
    }

    @Test
    public void unboundQqBindsAPhoneThenLogsStraightIn() {
        LoginActivity login = AuthSteps.loginScreen();
        // No user is bound to this QQ id yet, so the tap leads to the register screen to bind a
        // phone.
        click(login, R.id.im_Qq);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.editPhone, PHONE);
        click(register, R.id.getCode);
        type(register, R.id.editCode, Ui.waitFor("the SMS code", () -> sms(PHONE)));
        ((CheckBox) register.findViewById(R.id.checkbox_agreed)).setChecked(true);
        click(register, R.id.btn_next);
        SettPasswordActivity password = next(register, SettPasswordActivity.class);
        type(password, R.id.edit_password, PASSWORD);
        click(password, R.id.right_btn);
        SettUserInfoActivity profile = next(password, SettUserInfoActivity.class);
        // No sex button is chosen here, and the test expects the stored sex type to be 1.
        type(profile, R.id.nickName, "小周");
        click(profile, R.id.btn_confirm);

        next(profile, MainActivity.class);
        User u = AuthSteps.user(PHONE);
        assertEquals("qq-openid-7001", u.qqAccount);
        assertEquals("小周", u.nickName);
        assertEquals(PASSWORD, u.password);
        assertEquals(1, u.sexType);
        assertTrue(AuthSteps.loggedInOnServer(u));
        // Hawk keeps the bound QQ id under "qqAccount".
        assertEquals("qq-openid-7001", Hawk.get("qqAccount", ""));

        // The bound QQ account now signs in directly.
        StubServer.state().sessions.clear();
        // With every session cleared, a session held for u.id at the end can only come from this
        // second QQ tap.
        LoginActivity again = AuthSteps.loginScreen();
        click(again, R.id.im_Qq);
        next(again, MainActivity.class);
        // loginType 3 records that this login came through QQ.
        assertEquals(3, u.loginType);
        assertTrue(StubServer.state().sessions.containsValue(u.id));
    }

    @Test
    public void wechatWithoutItsAppSaysSo() {
        LoginActivity login = AuthSteps.loginScreen();
        // Robolectric has no WeChat app installed, so the tap ends at the no-client toast and
        // starts no screen.
        click(login, R.id.im_Wechat);
        assertEquals(login.getString(R.string.no_wechat_client), toast());
        assertNull(AuthSteps.startedScreen(login));
    }
}
