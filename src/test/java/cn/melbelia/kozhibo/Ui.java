package cn.melbelia.kozhibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.shadows.ShadowDialog;

import com.library.dialog.DialogLoading;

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

    /** How long a test waits for what a tap or a request brings about, however busy the machine is. */
    public static final long BOUND = 20000;

    /** Runs the main looper until done holds; fails after BOUND, naming what it waited for. */
    public static void until(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + BOUND;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited " + BOUND / 1000 + " s for " + what);
            }
            settle(20);
        }
    }

    /** Runs the main looper until value gives something (not null), and returns it; fails after BOUND. */
    public static <T> T waitFor(String what, Supplier<T> value) {
        List<T> got = new ArrayList<>();
        until(what, () -> {
            T v = value.get();
            return v != null && got.add(v);
        });
        return got.get(0);
    }

    /** How many dialogs have been shown so far: a mark for dialog(kind, mark). */
    public static int dialogsShown() {
        return ShadowDialog.getShownDialogs().size();
    }

    /**
     * Waits for the newest showing dialog of this kind that was shown after mark; a screen's loading dialog
     * (shown while a list loads) is never taken for it.
     */
    public static <T extends Dialog> T dialog(Class<T> kind, int mark) {
        return waitFor(kind.getSimpleName() + " shown", () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= mark; i--) {
                Dialog d = shown.get(i);
                if (kind.isInstance(d) && d.isShowing() && (kind == DialogLoading.class || !(d instanceof DialogLoading))) {
                    return kind.cast(d);
                }
            }
            return null;
        });
    }

    /** Whether a loading dialog of the screen shows (a request of the screen waits for its answer). */
    public static boolean loading(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            while (c != a && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d instanceof DialogLoading && d.isShowing() && c == a) {
                return true;
            }
        }
        return false;
    }

    /** Taps the view and waits for the dialog of this kind that the tap shows. */
    public static <T extends Dialog> T tapForDialog(View v, Class<T> kind) {
        int mark = dialogsShown();
        v.performClick();
        return dialog(kind, mark);
    }

    /** A finger drags dy pixels over the view and lets go: down (dy > 0) pulls to refresh, up loads more. */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Waits for from to start this screen and takes its intent off the started list (other starts are passed over). */
    public static Intent started(Activity from, Class<? extends Activity> screen) {
        return waitFor(screen.getSimpleName() + " started", () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    return i;
                }
            }
            return null;
        });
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
        // the login, the live and the IM logins answer one after another: wait for the screen to close
        until("the login screen to close", login::isFinishing);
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
