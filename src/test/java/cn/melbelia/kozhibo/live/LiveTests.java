package cn.melbelia.kozhibo.live;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.library.dialog.HintDialog;
import com.tencent.ilivesdk.core.ILiveRoomManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.HomeCateDialog;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.live.LaunchLiveActivity;
import cn.melbelia.kozhibo.ui.live.LiveArticleActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the live-room tests: a second device that goes live through the backend, screens by intent. */
final class LiveTests {
    private LiveTests() {
    }

    /** Another device: an approved anchor that is live in its room (server room and iLive room). */
    static final class Host {
        String session;
        User user;
        long roomId;
        int roomNumber;
        String instance;

        /** A text message in the iLive room, as the host's app sends it. */
        void say(String text) {
            Backend.post(null, "/ilive/room/send", "identifier", user.account, "instance", instance,
                    "roomId", String.valueOf(roomNumber), "type", "text", "content", text);
        }
    }

    static stubserver.model.LiveRoom hostRoom(Host h) {
        return (stubserver.model.LiveRoom) StubServer.state().table("liveRooms").get(h.roomId);
    }

    /** Signs up, is approved by the operator and goes live (type 1 public, 2 with the password). */
    static Host hostGoesLive(String phone, String nickName, int type, String password) {
        Host h = new Host();
        h.session = Backend.signUp(phone, "abc123", nickName);
        h.user = StubServer.state().userByPhone(phone);
        approve(h.user);
        JsonObject room = Backend.post(h.session, "startlive/createLiveRoom.json", "description", nickName + "的直播",
                "liveType", "聊天", "image", "", "province", "", "city", "", "type", String.valueOf(type),
                "password", password, "lng", "", "lat", "", "windowsStatus", "0").getAsJsonObject("data");
        h.roomId = room.get("id").getAsLong();
        h.roomNumber = room.get("roomNumber").getAsInt();
        h.instance = Backend.post(null, "/ilive/login", "identifier", h.user.account, "userSig", h.user.sign)
                .getAsJsonObject("data").get("instance").getAsString();
        Backend.post(null, "/ilive/room/create", "identifier", h.user.account, "instance", h.instance,
                "roomId", String.valueOf(h.roomNumber));
        return h;
    }

    /** Another device that enters a room as a viewer (checks the room, joins its iLive room, asks for the room info). */
    static final class Viewer {
        String session;
        User user;
        String instance;
        int roomNumber;

        void say(String text) {
            Backend.post(null, "/ilive/room/send", "identifier", user.account, "instance", instance,
                    "roomId", String.valueOf(roomNumber), "type", "text", "content", text);
        }
    }

    static Viewer viewerEnters(long roomId, int roomNumber, String phone, String nickName) {
        Viewer v = new Viewer();
        v.session = Backend.signUp(phone, "abc123", nickName);
        v.user = StubServer.state().userByPhone(phone);
        v.roomNumber = roomNumber;
        Backend.post(v.session, "live/validateLiveRoomPass.json", "id", String.valueOf(roomId), "password", "");
        v.instance = Backend.post(null, "/ilive/login", "identifier", v.user.account, "userSig", v.user.sign)
                .getAsJsonObject("data").get("instance").getAsString();
        Backend.post(null, "/ilive/room/join", "identifier", v.user.account, "instance", v.instance,
                "roomId", String.valueOf(roomNumber));
        Backend.post(v.session, "live/getLiveRoomInfo.json", "id", String.valueOf(roomId));
        return v;
    }

    /** Waits for the HintDialog shown after mark and confirms it (its right-hand button). */
    static void confirm(int mark) {
        Ui.dialog(HintDialog.class, mark).findViewById(R.id.commit).performClick();
    }

    /** The operator passes the user's anchor application. */
    static void approve(User u) {
        Backend.post(null, "/operator/liveApplication", "userId", String.valueOf(u.id), "status", "3");
    }

    /** Leaves an iLive room a former test's screen may still hold (the stand-in is one per process). */
    static void leaveAnyRoom() {
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            ILiveRoomManager.getInstance().quitRoom(null);
        }
    }

    /** The device is by the West Lake (the seed's places), location allowed. */
    static void deviceAtWestLake() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(30.259);
        l.setLongitude(120.13);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, l);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** The publish button in the middle of the tab bar, then 开直播. */
    static LaunchLiveActivity openLaunch(MainActivity main) {
        AlertDialog choose = Ui.tapForDialog(main.findViewById(R.id.img_main_publish), AlertDialog.class);
        clickItem(choose.getListView(), 1);
        LaunchLiveActivity launch = next(main, LaunchLiveActivity.class);
        Ui.until("the live categories", () -> !Ui.loading(launch));
        return launch;
    }

    /** A tap on row position of a list or grid. */
    static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The photo cell's sheet, the album picker answering with one image, then (cover) the system's crop. */
    static void pickPhoto(Activity a, int photoCell, boolean crop) {
        Ui.tapForDialog(a.findViewById(photoCell), SelectImageDialog.class)
                .findViewById(R.id.btn_dialog_mine_header_photo).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(writePhoto(new File(a.getCacheDir(), "photo.png")).getAbsolutePath());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        if (crop) {
            Intent cropper = shadowOf(a).getNextStartedActivityForResult().intent;
            Uri out = cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writePhoto(new File(out.getPath()));
            shadowOf(a).receiveResult(cropper, Activity.RESULT_OK, null);
        }
        Ui.until("the photo taken in", () -> !Ui.loading(a));
    }
    /** Waits for the room screen to be in its iLive room and to show the server's guest list. */
    static BizLiveActivity inRoom(BizLiveActivity room) {
        Ui.until("the room entered and its guests shown", () -> ILiveRoomManager.getInstance().isEnterRoom()
                && ((TextView) room.findViewById(R.id.tv_member_count)).length() > 0);
        return room;
    }

    static File writePhoto(File f) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /**
     * The launch form filled in (description, category 聊天, cover, public), 开始直播, the agreement's 开始直播:
     * returns the room screen the app opens as host.
     */
    static BizLiveActivity goLive(MainActivity main, String description) {
        LaunchLiveActivity launch = openLaunch(main);
        ((EditText) launch.findViewById(R.id.et_content)).setText(description);
        Dialog cates = Ui.tapForDialog(launch.findViewById(R.id.ll_add_live_type), HomeCateDialog.class);
        clickItem((AdapterView<?>) cates.findViewById(R.id.gridview), 4);
        pickPhoto(launch, R.id.img_activity_autonym_add, true);
        launch.findViewById(R.id.btn_start_live).performClick();
        LiveArticleActivity article = next(launch, LiveArticleActivity.class);
        article.findViewById(R.id.btn_start_live).performClick();
        return inRoom(next(article, BizLiveActivity.class));
    }

    /** Builds the activity the intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for from to start this screen, then builds and shows it. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        return LiveTests.<T>start(Ui.started(from, screen)).get();
    }

    /**
     * The intent of the screen started last, or null; the older ones are dropped (Robolectric keeps one queue
     * for the app and hands out the most recent first).
     */
    static Intent startedScreen(Activity from) {
        Intent latest = null;
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            if (latest == null && i.getComponent() != null) {
                latest = i;
            }
        }
        return latest;
    }

    /** The shown view whose text is text (a tab, a list row...), or null. */
    static View viewWithText(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
