/*
 * Drives short-video publishing end to end under Robolectric against the stub server: a logged-in
 * user records a clip, the preview's Next uploads it, and ShootPublishActivity is filled in
 * through its cover, place and goods screens before the post is sent. Started activities are only
 * recorded under Robolectric, so each sub-screen is opened with Shooting.open on the intent the
 * publish screen started, and its answer is handed back with Shooting.returnResult. Assertions
 * then read the stub server's stored files and posts directly. The second test checks that an
 * empty local video is refused at upload, storing nothing and opening no screen.
 */
package cn.melbelia.kozhibo.shoot;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaGoodsDto;
import cn.melbelia.kozhibo.ui.recordVideo.LocaionActivity;
import cn.melbelia.kozhibo.ui.recordVideo.SelectGoodsActivity;
import cn.melbelia.kozhibo.ui.recordVideo.SelectVideoActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootPreViewActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootPublishActivity;
import cn.melbelia.kozhibo.ui.recordVideo.ShootSelectCoverActivity;
import stubserver.StubServer;
import stubserver.model.HotMedia;
import stubserver.model.HotStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing the short video: upload, ShootPublishActivity and the screens it opens. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "cn.melbelia.kozhibo.ui.recordVideo")
public class PublishVideoTest {
    /**
     * Each test starts from an empty server state, so counts such as the single post below start
     * from zero.
     */
    @Before
    public void setUp() {
        StubServer.reset();
        // Registers back and front cameras, grants camera, microphone and storage permissions,
        // makes every media file report 3000 ms and empties the media store's list of local
        // videos.
        Shooting.device();
    }

    @After
    public void tearDown() {
        // Destroys the opened screens newest first, which releases the recording engine and the
        // music player before the next test.
        Shooting.closeAll();
    }

