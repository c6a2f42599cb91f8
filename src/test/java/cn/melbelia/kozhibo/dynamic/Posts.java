package cn.melbelia.kozhibo.dynamic;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.CateoryDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import stubserver.StubServer;
import stubserver.handlers.DynamicHandler;
import stubserver.model.DynamicPost;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the posts tests: accounts and posts made through the backend, the feed opened as the app does. */
final class Posts {
    static final String AUTHOR = "8613800000001";
    static final String READER = "8613800000002";
    static final String PASSWORD = "abc123";

    private Posts() {
    }

    /** Posts text under label 1 (日常) at 武林广场 as the given session; returns the new post. */
    static DynamicPost post(String session, String text) {
        return post(session, text, 1);
    }

    static DynamicPost post(String session, String text, int labelId) {
        Backend.post(session, "dynamic/sendDynamic.json", "contentText", text, "labelId", String.valueOf(labelId),
                "images", "", "videos", "", "location", "武林广场", "longitude", "120.1633", "latitude", "30.2747",
                "videoImg", "", "videoTime", "");
        return newest();
    }

    static DynamicPost newest() {
        DynamicPost last = null;
        for (DynamicPost p : DynamicHandler.posts(StubServer.state())) {
            if (last == null || p.id > last.id) {
                last = p;
            }
        }
        return last;
    }

    static long idOf(String phone) {
        return StubServer.state().userByPhone(phone).id;
    }

    /** Logs the reader in, opens the Mine tab and its 动态 row: the feed screen. */
    static DynamciActivity openFeed() {
        Activity main = Ui.logIn(READER.substring(2), PASSWORD);
        if (!(main instanceof MainActivity)) {
            main = build(Ui.started(main, MainActivity.class));
        }
        tap(main.findViewById(R.id.rb_main_mine));
        tap(main.findViewById(R.id.rl_dynamic));
        return (DynamciActivity) start(main);
    }

    /** Builds the screen the given one starts (its answers still to come). */
    static Activity start(Activity from) {
        return build(Ui.waitFor(from.getClass().getSimpleName() + " to start a screen", () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    return i;
                }
            }
            return null;
        }));
    }

    /** The child finished: its result goes back to the parent that started it for one. */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Ui.settle(300);
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) {
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device knows where it is (by the West Lake): location allowed, a network fix. */
    static void locateDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.259);
        here.setLongitude(120.131);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * Taps the view and lets the main looper run: ButterKnife's click listeners ignore a second tap until the
     * looper has run once after the first, as on a device.
     */
    static void tap(View v) {
        v.performClick();
        Ui.settle(300);
    }

    /** Fails with what the screen shows unless it comes to show all the texts. */
    static void assertShows(Activity a, String... texts) {
        Ui.until("the screen to show " + Arrays.toString(texts), () -> texts(a).containsAll(Arrays.asList(texts)));
    }

    /** The shown row of the list whose texts contain the given one, once the list shows it. */
    static View row(ListView list, String text) {
        return Ui.waitFor("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (Ui.visibleTexts(child).contains(text)) {
                    return child;
                }
            }
            return null;
        });
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }

    /** Taps the view and the label in the CateoryDialog the tap shows. */
    static void pickLabel(View tap, String label) {
        Dialog dialog = Ui.tapForDialog(tap, CateoryDialog.class);
        GridView grid = (GridView) dialog.findViewById(R.id.gridview);
        Ui.until("the labels in the dialog", () -> grid.getAdapter().getCount() > 0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            TextView cell = (TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.rb_cate);
            if (label.contentEquals(cell.getText())) {
                grid.performItemClick(cell, i, i);
                return;
            }
        }
        throw new AssertionError(label);
    }
}
