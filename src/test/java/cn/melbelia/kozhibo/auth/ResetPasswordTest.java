/*
 * Walks the forgotten-password path: LoginActivity, then ForgetPasswordActivity for the phone,
 * then SettNewPasswordActivity for the SMS code and the new password. The new password must
 * replace the stored one on the stub server and then work for a login from the same login screen.
 * Without a code, the stored password must stay as it was.
 */
package cn.melbelia.kozhibo.auth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.ForgetPasswordActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.auth.SettNewPasswordActivity;

import static cn.melbelia.kozhibo.auth.AuthSteps.PASSWORD;
import static cn.melbelia.kozhibo.auth.AuthSteps.click;
import static cn.melbelia.kozhibo.auth.AuthSteps.next;
import static cn.melbelia.kozhibo.auth.AuthSteps.sms;
import static cn.melbelia.kozhibo.auth.AuthSteps.toast;
import static cn.melbelia.kozhibo.auth.AuthSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password with an SMS code, then log in with the new one. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResetPasswordTest {
    private static final String PHONE = "13800070003";

    @Before
    public void setUp() {
        AuthSteps.freshStart();
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        Backend.signUp("86" + PHONE, PASSWORD, "小张");
        LoginActivity login = AuthSteps.loginScreen();
        // The second test enters through forgetPsw2 instead, another link on the login screen that
        // opens the same ForgetPasswordActivity.
        click(login, R.id.forgetPsw);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        assertTrue(AuthSteps.shows(forget, forget.getString(R.string.find_psw)));
        type(forget, R.id.edit_account, PHONE);
        click(forget, R.id.right_btn);

        SettNewPasswordActivity reset = next(forget, SettNewPasswordActivity.class);
        click(reset, R.id.getCode);
        // Requesting a code on this screen shows the get_code string as its toast.
        assertEquals(reset.getString(R.string.get_code), toast());
        type(reset, R.id.editCode, sms(PHONE));
        type(reset, R.id.edit_password, "newpass99");
        click(reset, R.id.right_btn);
        // A good code and a valid password change the server's record and close the reset screen.
        assertEquals(reset.getString(R.string.change_success), toast());
        assertTrue(reset.isFinishing());
        assertEquals("newpass99", AuthSteps.user(PHONE).password);
        // ForgetPasswordActivity started the reset screen for a result; delivering RESULT_OK to it
        // is what finishes it in turn.
        shadowOf(forget).receiveResult(shadowOf(forget).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertTrue(forget.isFinishing());

        // The login screen stayed open underneath, so the new password is typed straight into it.
        type(login, R.id.edit_account, PHONE);
        type(login, R.id.edit_password, "newpass99");
        click(login, R.id.btn_Login);
        next(login, MainActivity.class);
        assertTrue(AuthSteps.loggedInOnServer(AuthSteps.user(PHONE)));
    }

    @Test
    public void emptyCodeIsAskedForAndNothingSent() {
        Backend.signUp("86" + PHONE, PASSWORD, "小张");
        LoginActivity login = AuthSteps.loginScreen();
        click(login, R.id.forgetPsw2);
        ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);
        type(forget, R.id.edit_account, PHONE);
        click(forget, R.id.right_btn);
        SettNewPasswordActivity reset = next(forget, SettNewPasswordActivity.class);
        type(reset, R.id.edit_password, "newpass99");
        // With no code typed, the reset is refused and, as the last line checks, the stored
        // password stays unchanged.
        click(reset, R.id.right_btn);

        assertEquals(reset.getString(R.string.print_vaild_code), toast());
        assertEquals(PASSWORD, AuthSteps.user(PHONE).password);
    }
}
