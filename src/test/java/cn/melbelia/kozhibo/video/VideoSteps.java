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
import android.view.inputmethod.EditorInfo;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        Ui.settle(1500);
        Fragment video = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_1");
        RecyclerView list = video.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        return next(main, VideoOrPictureDetailActivity.class);
    }

    /** Builds the activity that from started last (as Android shows it) and lets its answers arrive. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        Ui.settle(1200);
        return a;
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
        Ui.settle(1200);
    }

    /** Taps the page's menu button and returns the menu it drops down. */
    static PopupWindow menu(VideoOrPictureDetailActivity page) {
        click(page.findViewById(R.id.iv_menu));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The dialog of the class that shows now. */
    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows");
    }

    static List<String> texts(Dialog d) {
        return Ui.visibleTexts(d.getWindow().getDecorView());
    }

    static List<String> texts(Activity a) {
        return Ui.visibleTexts(a.getWindow().getDecorView());
    }
}
