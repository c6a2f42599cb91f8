/*
 * Exercises the recording side of short videos under Robolectric with the stub server: timed
 * recording with server music, filters and beauty, the refusal to delete while recording, and
 * picking a local video from the media store. The recordVideo package is instrumented, so its
 * clock follows Robolectric's and idling the main looper lets that much recording time pass. Each
 * test logs in its own phone number, opens the shooting screen through Shooting.openShoot, and
 * checks the preview intent's extras, files written to storage and toasts.
 */
package cn.melbelia.kozhibo.shoot;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.FilterAndBeautyDialog;
import cn.melbelia.kozhibo.dialog.SelectFaceDialog;
import cn.melbelia.kozhibo.dialog.SelectMusicDialog;
import cn.melbelia.kozhibo.dialog.WarnDialog;
import cn.melbelia.kozhibo.ui.recordVideo.SelectVideoActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootPreViewActivity;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a short video (ShootActivity) or picking local videos (SelectVideoActivity). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "cn.melbelia.kozhibo.ui.recordVideo")
public class RecordVideoTest {
    @Before
    public void setUp() {
        // Each test begins from an empty stub server and the same simulated device.
        StubServer.reset();
        Shooting.device();
    }

    @After
    public void tearDown() {
        // Closing the screens releases the engine and music player, whose playing state the first
        // test reads.
        Shooting.closeAll();
    }

    @Test
    public void recordsThirtySecondsWithMusicFilterAndBeauty() {
        ShootActivity shoot = Shooting.openShoot(Shooting.logIn("13800000141"));
        // The exact list fails if any text beyond these four labels shows on a fresh shooting
        // screen.
        assertEquals(Arrays.asList("道具", "美颜", "音乐", "上传"), Ui.visibleTexts(shoot.getWindow().getDecorView()));

        // duration 30 s
        Shooting.tap(shoot.findViewById(R.id.iv_time));
        ((SeekBar) shoot.findViewById(R.id.seekbar_time)).setProgress(20);
        // Confirming closes the duration panel, and the 30 s limit it sets is what the preview
        // later reports as videoTime.
        Shooting.tap(shoot.findViewById(R.id.btn_confirm));
        assertFalse(shoot.findViewById(R.id.ll_all_time).isShown());

        // music: the categories and songs from the server; the song is downloaded when used
        Dialog music = Ui.tapForDialog(shoot.findViewById(R.id.ll_music), SelectMusicDialog.class);
        // Categories and songs come from the server, so the wait covers all four names before
        // asserting them.
        Ui.until("the songs", () -> Ui.visibleTexts(music.getWindow().getDecorView()).containsAll(Arrays.asList("热门", "轻音乐", "夏日微风", "城市夜色")));
        assertTrue(Ui.visibleTexts(music.getWindow().getDecorView()).containsAll(Arrays.asList("热门", "轻音乐", "夏日微风", "城市夜色")));
        // Position 1 is the song whose download toast and file are checked below.
        Shooting.tapItem((GridView) music.findViewById(R.id.gridview), 1);
        Shooting.tap(music.findViewById(R.id.tv_use));
        // The download finishes asynchronously and its success toast names the song.
        Ui.until("the song downloaded", () -> "夏日微风下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("夏日微风下载成功", ShadowToast.getTextOfLatestToast());
        assertFalse(music.isShowing());
        // A non-zero length proves the download wrote content, not only that the file exists.
        assertTrue(new File(FileUtils.getMusicDir(), "夏日微风（小林）.mp3").length() > 0);

        // filter from the server (licence and package downloaded), beauty level
        Dialog filter = Ui.tapForDialog(shoot.findViewById(R.id.ll_filter), FilterAndBeautyDialog.class);
        // Waiting on the last filter keeps the exact-list check from running before the server's
        // filters are listed.
        Ui.until("the filters", () -> Ui.visibleTexts(filter.getWindow().getDecorView()).contains("黑白"));
        assertEquals(Arrays.asList("滤镜", "美颜", "美型", "无滤镜", "清新", "暖阳", "黑白"), Ui.visibleTexts(filter.getWindow().getDecorView()));
        // tapRow scrolls the filter row to position 1 and taps the item itself, since clickId 0
        // means no child view.
        Shooting.tapRow((RecyclerView) filter.findViewById(R.id.recyclerView2), 1, 0);
        // Picking a server filter downloads its licence and package into the effect directory;
        // both must be there.
        Ui.until("the filter downloaded", () -> new File(FileUtils.getEffectDir(), "seed-filter-fresh.lic").exists()
                && new File(FileUtils.getEffectDir(), "seed-filter-fresh.videofx").exists());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-filter-fresh.lic").exists());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-filter-fresh.videofx").exists());
        Shooting.tapItem((GridView) filter.findViewById(R.id.gridview), 1);
        ((SeekBar) filter.findViewById(R.id.seekbar_fair)).setProgress(80);
        // Moving the beauty seek bar to 80 updates its label to the same number as text.
        assertEquals("80", ((TextView) filter.findViewById(R.id.tv_fair_progress)).getText().toString());
        // Dismissed directly so the face dialog can be opened next.
        filter.dismiss();

