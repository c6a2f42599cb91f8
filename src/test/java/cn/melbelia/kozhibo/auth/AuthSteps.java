package cn.melbelia.kozhibo.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** Steps the sign-in tests share: follow the screens the app opens, type, read toasts and the server. */
final class AuthSteps {
    static final String PASSWORD = "abc12345";
    /** Toasts shown before the last tap or the last screen opened: toast() waits for one after them. */
    private static int toastMark;

    private AuthSteps() {
    }

    /**
     * A fresh start: the server back to its seed, and no IM login left over from an earlier test (the IM
     * stand-in is one object for the whole run; the app starting anew has none).
     */
    static void freshStart() {
        StubServer.reset();
        com.tencent.TIMManager.getInstance().logout(null);
        toastMark = 0;
    }

    /** Waits for from to start the screen of this class, then builds and starts it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = Ui.started(from, expected);
        toastMark = ShadowToast.shownToastCount();
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        Ui.settle(100);
        return activity;
    }

    /** The screen the activity opened last (the system's permission request left aside), or null. */
    static Intent startedScreen(Activity from) {
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        toastMark = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        Ui.settle(100);
    }

    /** LoginActivity as the app opens it, with the agreement ticked. */
    static LoginActivity loginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox_agreed)).setChecked(true);
        return login;
    }

    /** The latest toast, once one has been shown since the last tap (click) or screen opened (next). */
    static String toast() {
        Ui.until("a toast", () -> ShadowToast.shownToastCount() > toastMark);
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean shows(Activity a, String text) {
        return Ui.visibleTexts(a.getWindow().getDecorView()).contains(text);
    }

    static User user(String phone) {
        return StubServer.state().userByPhone("86" + phone);
    }

    /** The last SMS code the server sent to the phone (area code 86). */
    static String sms(String phone) {
        return StubServer.state().smsOutbox.get("86" + phone);
    }

    /** Whether the server holds an open app session, an iLive login and an IM login of the user. */
    static boolean loggedInOnServer(User u) {
        return StubServer.state().sessions.containsValue(u.id)
                && StubServer.state().table("iliveLogins").containsKey(u.account)
                && StubServer.state().table("im.sessions").containsValue(u.account);
    }
}