    @Test
    public void publishesWithCoverPlaceGoodsAndShopWindow() {
        // The user is signed up as 86 plus this number, which is why the lookup below uses the
        // prefixed form.
        Activity main = Shooting.logIn("13800000143");
        // the operator has approved the user's anchor application
        StubServer.state().userByPhone("8613800000143").liveApplyStatus = 3;
        ShootActivity shoot = Shooting.openShoot(main);
        // recordFor idles the main looper for 15.5 s; the extra half second lets the clip reach 15
        // s and the preview start, and the post's videoTime is later checked to be that 15.
        ShootPreViewActivity preview = Shooting.open(Shooting.recordFor(shoot, 15));
        Shooting.tap(preview.findViewById(R.id.btn_next));
        // Tapping Next uploads the clip; the intent it starts carries the uploaded URL as
        // videoUrl.
        Intent next = Ui.started(preview, ShootPublishActivity.class);
        assertEquals(ShootPublishActivity.class.getName(), next.getComponent().getClassName());
        String videoUrl = next.getStringExtra("videoUrl");
        // The stub server keys stored files by the last path segment of their URL, so the name
        // after the final slash must be present once the upload is done.
        assertNotNull(StubServer.state().files.get(videoUrl.substring(videoUrl.lastIndexOf('/') + 1)));

        ShootPublishActivity publish = Shooting.open(next);
        // The shop-window row shows asynchronously; without this wait the exact list below would
        // lack its entry.
        Ui.until("the shop-window row", () -> publish.findViewById(R.id.ll_chuchuang).isShown());
        // The exact list pins both the order of the rows and that no other text is visible.
        assertEquals(Arrays.asList("发布", "选封面", "添加地址", "选择位置", "添加商品", "同步到商品橱窗", "发布"),
                Ui.visibleTexts(publish.getWindow().getDecorView()));
        ((EditText) publish.findViewById(R.id.et_content)).setText("第一条短视频");

        // cover: a later frame
        Shooting.tap(publish.findViewById(R.id.rl_image));
        // The request intent is kept because returnResult needs it to match the answer to the
        // publish screen's pending request.
        Intent coverRequest = Ui.started(publish, ShootSelectCoverActivity.class);
        Activity cover = Shooting.open(coverRequest);
        assertEquals(Arrays.asList("选封面", "完成"), Ui.visibleTexts(cover.getWindow().getDecorView()));
        ((SeekBar) cover.findViewById(R.id.seekbar_cover)).setProgress(2000);
        Shooting.tap(cover.findViewById(R.id.tv_confirm));
        // Without handing the cover screen's result code and intent back, the chosen cover would
        // never reach the publish form.
        Shooting.returnResult(publish, coverRequest, cover);

        // place: the places nearby from the server
        Shooting.tap(publish.findViewById(R.id.ll_location));
        Intent placeRequest = Ui.started(publish, LocaionActivity.class);
        Activity place = Shooting.open(placeRequest);
        // The places arrive from a server request, so the wait is on the last expected one.
        Ui.until("the places nearby", () -> Ui.visibleTexts(place.getWindow().getDecorView()).contains("外滩"));
        assertTrue(Ui.visibleTexts(place.getWindow().getDecorView()).containsAll(Arrays.asList("不显示位置", "西湖风景名胜区", "外滩")));
        // Position 0 is the row that the address and location asserted below come from.
        Shooting.tapItem((ListView) place.findViewById(R.id.listview), 0);
        Shooting.tap(place.findViewById(R.id.right_btn));
        Shooting.returnResult(publish, placeRequest, place);
        assertEquals("杭州市西湖区龙井路1号", ((TextView) publish.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("西湖风景名胜区", ((TextView) publish.findViewById(R.id.tv_location)).getText().toString());

        // goods
        Shooting.tap(publish.findViewById(R.id.rl_add_goods));
        Intent goodsRequest = Ui.started(publish, SelectGoodsActivity.class);
        Activity goods = Shooting.open(goodsRequest);
        GridView grid = goods.findViewById(R.id.gridview);
        // Goods load from the server, so the grid is polled until its adapter holds items.
        Ui.until("the goods", () -> grid.getAdapter().getCount() > 0);
        // Read before tapping so its id can be compared with the post's goodsIds after publishing.
        MediaGoodsDto picked = (MediaGoodsDto) grid.getAdapter().getItem(0);
        Shooting.tapItem(grid, 0);
        Shooting.tap(goods.findViewById(R.id.right_btn));
        Shooting.returnResult(publish, goodsRequest, goods);
        assertEquals("共1件商品", ((TextView) publish.findViewById(R.id.tv_count)).getText().toString());

        Shooting.tap(publish.findViewById(R.id.rl_publish));
        // Publishing is asynchronous; the latest toast is polled for the success text, after which
        // the screen must be finishing.
        Ui.until("the post published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        List<HotMedia> posts = HotStore.of(StubServer.state()).all();
        // Exactly one stored post shows the publish was sent once.
        assertEquals(1, posts.size());
        HotMedia post = posts.get(0);
        assertEquals("第一条短视频", post.details);
        assertEquals(videoUrl, post.url);
        assertEquals(15, post.videoTime);
        // Area id and full name come from the place picked at position 0.
        assertEquals("330106", post.areaId);
        assertEquals("杭州市西湖区龙井路1号", post.areaFullName);
        assertEquals(1, post.windowsStatus);
        assertEquals(Collections.singletonList(picked.getId()), post.goodsIds);
        // The cover was uploaded too: the last segment of mainImg must name a stored file.
        assertNotNull(StubServer.state().files.get(post.mainImg.substring(post.mainImg.lastIndexOf('/') + 1)));

        // the post shows in the video feed
        Shooting.tap(main.findViewById(R.id.rb_main_video));
        // Switching to the video tab loads the feed, which is polled until the post's text
        // appears.
        Ui.until("the post in the feed", () -> Ui.visibleTexts(main.getWindow().getDecorView()).contains("第一条短视频"));
        assertTrue(Ui.visibleTexts(main.getWindow().getDecorView()).contains("第一条短视频"));
    }

    @Test
    public void failedUploadShowsUploadVideoFail() throws Exception {
        // a broken local video: the file is empty, so the upload refuses it
        Shooting.localVideo("broken.mp4", new byte[0], 5000);
        // The empty file was listed in the media store with 5000 ms above, so it can be picked
        // even though its upload is refused.
        ShootActivity shoot = Shooting.openShoot(Shooting.logIn("13800000146"));
        Shooting.tap(shoot.findViewById(R.id.ll_local));
        SelectVideoActivity select = Shooting.open(Ui.started(shoot, SelectVideoActivity.class));
        Shooting.tapItem((GridView) select.findViewById(R.id.gridview), 0);
        Shooting.tap(select.findViewById(R.id.tv_next));
        ShootPreViewActivity preview = Shooting.open(Ui.started(select, ShootPreViewActivity.class));
        // Counting stored files before Next lets the end of the test prove the refused upload
        // stored nothing.
        int stored = StubServer.state().files.keys().size();

        Shooting.tap(preview.findViewById(R.id.btn_next));
        // The refusal arrives asynchronously, so the toast is polled.
        Ui.until("the upload refused", () -> preview.getString(R.string.upload_video_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(preview.getString(R.string.upload_video_fail), ShadowToast.getTextOfLatestToast());
        // nextScreen skips intents without a component, so null means no app screen, the publish
        // screen included, was opened.
        assertNull(Shooting.nextScreen(preview));
        assertEquals(stored, StubServer.state().files.keys().size());
    }
}