        // face effects: "none" and the eleven bundled props
        Dialog face = Ui.tapForDialog(shoot.findViewById(R.id.ll_magic), SelectFaceDialog.class);
        GridView faces = face.findViewById(R.id.gridview);
        // Twelve entries: the none item plus the eleven bundled props.
        assertEquals(12, faces.getAdapter().getCount());
        face.dismiss();

        // record: the music plays along; at 30 s the preview opens with the recorded segment
        Shooting.tap(shoot.findViewById(R.id.iv_shoot));
        // Recording starts the music chosen earlier; SelectMusicDialog keeps the player in a
        // static field, which is read here.
        assertTrue(SelectMusicDialog.mediaPlayer.isPlaying());
        // The local-video button hides once recording starts.
        assertFalse(shoot.findViewById(R.id.ll_local).isShown());
        // 30.5 s: the extra half second lets the 30 s limit be reached and the preview start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        Intent preview = Ui.started(shoot, ShootPreViewActivity.class);
        assertEquals(ShootPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(30, preview.getIntExtra("videoTime", 0));
        assertEquals(1, preview.getIntExtra("type", 0));
        List<String> clips = preview.getStringArrayListExtra("clipPath");
        // One recording run yields a single clip path, and its file must have content.
        assertEquals(1, clips.size());
        assertTrue(new File(clips.get(0)).length() > 0);
        // By the time the preview opens the music has stopped and the delete button shows, as
        // there is now a segment to delete.
        assertFalse(SelectMusicDialog.mediaPlayer.isPlaying());
        assertTrue(shoot.findViewById(R.id.ll_delete).isShown());
    }

    @Test
    public void deletingWhileRecordingShowsIsRecording() {
        ShootActivity shoot = Shooting.openShoot(Shooting.logIn("13800000144"));
        Shooting.tap(shoot.findViewById(R.id.iv_shoot));
        // Three seconds in, recording is still running when delete is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the delete button hides while recording; a tap that still reaches it is refused
        int dialogs = Ui.dialogsShown();
        // performClick reaches the view even while it is hidden, which is how the refusal is
        // exercised; dialogs counted just before this tap are skipped when looking for new ones.
        Shooting.tap(shoot.findViewById(R.id.ll_delete));
        Ui.until("the refusal", () -> shoot.getString(R.string.is_reocrd_video).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(shoot.getString(R.string.is_reocrd_video), ShadowToast.getTextOfLatestToast());
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // No warning dialog among those opened after the tap means the delete confirmation was
        // never offered.
        assertFalse(shown.subList(dialogs, shown.size()).stream().anyMatch(d -> d instanceof WarnDialog));
        // The timer text stays shown, so recording went on.
        assertTrue(shoot.findViewById(R.id.tv_time).isShown());
        // Exactly one entry in the record folder: the segment in progress was not removed.
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "TiaoTiao/Record").list().length);
    }

    @Test
    public void picksLocalVideosNothingPickedShowsNoVideo() throws Exception {
        // Listed with 8000 ms in the media store; the grid shows it as 0:08.
        File trip = Shooting.localVideo("trip.mp4", "local video".getBytes("UTF-8"), 8000);
        ShootActivity shoot = Shooting.openShoot(Shooting.logIn("13800000145"));
        Shooting.tap(shoot.findViewById(R.id.ll_local));
        SelectVideoActivity select = Shooting.open(Ui.started(shoot, SelectVideoActivity.class));
        // The media store query finishes asynchronously, so wait for the duration label.
        Ui.until("the local video", () -> Ui.visibleTexts(select.getWindow().getDecorView()).contains("0:08"));
        assertEquals(Arrays.asList("全部视频", "下一步", "0:08"), Ui.visibleTexts(select.getWindow().getDecorView()));

        Shooting.tap(select.findViewById(R.id.right_btn));
        assertEquals(select.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        // With nothing picked, the right button only toasts, and nextScreen returning null
        // confirms no screen opened.
        assertNull(Shooting.nextScreen(select));

        Shooting.tapItem((GridView) select.findViewById(R.id.gridview), 0);
        // Picking the item shows its duration in the time label.
        assertEquals("视频时长（0:08）", ((TextView) select.findViewById(R.id.tv_time)).getText().toString());
        Shooting.tap(select.findViewById(R.id.tv_next));
        Intent preview = Ui.started(select, ShootPreViewActivity.class);
        assertEquals(ShootPreViewActivity.class.getName(), preview.getComponent().getClassName());
        // The clip path is the absolute path of the file written by localVideo.
        assertEquals(new ArrayList<>(Arrays.asList(trip.getAbsolutePath())), preview.getStringArrayListExtra("clipPath"));
        // The extra is 15, not the file's 8 s, so it does not follow the picked clip's length.
        assertEquals(15, preview.getIntExtra("videoTime", 0));
    }
}
