/*
 * Drives the login screen end to end under Robolectric against the stub server. Each test first
 * signs a user up through Backend, reaches LoginActivity from MainActivity or AuthSteps, types the
 * phone and password, and taps login. A successful login is checked in three places: the next
 * screen started, the session the stub server holds, and the values stored in Hawk. The refusal
 * cases (agreement box unticked, banned account, empty fields) check the toast text and that no
 * screen was started. All tests share PHONE, and each one starts from AuthSteps.freshStart in
 * setUp.
 */
package cn.melbelia.kozhibo.auth;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.library.dialog.HintDialog;
import com.library.http.Http2;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.SelectAreaDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.auth.SettUserInfoActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.auth.AuthSteps.PASSWORD;
import static cn.melbelia.kozhibo.auth.AuthSteps.click;
import static cn.melbelia.kozhibo.auth.AuthSteps.next;
import static cn.melbelia.kozhibo.auth.AuthSteps.toast;
import static cn.melbelia.kozhibo.auth.AuthSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with area code, phone and password; the banned, empty-password and first-login branches. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginTest {
    /**
     * The user is signed up with the area code in front, as "86" + PHONE, but the login screen is
     * given PHONE alone.
     */
    private static final String PHONE = "13800070001";

    @Before
    public void setUp() {
        // Runs before every test; the tests sign up the same PHONE, so each one relies on this
        // call instead of on an earlier test's state.
        AuthSteps.freshStart();
    }

    @Test
    public void mineTabAsksForLoginThenLoginOpensMain() {
        Backend.signUp("86" + PHONE, PASSWORD, "小明");
        // A MainActivity built with no login, so tapping a protected item in the mine tab has to
        // hand over to LoginActivity.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.rb_main_mine).performClick();
        // Gives the tab switch 500 ms so the mine fragment, tagged "main_tab_4", has a view before
        // it is looked up.
        Ui.settle(500);
        GridView orders = guest.getSupportFragmentManager().findFragmentByTag("main_tab_4").getView().findViewById(R.id.gridview);
        // Item 0 of the mine tab's grid; for a guest, this tap is what opens the login screen that
        // next() waits for.
        orders.performItemClick(null, 0, 0);
        LoginActivity login = next(guest, LoginActivity.class);

        // The area code defaults to 86, which matches the "86" + PHONE used at sign-up.
        assertEquals("86", ((TextView) login.findViewById(R.id.tv_area)).getText().toString());
        type(login, R.id.edit_account, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_Login);
        // With the agreement box unticked, login stops at the agreement toast and, as the next
        // line checks, starts no screen.
        assertEquals(login.getString(R.string.agree_user_proctal), toast());
        assertNull(AuthSteps.startedScreen(login));

        login.findViewById(R.id.checkbox_agreed).performClick();
        click(login, R.id.btn_Login);
        // Once the box is ticked, the same tap reaches MainActivity and LoginActivity finishes.
        MainActivity main = next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        User u = AuthSteps.user(PHONE);
        assertTrue(AuthSteps.loggedInOnServer(u));
        // The stub server maps each session to a user id, so the session the app now holds must
        // belong to this user.
        assertEquals(u.id, (long) StubServer.state().sessions.get(Http2.user_session));
        // Hawk must hold the same session the client sends, the login flag, the phone without its
        // area code and the user's live account.
        assertEquals(Http2.user_session, Hawk.get("user_session", ""));
        assertTrue(Hawk.get("has_login", false));
        assertEquals(PHONE, Hawk.get("LoginPhone", ""));
        assertEquals(u.account, Hawk.get("live_account", ""));

        main.findViewById(R.id.rb_main_mine).performClick();
        // The name comes from the server after the tab opens, so this waits until "小明" shows on
        // screen before tv_name is read.
        Ui.until("the mine tab's name", () -> Ui.text(main.getWindow().getDecorView(), "小明") != null);
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        assertEquals("小明", ((TextView) mine.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void areaDialogConfirmsTheCodeItShowsAndTheOneScrolledTo() {
        // This user is signed up under area code 60, so the login succeeds only if the picker's
        // choice reaches the request.
        Backend.signUp("60" + PHONE, PASSWORD, "阿明");
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.img_main_publish).performClick();
        LoginActivity login = next(guest, LoginActivity.class);
        TextView area = login.findViewById(R.id.tv_area);
        SelectAreaDialog dialog = Ui.tapForDialog(area, SelectAreaDialog.class);
        // Confirming without scrolling keeps the code the dialog opened on, which is 86.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("86", area.getText().toString());

        // Lets the first dialog close before the area field is tapped again.
        Ui.settle(100);
        dialog = Ui.tapForDialog(area, SelectAreaDialog.class);
        // 马来西亚+60 stands one row above 中国+86 in the centre: drag the picker down by one row
        View picker = dialog.findViewById(R.id.pickerscrlllview);
        // One picker row is 44 dp. With the xhdpi qualifier the density is 2, so a row is 88 px
        // and the drag runs from y = 100 to y = 188.
        float row = 44 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // The down, move and up events share one downTime, t, so the picker sees them as a single
        // gesture lasting 100 ms.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + row, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + row, 0));
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("60", area.getText().toString());

        Ui.settle(100);
        type(login, R.id.edit_account, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        login.findViewById(R.id.checkbox_agreed).performClick();
        click(login, R.id.btn_Login);
        next(login, MainActivity.class);
        // The server shows a login for the user stored under "60" + PHONE, so the chosen code was
        // sent together with the phone.
        assertTrue(AuthSteps.loggedInOnServer(StubServer.state().userByPhone("60" + PHONE)));
    }

    @Test
    public void loginScreenShowsTheWholeSavedPhoneAfterLogOut() {
        // Registers 13986112233 under area code 86; after logout the login screen must show the
        // number without the code.
        Backend.signUp("8613986112233", PASSWORD, "小八");
        // Ui.logIn returns the activity the login ends on, which is a MainActivity here.
        MainActivity main = (MainActivity) Ui.logIn("13986112233", PASSWORD);
        main.findViewById(R.id.rb_main_mine).performClick();
        // Lets the mine tab settle so its settings row exists before it is clicked.
        Ui.settle(300);
        click(main, R.id.rl_fragment_mine_main_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        HintDialog logout = Ui.tapForDialog(settings.findViewById(R.id.btn_activity_settings_log_out), HintDialog.class);
        // Confirming the logout dialog leads from settings back to LoginActivity.
        logout.findViewById(R.id.commit).performClick();

        LoginActivity login = next(settings, LoginActivity.class);
        // The account field must hold all eleven digits of the saved phone, not a shortened or
        // masked form.
        assertEquals("13986112233", ((TextView) login.findViewById(R.id.edit_account)).getText().toString());
    }

    @Test
    public void accountWithoutSexTypeCompletesProfileFirst() {
        // Registering through the raw endpoints sends no sex type, so the account has none and the
        // login is routed to the profile screen.
        Backend.post(null, "authuser/sendCaptcha.json", "phone", "86" + PHONE);
        Backend.post(null, "authuser/checkCaptcha.json", "phone", "86" + PHONE, "captcha", AuthSteps.sms(PHONE));
        Backend.post(null, "authuser/register.json", "phone", "86" + PHONE, "password", PASSWORD, "nickName", "小红");
        LoginActivity login = AuthSteps.loginScreen();
        type(login, R.id.edit_account, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_Login);

        SettUserInfoActivity profile = next(login, SettUserInfoActivity.class);
        // The profile screen shows its completion title and keeps the nickname given at
        // registration.
        assertTrue(AuthSteps.shows(profile, profile.getString(R.string.buchong_info)));
        assertEquals("小红", ((TextView) profile.findViewById(R.id.nickName)).getText().toString());
        profile.findViewById(R.id.rb_boyByboy).performClick();
        click(profile, R.id.btn_confirm);
        next(profile, MainActivity.class);
        // The boy button stores sex type 2, both on the server and under Hawk's "sextype".
        assertEquals(2, AuthSteps.user(PHONE).sexType);
        assertEquals(2, (int) Hawk.get("sextype", 0));
    }

    @Test
    public void bannedAccountIsRefused() {
        Backend.signUp("86" + PHONE, PASSWORD, "小明");
        // Marks the stored user as banned on the server before the login attempt.
        AuthSteps.user(PHONE).status = User.STATUS_BANNED;
        LoginActivity login = AuthSteps.loginScreen();
        type(login, R.id.edit_account, PHONE);
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_Login);

        assertEquals(login.getString(R.string.has_fenghao), toast());
        assertNull(AuthSteps.startedScreen(login));
        // Because the default is true, this check passes only if has_login is stored and false; if
        // the key were absent, the check would fail.
        assertFalse(Hawk.get("has_login", true));
        // No live login was recorded for the banned user's account.
        assertFalse(StubServer.state().table("iliveLogins").containsKey(AuthSteps.user(PHONE).account));
    }

    @Test
    public void emptyPhoneOrPasswordIsAskedForAndNothingSent() {
        Backend.signUp("86" + PHONE, PASSWORD, "小明");
        // Sign-up may leave a session behind. Clearing it means any session found at the end came
        // from this screen.
        StubServer.state().sessions.clear();
        LoginActivity login = AuthSteps.loginScreen();
        // An empty phone is refused with its own toast, even though a password is typed.
        type(login, R.id.edit_account, "");
        type(login, R.id.edit_password, PASSWORD);
        click(login, R.id.btn_Login);
        assertEquals(login.getString(R.string.print_your_phone), toast());

        type(login, R.id.edit_account, PHONE);
        type(login, R.id.edit_password, "");
        click(login, R.id.btn_Login);

        assertEquals(login.getString(R.string.print_password), toast());
        assertNull(AuthSteps.startedScreen(login));
        // No session was created, so neither tap reached the server's login.
        assertTrue(StubServer.state().sessions.isEmpty());
    }
}
