package cn.melbelia.kozhibo.shoot;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.recordVideo.ShootActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootPreViewActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the shooting tests. The device: a back and a front camera, the camera, microphone and
 * storage permissions granted, a media player that opens any file, and a media store holding the local
 * videos a test puts there. The user: signed up, logged in, on the main screen. The test classes
 * instrument the recordVideo package, so its System.currentTimeMillis() follows Robolectric's clock and
 * a recording of 15 s passes in idleFor. The shooting screens opened here are closed in closeAll, as
 * leaving them does (the engine and the music player are released).
 */
final class Shooting {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Shooting() {
    }

    static void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaStoreVideos.rows.clear();
        Robolectric.setupContentProvider(MediaStoreVideos.class, MediaStore.AUTHORITY);
    }

    static void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
    }

    /** Signs the phone (without area code) up and logs in; returns the main screen. */
    static Activity logIn(String phone) {
        Backend.signUp("86" + phone, "abc123", "拍客" + phone.substring(phone.length() - 2));
        return Ui.logIn(phone, "abc123");
    }

    /** Taps publish on the main screen and picks "拍视频"; returns the shooting screen. */
    static ShootActivity openShoot(Activity main) {
        AlertDialog pick = Ui.tapForDialog(main.findViewById(R.id.img_main_publish), AlertDialog.class);
        assertEquals(main.getString(R.string.main_publish_video), ((android.widget.TextView) pick.getListView().getChildAt(0)).getText().toString());
        pick.getListView().performItemClick(pick.getListView().getChildAt(0), 0, 0);
        return open(Ui.started(main, ShootActivity.class));
    }

    /** Taps record and lets the seconds pass; returns the intent of the preview that then opened. */
    static Intent recordFor(ShootActivity shoot, int seconds) {
        tap(shoot.findViewById(R.id.iv_shoot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(500));
        return Ui.started(shoot, ShootPreViewActivity.class);
    }

    /** Starts the activity the intent names, as the app would (a test waits for the answers it reads). */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
            opened.add(c);
            Ui.settle(100);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The next screen the app opened (system requests, such as the permission dialog the main screen
     * asks for after logging in, are passed over), or null.
     */
    static Intent nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Hands the result the finished activity set back to the activity that asked for it. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Ui.settle(100);
    }

    /** A tap; the next one may follow after the click debounce has been let go. */
    static void tap(View view) {
        view.performClick();
        Ui.settle(100);
    }
    /** Taps the item at position of a grid or list, once the list holds it. */
    static void tapItem(AdapterView<?> view, int position) {
        Ui.until("item " + position + " listed", () -> view.getAdapter().getCount() > position);
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
        Ui.settle(100);
    }

    /** Scrolls a horizontal row to the item at position, once listed, and taps it (or its view with id clickId). */
    static void tapRow(RecyclerView row, int position, int clickId) {
        View item = Ui.waitFor("row item " + position, () -> {
            row.scrollToPosition(position);
            RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        });
        tap(clickId == 0 ? item : item.findViewById(clickId));
    }

    /** A video file in the camera folder, listed in the media store with the given length. */
    static File localVideo(String name, byte[] content, long durationMillis) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        MediaStoreVideos.rows.add(new Object[]{file.getAbsolutePath(), "camera", durationMillis});
        return file;
    }

    /** The device's media store, as far as the videos of the camera folder go. */
    public static class MediaStoreVideos extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.DURATION});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
