/*
 * Signs a user up through the backend, logs in by phone, and opens the anchor application from the
 * Mine tab's anchor row. One test fills every field, picks a photo and agrees to the terms, then
 * checks the finished screen's result, the application stored by the stub server, and that the row
 * afterwards opens the waiting screen. The other test presses submit after each field, so each
 * toast shows the next check the form makes, and it verifies that nothing reached the server.
 * openAnchorEntry waits for the loaded profile before tapping the row.
 */
package cn.melbelia.kozhibo.live;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.live.ApplyAnchorActivity;
import cn.melbelia.kozhibo.ui.live.ShowLiveTextActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user applies to become an anchor from the Mine tab; the form's checks. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApplyAnchorTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void appliesFromMineTabAndThenSeesTheApplicationWaiting() {
        // Sign-up stores the number with the 86 prefix and login uses the bare number; userByPhone
        // below looks the user up with the prefix.
        Backend.signUp("8613900000001", "abc123", "小李");
        MainActivity main = (MainActivity) Ui.logIn("13900000001", "abc123");
        ApplyAnchorActivity apply = openAnchorEntry(main, ApplyAnchorActivity.class);
        type(apply, R.id.edit_activity_autonym_name, "李四");
        type(apply, R.id.edit_activity_autonym_telnumber, "13900000001");
        type(apply, R.id.edit_activity_autonym_idcard, "110101199001011234");
        ((RadioButton) apply.findViewById(R.id.radioBtn_activity_autonym_woman)).performClick();
        LiveTests.pickPhoto(apply, R.id.img_activity_autonym_add, false);
        ((CheckBox) apply.findViewById(R.id.checkbox_agreed)).setChecked(true);
        apply.findViewById(R.id.btn_activity_autonym_submit).performClick();
        Ui.until("the application sent", apply::isFinishing);

        assertTrue(apply.isFinishing());
        // The form returns RESULT_OK to whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        User u = StubServer.state().userByPhone("8613900000001");
        // Status 1 marks a sent application; the other test expects 0 while nothing has been sent.
        assertEquals(1, u.liveApplyStatus);
        // Applications are stored by user id, as a map of the submitted fields.
        Map<?, ?> sent = (Map<?, ?>) StubServer.state().table("liveApplications").get(u.id);
        assertEquals("李四", sent.get("name"));
        // Picking the woman radio button is sent as 女.
        assertEquals("女", sent.get("sex"));
        assertEquals("110101199001011234", sent.get("idCard"));
        // The picked photo is uploaded first and stored as a path under /files/.
        assertTrue(String.valueOf(sent.get("image")).contains("/files/"));

        // The application now waits for review.
        ShowLiveTextActivity wait = openAnchorEntry(main, ShowLiveTextActivity.class);
        assertTrue(Ui.visibleTexts(wait.getWindow().getDecorView()).contains(wait.getString(R.string.has_apply_wait)));
    }

    @Test
    public void formChecksEachFieldInOrderAndSendsNothing() {
        Backend.signUp("8613900000002", "abc123", "小王");
        MainActivity main = (MainActivity) Ui.logIn("13900000002", "abc123");
        ApplyAnchorActivity apply = openAnchorEntry(main, ApplyAnchorActivity.class);
        // With nothing typed, the first failing check is the real name.
        expectToast(apply, R.string.print_real_name);
        type(apply, R.id.edit_activity_autonym_name, "王五");
        expectToast(apply, R.string.print_mobile);
        type(apply, R.id.edit_activity_autonym_telnumber, "13900000002");
        // The next checks after the name and phone are the ID number, then the sex.
        expectToast(apply, R.string.print_zhengjian);
        type(apply, R.id.edit_activity_autonym_idcard, "110101199001015678");
        expectToast(apply, R.string.select_sex_type);
        ((RadioButton) apply.findViewById(R.id.radioBtn_activity_autonym_man)).performClick();
        expectToast(apply, R.string.upload_picture);
        LiveTests.pickPhoto(apply, R.id.img_activity_autonym_add, false);
        // With everything filled except the agreement box, the last check fails.
        expectToast(apply, R.string.agree_procotal);

        // Because every submit was refused, the user's status stays 0 and no application is
        // stored.
        assertEquals(0, StubServer.state().userByPhone("8613900000002").liveApplyStatus);
        assertTrue(StubServer.state().table("liveApplications").isEmpty());
    }

    /** Mine tab, then the anchor row: the app asks the server for the application state and opens screen. */
    private static <T extends Activity> T openAnchorEntry(MainActivity main, Class<T> screen) {
        main.findViewById(R.id.rb_main_mine).performClick();
        // the row answers once the tab holds the user's profile (its signature line is filled then)
        Ui.until("the anchor row and the profile", () -> main.findViewById(R.id.rl_zhubo).isShown()
                && ((TextView) main.findViewById(R.id.tv_signture)).length() > 0);
        // The row is known to be shown at this point; it is checked again before the tap so a
        // failure points here.
        assertTrue(main.findViewById(R.id.rl_zhubo).isShown());
        main.findViewById(R.id.rl_zhubo).performClick();
        // Which screen the row opens depends on the application state, so the caller names the
        // expected class.
        return LiveTests.next(main, screen);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void expectToast(Activity a, int message) {
        a.findViewById(R.id.btn_activity_autonym_submit).performClick();
        // The form's checks run on the click itself, so a short settle is enough before reading
        // the latest toast.
        Ui.settle(100);
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
