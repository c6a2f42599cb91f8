/*
 * Covers registration starting from the login screen's register button. The flow goes through
 * phone and SMS code on RegisterActivity, a password on SettPasswordActivity, then nickname, sex
 * and avatar on SettUserInfoActivity, and ends in MainActivity. The main test checks the user
 * stored on the stub server, the uploaded avatar file and the Hawk login keys. The other tests
 * check that an empty code or a bad password is refused, and that a third wrong code brings a
 * fresh one. The image picker and crop requests are answered by hand through Robolectric's shadow
 * activity.
 */
package cn.melbelia.kozhibo.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.library.dialog.DialogLoading;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.auth.RegisterActivity;
import cn.melbelia.kozhibo.ui.auth.SettPasswordActivity;
import cn.melbelia.kozhibo.ui.auth.SettUserInfoActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.auth.AuthSteps.PASSWORD;
import static cn.melbelia.kozhibo.auth.AuthSteps.click;
import static cn.melbelia.kozhibo.auth.AuthSteps.next;
import static cn.melbelia.kozhibo.auth.AuthSteps.sms;
import static cn.melbelia.kozhibo.auth.AuthSteps.toast;
import static cn.melbelia.kozhibo.auth.AuthSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code, a password and a profile with avatar; the code and password checks. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterTest {
    /**
     * The user is stored with area code 86 in front, as "86" + PHONE, which is the form the server
     * lookups use.
     */
    private static final String PHONE = "13800070002";

    @Before
    public void setUp() {
        AuthSteps.freshStart();
    }

    @Test
    public void registerWithCodeInviteAndAvatarOpensMain() throws Exception {
        // An existing user whose invite code the new user enters, so the server can link the two
        // accounts.
        Backend.signUp("8613800070099", PASSWORD, "邀请人");
        User inviter = StubServer.state().userByPhone("8613800070099");
        RegisterActivity register = openRegister();
        type(register, R.id.editPhone, PHONE);
        // Sending a code shows the sent toast and disables the button, which the next two lines
        // check.
        click(register, R.id.getCode);
        assertEquals(register.getString(R.string.has_send_code), toast());
        assertFalse(register.findViewById(R.id.getCode).isEnabled());
        // sms(PHONE) reads the code the stub server sent to this phone.
        type(register, R.id.editCode, sms(PHONE));
        type(register, R.id.edInvCode, inviter.inviteCode);
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox_agreed)).setChecked(true);
        click(register, R.id.btn_next);

        SettPasswordActivity password = next(register, SettPasswordActivity.class);
        assertTrue(AuthSteps.shows(password, password.getString(R.string.set_psw)));
        type(password, R.id.edit_password, PASSWORD);
        click(password, R.id.right_btn);

        SettUserInfoActivity profile = next(password, SettUserInfoActivity.class);
        assertTrue(AuthSteps.shows(profile, profile.getString(R.string.register_finish)));
        pickAvatar(profile);
        type(profile, R.id.nickName, "新人小李");
        profile.findViewById(R.id.rb_girlBygirl).performClick();
        click(profile, R.id.btn_confirm);

        next(profile, MainActivity.class);
        assertTrue(profile.isFinishing());
        User u = AuthSteps.user(PHONE);
        assertEquals("新人小李", u.nickName);
        assertEquals(PASSWORD, u.password);
        // The girl button stores sex type 3.
        assertEquals(3, u.sexType);
        // invitedBy holds the inviter's id, which shows the invite code was sent and matched.
        assertEquals(inviter.id, (long) u.invitedBy);
        // Strips the base URL and "files/" from the avatar URL to get the stored file's key; for
        // base + "files/abc.png" the key is "abc.png".
        String key = u.avatar.substring((StubServer.baseUrl() + "files/").length());
        assertTrue(StubServer.state().files.keys().contains(key));
        assertTrue(AuthSteps.loggedInOnServer(u));
        assertTrue(Hawk.get("has_login", false));
        assertEquals(PHONE, Hawk.get("LoginPhone", ""));
    }

    @Test
    public void emptyCodeIsAskedForAndNothingSent() {
        RegisterActivity register = openRegister();
        // The phone is typed and the box ticked, but no code is requested or typed.
        type(register, R.id.editPhone, PHONE);
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox_agreed)).setChecked(true);
        click(register, R.id.btn_next);

        assertEquals(register.getString(R.string.print_vaild_code), toast());
        assertNull(AuthSteps.startedScreen(register));
        // A null sms(PHONE) shows that no code was ever sent to this phone.
        assertNull(sms(PHONE));
    }

    @Test
    public void passwordMustBeSixToSixteenLettersOrDigits() {
        // Built directly with the extras the register step passes (the phone and an empty invite
        // code), so only the password rule is tested.
        SettPasswordActivity password = org.robolectric.Robolectric.buildActivity(SettPasswordActivity.class,
                new Intent().putExtra("phone", PHONE).putExtra("invCode", "")).setup().get();
        // "abc12" has five characters, one short of six; "abc_12345" has a valid length but
        // contains an underscore, which is neither a letter nor a digit.
        for (String bad : new String[]{"abc12", "abc_12345"}) {
            type(password, R.id.edit_password, bad);
            click(password, R.id.right_btn);
            assertEquals(password.getString(R.string.print_psw_include), toast());
            assertNull(AuthSteps.startedScreen(password));
        }
    }

    @Test
    public void thirdWrongCodeSendsANewOne() {
        RegisterActivity register = openRegister();
        type(register, R.id.editPhone, PHONE);
        click(register, R.id.getCode);
        // Polls until the stub server holds a code for this phone.
        String first = Ui.waitFor("the SMS code", () -> sms(PHONE));
        ((android.widget.CheckBox) register.findViewById(R.id.checkbox_agreed)).setChecked(true);
        // A code sure to differ from the real one: 000000, or 111111 if the real code is 000000.
        String wrong = first.equals("000000") ? "111111" : "000000";
        type(register, R.id.editCode, wrong);
        click(register, R.id.btn_next);
        assertEquals("验证码错误", toast());
        click(register, R.id.btn_next);
        // Consumes the second try's toast, so the next toast() reads the answer to the third try.
        toast(); // the second answer before the third try
        click(register, R.id.btn_next);
        // The third wrong try gets its own message; after it, only the newly sent code is
        // accepted.
        assertEquals(register.getString(R.string.error_vaild_code_three), toast());

        // The first code is void now; the one sent anew lets the user go on.
        type(register, R.id.editCode, sms(PHONE));
        click(register, R.id.btn_next);
        next(register, SettPasswordActivity.class);
        // The server now counts "86" + PHONE as verified.
        assertTrue(StubServer.state().isPhoneVerified("86" + PHONE));
    }

    /** RegisterActivity as the login screen's register button opens it. */
    private static RegisterActivity openRegister() {
        LoginActivity login = AuthSteps.loginScreen();
        click(login, R.id.btn_Register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // Both the login and register screens default to area code 86.
        assertEquals("86", ((TextView) register.findViewById(R.id.tv_area)).getText().toString());
        return register;
    }

    /** Taps the avatar, picks a photo from the album and lets the crop screen write its copy. */
    private static void pickAvatar(Activity a) throws Exception {
        // The album result needs a real file, so the app's female icon is copied into the cache to
        // serve as the picked photo.
        File photo = new File(a.getCacheDir(), "me.png");
        Files.copy(new File("src/main/res/mipmap/icon_female.png").toPath(), photo.toPath());
        Dialog dialog = Ui.tapForDialog(a.findViewById(R.id.headImage), SelectImageDialog.class);
        dialog.findViewById(R.id.btn_dialog_mine_header_photo).performClick();
        // The photo button must start the multi-image selector for a result; its answer is
        // delivered by hand with the picked path.
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        // The app then asks for a crop and gives an output Uri. Because no crop screen runs, the
        // photo is copied to that path to act as the cropped file.
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        // Counts the dialogs shown so far; the first one shown after the crop result, at this
        // index, is the upload's loading dialog.
        int mark = Ui.dialogsShown();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        DialogLoading upload = (DialogLoading) ShadowDialog.getShownDialogs().get(mark);
        // The upload is done once that loading dialog closes.
        Ui.until("the avatar uploaded", () -> !upload.isShowing());
    }
}
