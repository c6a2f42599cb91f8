/*
 * A Robolectric test that walks through editing a simulated 15-second recording across
 * ShootPreViewActivity, EditCationActvity and EditVideoActivity, using the Shooting helpers. It
 * mixes in a downloaded song, downloads a filter, adds a caption and changes it on the caption
 * screen, places a sticker from the server, then applies an effect on EditVideoActivity. The last
 * step compiles and uploads the video, and the publish screen must carry the uploaded file. The
 * order of steps matters: the caption has to exist before the double tap that edits it, and the
 * second compile has to come in a later second than the first. Each download is checked by the
 * licence and package files it leaves in the effect dir.
 */
package cn.melbelia.kozhibo.shoot;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.FilterDialog;
import cn.melbelia.kozhibo.dialog.PreViewSelectMusicDialog;
import cn.melbelia.kozhibo.dialog.SelectMusicDialog2;
import cn.melbelia.kozhibo.dialog.SelectStcikerDialog;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.recordVideo.EditCationActvity;
import cn.melbelia.kozhibo.ui.recordVideo.EditVideoActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootPreViewActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootPublishActivity;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing the recorded video: ShootPreViewActivity, EditCationActvity and EditVideoActivity. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "cn.melbelia.kozhibo.ui.recordVideo")
public class EditVideoTest {
    @Before
    public void setUp() {
        StubServer.reset();
        Shooting.device();
    }

    @After
    public void tearDown() {
        Shooting.closeAll();
    }

    @Test
    public void editsMusicFilterCaptionStickerAndEffects() throws Exception {
        ShootActivity shoot = Shooting.openShoot(Shooting.logIn("13800000142"));
        ShootPreViewActivity preview = Shooting.open(Shooting.recordFor(shoot, 15));
        // assertEquals on the list checks the exact visible texts and their order, so an added or
        // moved label fails here.
        assertEquals(Arrays.asList("音乐", "滤镜", "字幕贴纸", "剪辑", "特效", "下一步"), Ui.visibleTexts(preview.getWindow().getDecorView()));

        // music mix: a song of the library (downloaded) plays in place of the original sound
        Dialog mix = Ui.tapForDialog(preview.findViewById(R.id.ll_music), PreViewSelectMusicDialog.class);
        Dialog library = Ui.tapForDialog(mix.findViewById(R.id.tv_library), SelectMusicDialog2.class);
        // Item 2 of the library grid; the toast below names the song that was downloaded.
        Shooting.tapItem((GridView) library.findViewById(R.id.gridview), 2);
        Shooting.tap(library.findViewById(R.id.tv_use));
        Ui.until("the song downloaded", () -> "城市夜色下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("城市夜色下载成功", ShadowToast.getTextOfLatestToast());
        // The song's file in the music dir must be non-empty.
        assertTrue(new File(FileUtils.getMusicDir(), "城市夜色（阿杰）.mp3").length() > 0);
        // With a library song chosen, the background slider is enabled and the original-sound
        // slider is disabled.
        assertTrue(mix.findViewById(R.id.sb_background).isEnabled());
        assertFalse(mix.findViewById(R.id.sb_orgianl).isEnabled());
        Shooting.tap(mix.findViewById(R.id.btn_next));
        assertFalse(mix.isShowing());

        // filter
        Dialog filter = Ui.tapForDialog(preview.findViewById(R.id.ll_filter), FilterDialog.class);
        Ui.until("the filters", () -> Ui.visibleTexts(filter.getWindow().getDecorView()).contains("黑白"));
        // The title followed by the filter names, in order.
        assertEquals(Arrays.asList("滤镜", "无滤镜", "清新", "暖阳", "黑白"), Ui.visibleTexts(filter.getWindow().getDecorView()));
        Shooting.tapRow((RecyclerView) filter.findViewById(R.id.recyclerView2), 2, 0);
        // A filter counts as downloaded only when both its licence and its package file exist.
        Ui.until("the filter downloaded", () -> new File(FileUtils.getEffectDir(), "seed-filter-warm.lic").exists()
                && new File(FileUtils.getEffectDir(), "seed-filter-warm.videofx").exists());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-filter-warm.lic").exists());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-filter-warm.videofx").exists());
        // Dismissed directly; no button of the dialog is involved.
        filter.dismiss();

        // caption: typed in the dialog, then changed on EditCationActvity (double tap on its frame)
        Dialog sticker = Ui.tapForDialog(preview.findViewById(R.id.ll_face), SelectStcikerDialog.class);
        ((EditText) sticker.findViewById(R.id.et_content)).setText("海边日落");
        // Confirming the typed caption places it on the video: the sequence view appears, and the
        // preview's static current caption holds the text.
        Shooting.tap(sticker.findViewById(R.id.btn_next));
        assertTrue(preview.findViewById(R.id.sequence_view).isShown());
        assertEquals("海边日落", ShootPreViewActivity.mCurCaption.getText());
        View frame = preview.findViewById(R.id.draw_rect_view);
        // Two touches in a row on the caption's frame make the double tap that starts
        // EditCationActvity.
        touch(frame);
        touch(frame);
        Intent edit = Ui.started(preview, EditCationActvity.class);
        EditCationActvity editCaption = Shooting.open(edit);
        EditText text = editCaption.findViewById(R.id.et_content);
        assertEquals("海边日落", text.getText().toString());
        text.setText("海边的日落");
        Shooting.tap(editCaption.findViewById(R.id.iv_back));
        // Hand EditCationActvity's result back to the preview, as closing it would; the caption
        // text then changes.
        Shooting.returnResult(preview, edit, editCaption);
        assertEquals("海边的日落", ShootPreViewActivity.mCurCaption.getText());
        // Confirming hides the editing view and brings back the bottom bar.
        Shooting.tap(preview.findViewById(R.id.btn_confrim));
        assertTrue(preview.findViewById(R.id.rl_bottom).isShown());

