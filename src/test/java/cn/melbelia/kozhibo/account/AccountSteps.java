package cn.melbelia.kozhibo.account;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** What the account, earnings and settings tests share: the user 13800160001, the Mine tab, the next screen. */
final class AccountSteps {
    static final String PHONE = "13800160001";
    static final String PASSWORD = "abc12345";
    /** The session of the last signUp (to drive the server as the user's other device). */
    static String session;

    private AccountSteps() {
    }

    /** Signs the user up through the real SMS sign-up; returns it as the server holds it. */
    static User signUp() {
        session = Backend.signUp("86" + PHONE, PASSWORD, "小明");
        return me();
    }

    static User me() {
        return StubServer.state().userByPhone("86" + PHONE);
    }

    /** Logs in through the login screen and opens the Mine tab; returns the main screen. */
    static MainActivity mineTab() {
        return mineTab((MainActivity) Ui.logIn(PHONE, PASSWORD));
    }

    /** Opens the Mine tab of the main screen a login opened, once it shows the profile the server sent. */
    static MainActivity mineTab(MainActivity main) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request is not a screen
        }
        main.findViewById(R.id.rb_main_mine).performClick();
        Ui.until("the Mine tab's profile", () -> mine(main) != null
                && ((android.widget.TextView) mine(main).findViewById(R.id.tv_signture)).getText().length() > 0);
        return main;
    }

    private static View mine(MainActivity main) {
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("main_tab_4");
        return mine == null ? null : mine.getView();
    }

    /** Taps the row of the Mine tab and opens the screen it starts. */
    static <T extends Activity> T fromMine(MainActivity main, int rowId, Class<T> expected) {
        mine(main).findViewById(rowId).performClick();
        return next(main, expected);
    }

    /** Taps the view and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        click(from, id);
        return next(from, expected);
    }

    /** The expected screen, once the activity started it, created and shown (a test waits for the answers it reads). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, Ui.started(from, expected)).setup().get();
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
        Ui.settle(100);
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    /** The texts of every row the list's adapter holds (the list need not be laid out; none before it has an adapter). */
    static List<String> rows(Activity a, int listId) {
        android.widget.ListView list = (android.widget.ListView) a.findViewById(listId);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            allTexts(list.getAdapter().getView(i, null, list), out);
        }
        return out;
    }

    /** The texts of the visible TextViews under v, whether attached to a window or not. */
    static void allTexts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString().trim());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                allTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view and waits for the toast that says the text (a check's at once, an answer's when it lands). */
    static void clickForToast(View v, String text) {
        v.performClick();
        Ui.until("the toast " + text, () -> text.equals(toast()));
    }
}
