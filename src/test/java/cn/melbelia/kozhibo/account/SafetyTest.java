/*
 * Runs the account-and-security screens against the stub server: changing the bound phone with an
 * SMS code, changing the password after checking the old one, and binding and unbinding QQ. Each
 * test signs up a fresh user. Most tests log in with phone and password, then tap from the Mine
 * tab through settings to the safety screen. One test logs in with QQ alone, to show that the only
 * login method cannot be unbound until a phone is bound. QQ identities come from system properties
 * that are set before each test and cleared after it. Results are checked on screen, in toasts and
 * on the server's user record.
 */
package cn.melbelia.kozhibo.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.mine.settings.BindPhoneActivity;
import cn.melbelia.kozhibo.ui.mine.settings.BindPhoneSetPasswordActivity;
import cn.melbelia.kozhibo.ui.mine.settings.ChangePasswordActivity;
import cn.melbelia.kozhibo.ui.mine.settings.CheckPasswordActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsSafeActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsSafeChangeBindActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.account.AccountSteps.PASSWORD;
import static cn.melbelia.kozhibo.account.AccountSteps.click;
import static cn.melbelia.kozhibo.account.AccountSteps.clickForToast;
import static cn.melbelia.kozhibo.account.AccountSteps.open;
import static cn.melbelia.kozhibo.account.AccountSteps.texts;
import static cn.melbelia.kozhibo.account.AccountSteps.toast;
import static cn.melbelia.kozhibo.account.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine → 设置 → 账号与安全: phone, password, WeChat/QQ/Weibo bindings. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SafetyTest {
    /**
     * The QQ user id that binds and logins in these tests receive; assertions compare the server
     * record with it.
     */
    private static final String QQ_ID = "qq-openid-1601";
    /**
     * The server's own record of the signed-up user; the tests set its fields and read them back
     * after each flow.
     */
    private User me;

    @Before
    public void setUp() {
        // Reset before signing up, so SMS codes and bindings from an earlier test do not carry
        // over.
        StubServer.reset();
        me = AccountSteps.signUp();
        // A QQ bind or login takes its user id and name from these properties; the bind test then
        // finds this id on the server.
        System.setProperty("sharesdk.user.id", QQ_ID);
        System.setProperty("sharesdk.user.name", "QQ小明");
    }

    @After
    public void tearDown() {
        // Cleared so that this QQ identity does not reach other tests that run in the same JVM.
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    /**
     * The caller must pass a main screen that a login opened; this opens the Mine tab, then
     * settings, then the safety screen.
     */
    private static SettingsSafeActivity safety(MainActivity main) {
        SettingsActivity settings = AccountSteps.fromMine(AccountSteps.mineTab(main),
                R.id.rl_fragment_mine_main_settings, SettingsActivity.class);
        return open(settings, R.id.rl_activity_settings_safe, SettingsSafeActivity.class);
    }

    /**
     * Reads the label of a TextView or button, such as the state words on the binding rows.
     */
    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Logs in and reaches the password check, where a wrong old password is refused with a toast
     * before the right one opens the change screen.
     */
    private ChangePasswordActivity changePassword() {
        SettingsSafeActivity safe = safety((MainActivity) cn.melbelia.kozhibo.Ui.logIn(AccountSteps.PHONE, PASSWORD));
        CheckPasswordActivity check = open(safe, R.id.rl_activity_settings_safe_changepassword, CheckPasswordActivity.class);
        type(check, R.id.edit_settings_safe_bind_password, "wrong999");
        // The check is answered by the server, so clickForToast waits until the toast text
        // arrives.
        clickForToast(check.findViewById(R.id.right_btn), "原密码错误");
        assertEquals("原密码错误", toast());
        type(check, R.id.edit_settings_safe_bind_password, PASSWORD);
        return open(check, R.id.right_btn, ChangePasswordActivity.class);
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() {
        SettingsSafeActivity safe = safety((MainActivity) cn.melbelia.kozhibo.Ui.logIn(AccountSteps.PHONE, PASSWORD));
        // The bound number arrives from the server masked: the first three and last four digits
        // are kept.
        cn.melbelia.kozhibo.Ui.until("the phone bound", () -> "138****0001".equals(label(safe, R.id.tv_activity_settings_safe_telnumber)));
        assertEquals("138****0001", label(safe, R.id.tv_activity_settings_safe_telnumber));
        assertTrue(texts(safe).toString(), texts(safe).containsAll(Arrays.asList("手机号", "换绑", "微信", "微博", "QQ", "修改密码")));
        SettingsSafeChangeBindActivity change = open(safe, R.id.btn_activity_settings_safe_telnumber,
                SettingsSafeChangeBindActivity.class);
        // The change screen starts with the current number, shown without the area code.
        assertEquals(AccountSteps.PHONE, label(change, R.id.edit_changebind_phonenumber));
        type(change, R.id.edit_changebind_phonenumber, "13800160009");
        // The stub keeps the code it sent in its outbox, under the number with 86 before it; the
        // test types it from there.
        clickForToast(change.findViewById(R.id.getCode), change.getString(R.string.has_send_code));
        assertEquals(change.getString(R.string.has_send_code), toast());
        type(change, R.id.edit_changebind_code, StubServer.state().smsOutbox.get("8613800160009"));
        type(change, R.id.edit_changebind_password, PASSWORD);
        // On success a toast shows and the screen closes; the server record then holds the new
        // number with the area code.
        clickForToast(change.findViewById(R.id.btn_activity_settings_safe_changebind_ok), change.getString(R.string.has_chang_phone));
        cn.melbelia.kozhibo.Ui.until("the screen to close", change::isFinishing);
        assertEquals(change.getString(R.string.has_chang_phone), toast());
        assertTrue(change.isFinishing());
        assertEquals("8613800160009", me.phone);
    }

    @Test
    public void leavingDuringTheCodeCountdownStopsIt() {
        // This test has no assertion: it passes if destroying the screen while the code countdown
        // runs, and then running the looper, throws nothing.
        SettingsSafeActivity safe = safety((MainActivity) cn.melbelia.kozhibo.Ui.logIn(AccountSteps.PHONE, PASSWORD));
        cn.melbelia.kozhibo.Ui.until("the phone bound", () -> "138****0001".equals(label(safe, R.id.tv_activity_settings_safe_telnumber)));
        click(safe, R.id.btn_activity_settings_safe_telnumber);
        // Built by hand rather than with next, so that the controller can drive pause, stop and
        // destroy later.
        ActivityController<SettingsSafeChangeBindActivity> change = Robolectric.buildActivity(SettingsSafeChangeBindActivity.class,
                cn.melbelia.kozhibo.Ui.started(safe, SettingsSafeChangeBindActivity.class)).setup();
        type(change.get(), R.id.edit_changebind_phonenumber, "13800160009");
        clickForToast(change.get().findViewById(R.id.getCode), change.get().getString(R.string.has_send_code));
        change.pause().stop().destroy();
        // Advancing the main looper's clock by two seconds runs any countdown ticks that were
        // posted before the screen went away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsChecked() {
        ChangePasswordActivity change = changePassword();
        // The same new password is typed twice, so the screen's own comparison lets the request
        // through.
        type(change, R.id.edit_activity_settings_safe_bind_pwd, "newpw888");
        type(change, R.id.edit_activity_settings_safe_bind_again_pwd, "newpw888");
        clickForToast(change.findViewById(R.id.right_btn), change.getString(R.string.change_psw_success));
        cn.melbelia.kozhibo.Ui.until("the screen to close", change::isFinishing);
        assertEquals(change.getString(R.string.change_psw_success), toast());
        assertTrue(change.isFinishing());
        // Once the screen closes, the server record holds the new password.
        assertEquals("newpw888", me.password);
    }

    @Test
    public void differentNewPasswordsAreRefused() {
        ChangePasswordActivity change = changePassword();
        type(change, R.id.edit_activity_settings_safe_bind_pwd, "newpw888");
        // The two entries differ, so the screen refuses with a toast before any request; the
        // screen stays open and the server keeps the old password.
        type(change, R.id.edit_activity_settings_safe_bind_again_pwd, "newpw889");
        clickForToast(change.findViewById(R.id.right_btn), change.getString(R.string.psw_not_same));
        assertEquals(change.getString(R.string.psw_not_same), toast());
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, me.password);
    }

    @Test
    public void qqIsBoundAndUnbound() {
        SettingsSafeActivity safe = safety((MainActivity) cn.melbelia.kozhibo.Ui.logIn(AccountSteps.PHONE, PASSWORD));
        // Before binding, the QQ row offers "绑定".
        cn.melbelia.kozhibo.Ui.until("the QQ row", () -> "绑定".equals(label(safe, R.id.btn_activity_settings_safe_qq)));
        assertEquals("绑定", label(safe, R.id.btn_activity_settings_safe_qq));
        // There is no WeChat client under test, so a WeChat bind ends with this toast.
        clickForToast(safe.findViewById(R.id.btn_activity_settings_safe_wechat), safe.getString(R.string.no_wechat_client));
        assertEquals(safe.getString(R.string.no_wechat_client), toast());
        // Tapping the QQ row binds at once, with no dialog; when the answer arrives the row turns
        // to "解绑".
        click(safe, R.id.btn_activity_settings_safe_qq);
        cn.melbelia.kozhibo.Ui.until("QQ bound", () -> "解绑".equals(label(safe, R.id.btn_activity_settings_safe_qq)));
        assertEquals(QQ_ID, me.qqAccount);
        assertEquals("解绑", label(safe, R.id.btn_activity_settings_safe_qq));

        // Unbinding asks first in an AlertDialog; its positive button confirms, and the row
        // returns to "绑定" while the server clears the account.
        AlertDialog confirm = cn.melbelia.kozhibo.Ui.tapForDialog(safe.findViewById(R.id.btn_activity_settings_safe_qq), AlertDialog.class);
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        cn.melbelia.kozhibo.Ui.until("QQ unbound", () -> "绑定".equals(label(safe, R.id.btn_activity_settings_safe_qq)));
        assertNull(me.qqAccount);
        assertEquals("绑定", label(safe, R.id.btn_activity_settings_safe_qq));
    }

    /** An account made with QQ alone: its only login cannot be unbound until a phone is bound. */
    @Test
    public void theLastLoginMethodCannotBeUnbound() {
        // An empty phone with a QQ account on the server record leaves QQ as the user's only login
        // method.
        me.phone = "";
        me.qqAccount = QQ_ID;
        // A fresh login screen is built and logged in through its QQ icon, with the agreement
        // ticked first so the login is allowed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_agreed)).setChecked(true);
        click(login, R.id.im_Qq);
        // The main screen is the one the QQ login started.
        SettingsSafeActivity safe = safety(AccountSteps.next(login, MainActivity.class));
        // As the only login method, the QQ row reads "已绑定" instead of "解绑".
        cn.melbelia.kozhibo.Ui.until("the QQ row", () -> "已绑定".equals(label(safe, R.id.btn_activity_settings_safe_qq)));
        assertEquals("已绑定", label(safe, R.id.btn_activity_settings_safe_qq));
        // Records the dialog count, so the test can check that the tap shows no confirmation.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        click(safe, R.id.btn_activity_settings_safe_qq);
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
        // Sent straight to the server with the signUp session, the unbind is refused with this
        // message, and the QQ account stays.
        assertEquals("至少保留一种登录方式，不能解绑",
                Backend.post(AccountSteps.session, "appuser/deletebind.json", "bindType", "3").get("msg").getAsString());
        assertEquals(QQ_ID, me.qqAccount);

        // with a phone bound (SMS code, password), QQ may go
        BindPhoneActivity bind = open(safe, R.id.btn_activity_settings_safe_telnumber, BindPhoneActivity.class);
        // With no phone bound, the phone row opens the bind flow: the number first, then the SMS
        // code and a new password.
        type(bind, R.id.edit_settings_safe_bind_phone, "13800160009");
        BindPhoneSetPasswordActivity code = open(bind, R.id.right_btn, BindPhoneSetPasswordActivity.class);
        click(code, R.id.getCode);
        // In this flow the outbox key has no area code, unlike the change flow's key.
        cn.melbelia.kozhibo.Ui.until("the code sent", () -> StubServer.state().smsOutbox.get("13800160009") != null);
        type(code, R.id.edit_changebind_code, StubServer.state().smsOutbox.get("13800160009"));
        type(code, R.id.edit_changebind_password, "qqpw1234");
        clickForToast(code.findViewById(R.id.btn_activity_settings_safe_changebind_ok), code.getString(R.string.bind_phone_success));
        assertEquals(code.getString(R.string.bind_phone_success), toast());
        // The record now holds the number with the area code and the password typed here.
        assertEquals("8613800160009", me.phone);
        assertEquals("qqpw1234", me.password);
        // Robolectric does not pass results between separately built activities, so the code
        // screen's result is handed to the bind screen, and the bind screen's to the safety
        // screen.
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivityForResult().intent,
                shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());
        shadowOf(safe).receiveResult(shadowOf(safe).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        // With a phone bound, the phone row offers "换绑" and QQ becomes unbindable.
        cn.melbelia.kozhibo.Ui.until("the phone and QQ rows", () -> "换绑".equals(label(safe, R.id.btn_activity_settings_safe_telnumber))
                && "解绑".equals(label(safe, R.id.btn_activity_settings_safe_qq)));
        assertEquals("换绑", label(safe, R.id.btn_activity_settings_safe_telnumber));
        assertEquals("解绑", label(safe, R.id.btn_activity_settings_safe_qq));
    }
}