        // sticker from the server (licence and package downloaded)
        Ui.tapForDialog(preview.findViewById(R.id.ll_face), SelectStcikerDialog.class);
        // Row 1 with btn_sticker switches the dialog to the server's stickers.
        Shooting.tapRow((RecyclerView) sticker.findViewById(R.id.recyclerView), 1, R.id.btn_sticker);
        Ui.until("the stickers", () -> Ui.visibleTexts(sticker.getWindow().getDecorView()).containsAll(Arrays.asList("爱心", "星星")));
        assertTrue(Ui.visibleTexts(sticker.getWindow().getDecorView()).containsAll(Arrays.asList("爱心", "星星")));
        Shooting.tapItem((GridView) sticker.findViewById(R.id.gridview), 0);
        // Wait for both files and for the sticker to be placed on the video.
        Ui.until("the sticker downloaded and placed", () -> new File(FileUtils.getEffectDir(), "seed-sticker-heart.animatedsticker").exists()
                && new File(FileUtils.getEffectDir(), "seed-sticker-heart.lic").exists() && preview.findViewById(R.id.sequence_view).isShown());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-sticker-heart.lic").exists());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-sticker-heart.animatedsticker").exists());
        assertTrue(preview.findViewById(R.id.sequence_view).isShown());
        Shooting.tap(preview.findViewById(R.id.btn_confrim));

        // effects: the edited video is compiled and opened on EditVideoActivity
        Shooting.tap(preview.findViewById(R.id.ll_special));
        Intent effects = Ui.started(preview, EditVideoActivity.class);
        // Taken right after the first compile started; the wait before the second compile compares
        // against this second.
        long compiledAt = System.currentTimeMillis() / 1000;
        assertEquals(EditVideoActivity.class.getName(), effects.getComponent().getClassName());
        // The compiled clip handed to EditVideoActivity must be a non-empty file.
        assertTrue(new File(effects.getStringArrayListExtra("clipsPath").get(0)).length() > 0);
        EditVideoActivity editVideo = Shooting.open(effects);
        Ui.until("the effects", () -> Ui.visibleTexts(editVideo.getWindow().getDecorView()).contains("抖动"));
        assertTrue(Ui.visibleTexts(editVideo.getWindow().getDecorView()).containsAll(Arrays.asList("撤销", "闪光", "抖动", "下一步")));
        // The effect in row 1 downloads, and the screen shows a loading dialog until it is
        // applied.
        Shooting.tapRow((RecyclerView) editVideo.findViewById(R.id.recyclerView), 1, R.id.ll_itemView);
        // applied once the screen's loading dialog (shown for the downloads) is gone; the next step compiles
        Ui.until("the effect downloaded and applied", () -> new File(FileUtils.getEffectDir(), "seed-effect-flash.lic").exists()
                && new File(FileUtils.getEffectDir(), "seed-effect-flash.videofx").exists() && !Ui.loading(editVideo));
        assertTrue(new File(FileUtils.getEffectDir(), "seed-effect-flash.lic").exists());
        assertTrue(new File(FileUtils.getEffectDir(), "seed-effect-flash.videofx").exists());

        // next: compiled again, uploaded, and the publish screen opens with the uploaded video
        // a compile names its file by the second (StorageUtil) and deletes a file of that name: as a user
        // would, the second compile comes in a later second than the first
        Ui.until("a new second for the compiled file's name", () -> System.currentTimeMillis() / 1000 > compiledAt);
        Shooting.tap(editVideo.findViewById(R.id.tv_next));
        Intent publish = Ui.started(editVideo, ShootPublishActivity.class);
        assertEquals(ShootPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The duration passed on matches the 15 seconds recorded.
        assertEquals("15", publish.getStringExtra("videoTime"));
        String url = publish.getStringExtra("videoUrl");
        // The stub server stores an upload under the last path segment of its URL.
        String key = url.substring(url.lastIndexOf('/') + 1);
        File compiled = new File(publish.getStringArrayListExtra("clipPath").get(0));
        // The server's stored bytes must equal the compiled clip's bytes, so the file uploaded is
        // the one compiled.
        assertArrayEquals(Files.readAllBytes(compiled.toPath()), StubServer.state().files.get(key).bytes);
    }

    /** A finger down and up at the middle of the view. */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        // The centre of the view, in its own coordinates.
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        // A down and an up 50 ms apart at the same point make one tap; the caption step sends two
        // of them as a double tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
