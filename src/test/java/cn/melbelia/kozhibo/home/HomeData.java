package cn.melbelia.kozhibo.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the home tests share: accounts (phones 138000000xx, password 123456) made through the real sign-up,
 * anchors the operator approved going live through the API, and finding and tapping what the screen shows.
 */
final class HomeData {
    static final String PASSWORD = "123456";

    private HomeData() {
    }

    /** Signs 138000000{n} up with the nickname; returns its session. */
    static String user(int n, String nickName) {
        return Backend.signUp("86" + phone(n), PASSWORD, nickName);
    }

    static String phone(int n) {
        return String.format("138000000%02d", n);
    }

    static long id(int n) {
        return StubServer.state().userByPhone("86" + phone(n)).id;
    }

    /** An approved anchor (the operator passed the application) opens a room of the category; returns its session. */
    static String anchorLive(int n, String nickName, String liveType, String password, String lat, String lng) {
        String session = user(n, nickName);
        StubServer.state().userByPhone("86" + phone(n)).liveApplyStatus = 3;
        Backend.post(session, "startlive/createLiveRoom.json", "description", nickName + "的直播间", "liveType", liveType,
                "image", "", "province", "浙江省", "city", "杭州市", "type", password.isEmpty() ? "1" : "2",
                "password", password, "lng", lng, "lat", lat, "windowsStatus", "0");
        return session;
    }

    /**
     * Logs user n in through the login screen; the app opens its main screen on the Home tab. What the main
     * screen started on its own (the permission request) is left out of what the tests look at.
     */
    static MainActivity logIn(int n) {
        MainActivity main = (MainActivity) Ui.logIn(phone(n), PASSWORD);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop it
        }
        return main;
    }

    static Fragment homeTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_0");
    }

    /** The view of the Home tab's page at the position (null until the backend's categories made it). */
    static View page(MainActivity main, int position) {
        Fragment f = homeTab(main).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return f == null ? null : f.getView();
    }

    /** The shown TextView with exactly this text under root (null if none). */
    static TextView text(View root, String text) {
        return Ui.text(root, text);
    }

    /** The row of an adapter view (a direct child of list) that shows the text. */
    static View row(ViewGroup list, String text) {
        return Ui.row(list, text);
    }

    /** The intent of the expected screen, once the given one started it. */
    static Intent started(Activity from, Class<? extends Activity> expected) {
        return Ui.started(from, expected);
    }

    /** The expected screen, once the given one started it, created and shown as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }
}
