/*
 * Robolectric tests of the post page's dropdown menu: sharing (copying the link, downloading the
 * video) and reporting, run against StubServer. setUp resets the server, publishes a video as the
 * author and opens it as the viewer. Each test opens the menu through VideoSteps.menu and taps
 * into ShareDialog2 or ReportDialog. It then checks the toasts, the clipboard, broadcasts and the
 * saved file, and finally the reports in HotStore.
 */
package cn.melbelia.kozhibo.video;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.ReportContentDialog;
import cn.melbelia.kozhibo.dialog.ReportDialog;
import cn.melbelia.kozhibo.dialog.ShareDialog2;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;
import stubserver.StubServer;
import stubserver.model.HotReport;
import stubserver.model.HotStore;

import static cn.melbelia.kozhibo.video.VideoSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing, downloading and reporting a post, from the page's menu. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoShareReportTest {
    private long mid;
    private VideoOrPictureDetailActivity page;

    @Before
    public void setUp() {
        // Reset so the reports list starts empty; the size 2 and isEmpty checks depend on it.
        StubServer.reset();
        mid = VideoSteps.publishVideo(VideoSteps.signUp(VideoSteps.AUTHOR, "小明"), "西湖边的早晨");
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
    }

    @Test
    public void shareCopiesTheLinkAndDownloadsTheVideo() {
        PopupWindow menu = VideoSteps.menu(page);
        // The viewer's menu lists exactly these two entries, in this order.
        assertEquals(Arrays.asList("分享", "举报"), Ui.visibleTexts(menu.getContentView()));
        ShareDialog2 share = Ui.tapForDialog(menu.getContentView().findViewById(R.id.tv_share), ShareDialog2.class);
        // Every share target in screen order, ending with the cancel entry.
        assertEquals(Arrays.asList("微信", "朋友圈", "QQ", "QQ空间", "微博", "下载视频", "复制链接", "取消"), VideoSteps.texts(share));

        click(share.findViewById(R.id.ll_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The expected link joins StubServer.start(), "share/media/" and the post id, between the
        // fixed lead-in and closing phrase.
        assertEquals("我在看这个视频：" + StubServer.start() + "share/media/" + mid + " 复制链接打开即可观看",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("内容已复制", ShadowToast.getTextOfLatestToast());
        // Copying closes the share dialog, which is why the download step reopens it from the
        // menu.
        assertFalse(share.isShowing());

        share = Ui.tapForDialog(VideoSteps.menu(page).getContentView().findViewById(R.id.tv_share), ShareDialog2.class);
        click(share.findViewById(R.id.ll_downLoad));
        // Saving runs in the background; the app's last step is the media-scan broadcast, so the
        // check is on the latest broadcast's action.
        Ui.until("the media scan of the saved video", () -> {
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            return !sent.isEmpty() && Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.get(sent.size() - 1).getAction());
        });
        assertEquals("视频已保存到相册", ShadowToast.getTextOfLatestToast());
        // The saved name is the part of the media URL after the file host's "files/" prefix, with
        // every dash removed and ".mp4" appended.
        String key = VideoSteps.media(mid).url.substring((StubServer.start() + "files/").length());
        File saved = new File(FileUtils.getXiangCeDir() + key.replace("-", "") + ".mp4");
        // 4096 is the size of the bytes publishVideo stored for this post, so the whole file was
        // written.
        assertEquals(4096, saved.length());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
    }

    @Test
    public void reportWithAReasonOrInOwnWords() {
        ReportDialog report = Ui.tapForDialog(VideoSteps.menu(page).getContentView().findViewById(R.id.tv_report), ReportDialog.class);
        // The five reasons and the confirm button, in screen order.
        assertEquals(Arrays.asList("违法违规", "虚假夸大", "色情低俗", "侵犯权益", "其他", "确定"), VideoSteps.texts(report));
        click(report.findViewById(R.id.btn_pornography));
        click(report.findViewById(R.id.btn_confirm));
        // The report is posted before the dialog closes, so the toast is read only after it has
        // gone.
        Ui.until("the report dialog to close", () -> !report.isShowing());
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isShowing());

        // 其他 opens a second dialog for the reason in the viewer's own words.
        ReportDialog again = Ui.tapForDialog(VideoSteps.menu(page).getContentView().findViewById(R.id.tv_report), ReportDialog.class);
        ReportContentDialog own = Ui.tapForDialog(again.findViewById(R.id.btn_other), ReportContentDialog.class);
        ((EditText) own.findViewById(R.id.et_content)).setText("盗用了我的视频");
        // The expected toast text equals the first report's, so the toast count taken before
        // confirming is the only way to see a new answer.
        int toasts = ShadowToast.shownToastCount();
        click(own.findViewById(R.id.btn_confirm));
        Ui.until("the second report's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        List<HotReport> reports = HotStore.of(StubServer.state()).reports();
        // One report per confirm, stored in order: the chosen reason first, the typed words
        // second.
        assertEquals(2, reports.size());
        assertEquals("色情低俗", reports.get(0).reason);
        assertEquals("盗用了我的视频", reports.get(1).reason);
        // The report is tied to this post and to the viewer who sent it.
        assertEquals(mid, reports.get(1).mediaId);
        assertEquals(VideoSteps.user(VideoSteps.VIEWER).id, reports.get(1).userId);
    }

    @Test
    public void reportWithoutReasonShowsReportTypeAndSendsNothing() {
        ReportDialog report = Ui.tapForDialog(VideoSteps.menu(page).getContentView().findViewById(R.id.tv_report), ReportDialog.class);
        // Confirm with no reason chosen.
        click(report.findViewById(R.id.btn_confirm));
        Ui.settle(500);
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open so a reason can still be picked.
        assertTrue(report.isShowing());

        ReportContentDialog own = Ui.tapForDialog(report.findViewById(R.id.btn_other), ReportContentDialog.class);
        click(own.findViewById(R.id.btn_confirm));
        Ui.settle(500);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // An empty own-words report is refused the same way and its dialog stays open.
        assertTrue(own.isShowing());
        // Neither refusal reached the server.
        assertTrue(HotStore.of(StubServer.state()).reports().isEmpty());
    }
}
