package cn.melbelia.kozhibo;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: wait for the backend's answers on the main looper, read what the screen shows. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper for about the given time, so answers posted from OkHttp threads are handled. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in as a user would: LoginActivity with the phone (without area code; the screen's area code is 86)
     * and password, the agreement ticked, the login button tapped. Returns the activity that the login opened.
     */
    public static android.app.Activity logIn(String phone, String password) {
        cn.melbelia.kozhibo.ui.auth.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(cn.melbelia.kozhibo.ui.auth.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.edit_account)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.edit_password)).setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkbox_agreed)).setChecked(true);
        login.findViewById(R.id.btn_Login).performClick();
        // the login, the live and the IM logins answer one after another: wait (at most 8 s) for the screen to close
        for (int i = 0; i < 40 && !login.isFinishing(); i++) {
            settle(200);
        }
        settle(300);
        android.content.Intent next = shadowOf(login).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            // the system's permission request (LiveLoginActivity asks for permissions) is not a screen
            next = shadowOf(login).getNextStartedActivity();
        }
        return next == null ? login : org.robolectric.Robolectric.buildActivity(
                (Class<? extends android.app.Activity>) classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<?> classOf(android.content.Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Texts of the shown TextViews (buttons, edits included), top to bottom. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The shown TextView with exactly this text under root, or null. */
    public static TextView text(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The row of an adapter view (a direct child of list) that shows the text. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + Ui.visibleTexts(list));
    }
}
