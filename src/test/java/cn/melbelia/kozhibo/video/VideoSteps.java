package cn.melbelia.kozhibo.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.HotMedia;
import stubserver.model.HotStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the short-video tests share: the author and a viewer, publishing, the feed, a post's page. */
final class VideoSteps {
    static final String PASSWORD = "abc12345";
    static final String AUTHOR = "13900001301";
    static final String VIEWER = "13900001302";

    private VideoSteps() {
    }

    /** Signs a phone (without area code) up through the SMS sign-up; returns its session. */
    static String signUp(String phone, String nickName) {
        return Backend.signUp("86" + phone, PASSWORD, nickName);
    }

    static User user(String phone) {
        return StubServer.state().userByPhone("86" + phone);
    }

    /**
     * The author's app uploads a video file to the file host and publishes it (api/media/pay.json, as the
     * publishing screen does); more are further form fields. Returns the post's id.
     */
    static long publishVideo(String session, String details, String... more) {
        String key = "video-" + details.hashCode() + ".mp4";
        StubServer.state().files.put(key, new byte[4096], "video/mp4");
        List<String> fields = new ArrayList<>(Arrays.asList("type", "1", "url", StubServer.state().fileUrl(key),
                "videoTime", "15", "details", details));
        fields.addAll(Arrays.asList(more));
        JsonObject r = Backend.post(session, "/api/media/pay.json", fields.toArray(new String[0]));
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return Long.parseLong(r.get("object").getAsString());
    }

    /** As publishVideo, for a post of two pictures (their URLs comma-separated in url). */
    static long publishPictures(String session, String details) {
        String urls = "";
        for (String key : new String[]{"photo-1.png", "photo-2.png"}) {
            StubServer.state().files.put(key, new byte[64], "image/png");
            urls += (urls.isEmpty() ? "" : ",") + StubServer.state().fileUrl(key);
        }
        JsonObject r = Backend.post(session, "/api/media/pay.json", "type", "2", "url", urls, "details", details);
        assertEquals(r.toString(), 0, r.get("code").getAsInt());
        return Long.parseLong(r.get("object").getAsString());
    }

    static HotMedia media(long mid) {
        return HotStore.of(StubServer.state()).find(mid);
    }

    /** Opens the Video tab of MainActivity and taps the first post of its first tab; returns the post's page. */
    static VideoOrPictureDetailActivity openFirstPost(Activity main) {
        click(main.findViewById(R.id.rb_main_video));
        RecyclerView list = Ui.waitFor("the video tab's first post", () -> {
            Fragment video = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_1");
            List<Fragment> tabs = video == null ? null : video.getChildFragmentManager().getFragments();
            View tab = tabs == null || tabs.isEmpty() ? null : tabs.get(0).getView();
            RecyclerView l = tab == null ? null : tab.findViewById(R.id.recyclerView);
            return l != null && l.findViewHolderForAdapterPosition(0) != null ? l : null;
        });
        click(list.findViewHolderForAdapterPosition(0).itemView);
        return page(main);
    }

    /** The post's page that from started, once it shows the post (its author's name). */
    static VideoOrPictureDetailActivity page(Activity from) {
        VideoOrPictureDetailActivity page = next(from, VideoOrPictureDetailActivity.class);
        TextView author = page.findViewById(R.id.tv_name);
        Ui.until("the post's page to show the post", () -> author.getText().length() > 0);
        return page;
    }

    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();

    /** Waits for from to start the screen and builds it as Android shows it; its answers arrive later. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = Ui.started(from, type);
        ActivityController<T> c = Robolectric.buildActivity(type, i).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** The screen a is shown again (a screen it opened has closed): paused and resumed. */
    static void back(Activity a) {
        CONTROLLERS.get(a).pause().resume();
    }
    /** The class of the activity that from started last (null if none). */
    static String started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Taps a view and lets its work run (ButterKnife ignores another tap until the looper has run). */
    static void click(View v) {
        assertNotNull(v);
        v.performClick();
        Ui.settle(200);
    }

    /** Types text into the edit and presses the keyboard's send key. */
    static void send(EditText edit, String text) {
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Ui.settle(200);
    }

    /** Taps the page's menu button and returns the menu it drops down. */
    static PopupWindow menu(VideoOrPictureDetailActivity page) {
        click(page.findViewById(R.id.iv_menu));
        return Ui.waitFor("the page's menu", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.tv_report) != null ? p : null;
        });
    }

    static List<String> texts(Dialog d) {
        return Ui.visibleTexts(d.getWindow().getDecorView());
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }
}
