package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps the mall tests share: a buyer, going from screen to screen, tapping and reading what shows. */
final class MallSteps {
    static final String PHONE = "13800000017";
    static final String PASSWORD = "123456";

    private MallSteps() {
    }

    /** Signs the buyer up (through the SMS sign-up) and returns the session, for driving the server as the buyer. */
    static String signUpBuyer() {
        return Backend.signUp("86" + PHONE, PASSWORD, "小买家");
    }

    static User buyer() {
        return StubServer.state().userByPhone("86" + PHONE);
    }

    /** Logs the signed-up buyer in through the login screen and opens the Mall tab, once it shows its goods; returns MainActivity. */
    static Activity openMallTab() {
        Activity main = Ui.logIn(PHONE, PASSWORD);
        click(main.findViewById(R.id.rb_main_mall));
        Ui.until("the Mall tab's goods", () -> ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("main_tab_2") != null && mallTab(main) != null && grid(main).getChildCount() > 0);
        return main;
    }

    /** Waits for from to start the activity and builds it (as Android would show it). */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent i = Ui.started(from, expected);
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(expected, i).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** Waits until the screen (or dialog) under root shows all the texts (what the server's answers fill in). */
    static void showing(View root, String... wanted) {
        Ui.until(java.util.Arrays.toString(wanted) + " shown", () -> Ui.visibleTexts(root).containsAll(java.util.Arrays.asList(wanted)));
    }

    static void showing(Activity a, String... wanted) {
        showing(a.getWindow().getDecorView(), wanted);
    }

    /** Waits for the payment sheet to read the balance (it shows nothing of it; its balance row compares with it). */
    static void balanceRead(cn.melbelia.kozhibo.ui.mall.OrderPayActivity pay) {
        Ui.until("the payment sheet to read the balance",
                () -> org.robolectric.util.ReflectionHelpers.getField(pay, "balanceDto") != null);
    }

    /** How many toasts were shown so far: a mark for untilToast. */
    static int toasts() {
        return ShadowToast.shownToastCount();
    }

    /** Waits for a toast shown after mark that reads text. */
    static void untilToast(int mark, String text) {
        Ui.until("the toast \"" + text + "\"", () -> ShadowToast.shownToastCount() > mark && text.equals(toast()));
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS =
            new java.util.WeakHashMap<>();

    /** Brings an activity opened with next back to the front, as when the screen above it closes. */
    static void backTo(Activity a) {
        CONTROLLERS.get(a).pause().resume();
    }

    /** Fails if from started an activity of the class (other screens it started are passed over). */
    static void assertNotStarted(Activity from, Class<? extends Activity> unexpected) {
        Intent i;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && unexpected.getName().equals(i.getComponent().getClassName())) {
                fail(unexpected.getSimpleName() + " was opened");
            }
        }
    }

    /** Hands the result a finished child activity set back to the activity that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        Intent started = child.getIntent();
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Ui.settle(100);
    }

    /** Taps a view and lets the tap's work run (ButterKnife ignores a second tap until the looper has run). */
    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        Ui.settle(150);
    }

    /** Taps the shown TextView (or button) under root whose text is text. */
    static void clickText(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" among " + Ui.visibleTexts(root), v);
        click(v);
    }

    static View find(View v, String text) {
        return Ui.text(v, text);
    }

    /** The row of a list or grid that shows text. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        fail("no row \"" + text + "\" among " + Ui.visibleTexts(list));
        return null;
    }

    static void type(Activity a, int editId, String text) {
        ((EditText) a.findViewById(editId)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static java.util.List<String> screen(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    static java.util.List<String> screen(Dialog d) {
        return Ui.visibleTexts(d.getWindow().getDecorView());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The Mall tab's view (other tabs use some of the same ids). */
    static View mallTab(Activity main) {
        return ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("main_tab_2").getView();
    }

    /** The goods grid of the Mall tab. */
    static RecyclerView grid(Activity main) {
        return (RecyclerView) mallTab(main).findViewById(R.id.common_rv);
    }
}
