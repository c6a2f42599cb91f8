package cn.melbelia.kozhibo.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.dialog.HintDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the Mine tests share: accounts 138001500{n} (password abc12345) made through the real sign-up,
 * the Mine tab reached by logging in, the screens it opens, and results handed back as Android would.
 */
final class MineSteps {
    static final String PASSWORD = "abc12345";

    private MineSteps() {
    }

    static String phone(int n) {
        return String.format("138001500%02d", n);
    }

    /** Signs 138001500{n} up with the nickname; returns its session (the user's other device). */
    static String signUp(int n, String nickName) {
        return Backend.signUp("86" + phone(n), PASSWORD, nickName);
    }

    static User user(int n) {
        return StubServer.state().userByPhone("86" + phone(n));
    }

    /** Logs user n in through the login screen and opens the Mine tab; returns the main screen. */
    static MainActivity mineTab(int n) {
        return mineTab((MainActivity) Ui.logIn(phone(n), PASSWORD));
    }

    /** Opens the Mine tab of the logged-in main screen, once it shows the profile the server sent (its rows need it). */
    static MainActivity mineTab(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request is not a screen
        }
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.until("the Mine tab's profile", () -> mine(main) != null && text(mine(main), R.id.tv_signture).length() > 0);
        return main;
    }

    /** The Mine tab's view (null until the tab is shown). */
    static View mine(MainActivity main) {
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        return mine == null ? null : mine.getView();
    }

    /** Taps the view of the Mine tab and opens the screen it starts. */
    static <T extends Activity> T fromMine(MainActivity main, int id, Class<T> expected) {
        mine(main).findViewById(id).performClick();
        return next(main, expected);
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        return open(from, from.findViewById(id), expected);
    }

    static <T extends Activity> T open(Activity from, View view, Class<T> expected) {
        view.performClick();
        return next(from, expected);
    }

    /** The expected screen, once the activity started it, created and shown (a test waits for the answers it reads). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, Ui.started(from, expected)).setup().get();
    }

    /** The screen the activity started last (the system's permission request left aside), or null. */
    static Intent startedScreen(Activity from) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /** Hands the result of the finished screen back to the screen that started it for a result. */
    static void back(Activity caller, Activity finished) {
        Ui.until(finished.getClass().getSimpleName() + " to close", finished::isFinishing);
        assertTrue(finished.getClass().getSimpleName() + " is still open", finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        v.performClick();
        Ui.settle(100);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view; the HintDialog it shows says the text; taps its confirm button. */
    static void confirm(View tap, String text) {
        Dialog d = Ui.tapForDialog(tap, HintDialog.class);
        assertTrue(Ui.visibleTexts(d.getWindow().getDecorView()).contains(text));
        d.findViewById(R.id.commit).performClick();
    }

    /** Waits until the label of the screen says the text (an answer of the server sets it). */
    static void shows(Activity a, int id, String text) {
        Ui.until(a.getClass().getSimpleName() + " showing " + text, () -> text.equals(text(a, id)));
    }
}
