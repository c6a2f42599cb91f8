/*
 * Publishes posts through the composer flows that the feed's 发布 button opens. Setup gives each
 * test a fresh stub server, a location fix and a logged-in reader on the feed. The picker, camera
 * and place screens are not run: their intents are read from Robolectric shadows, and results are
 * handed back with receiveResult or Posts.returnTo. Each success path reads the stored post
 * through Posts.newest and checks its uploaded files in the stub file host. Each refusal path
 * checks the toast and that no post exists.
 */
package cn.melbelia.kozhibo.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.ui.dynamic.CharacterActivity;
import cn.melbelia.kozhibo.ui.dynamic.LocationActivity;
import cn.melbelia.kozhibo.ui.dynamic.NearLocationActivity;
import cn.melbelia.kozhibo.ui.dynamic.PublishActivity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import cn.melbelia.kozhibo.ui.samplevideo.RecordVideoActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;
import stubserver.model.DynamicPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Publishing a post from the feed's 发布: album photos and a camera photo with a label and a place, a
 * recorded video; empty text, no label and blocked words stop the post.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishTest {
    /**
     * The reader's feed, opened again in setUp for each test; the photo test later checks that it
     * reloads with the new post.
     */
    private DynamciActivity feed;

    @Before
    public void setUp() {
        StubServer.reset();
        // MediaScanner is installed before any camera intent is built, so the scan of the
        // EXTRA_OUTPUT file returns a file uri.
        MediaScanner.install();
        Posts.locateDevice();
        // The reader must exist before openFeed logs in with its phone and password.
        Backend.signUp(Posts.READER, Posts.PASSWORD, "小红");
        feed = Posts.openFeed();
    }

    @Test
    public void photosWithLabelAndPlace() throws Exception {
        PublishActivity publish = openPublish();
        Posts.tap(publish.findViewById(R.id.ll_album));
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The album picker is asked for at most 9 images.
        assertEquals(9, picker.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        ArrayList<String> picked = new ArrayList<>();
        // Two small PNGs go in the cache dir; their absolute paths are what the picker returns in
        // EXTRA_RESULT.
        picked.add(png("a.png", 0xFF2196F3));
        picked.add(png("b.png", 0xFFFF9800));
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        CharacterActivity compose = (CharacterActivity) Posts.start(publish);
        // PublishActivity passes the picked paths to the composer and finishes itself.
        assertTrue(publish.isFinishing());

        // the add cell after the two photos: camera
        GridView grid = compose.findViewById(R.id.gridview);
        // 3 cells: the two photos plus the add cell at index 2, which opens SelectImageDialog.
        assertEquals(3, grid.getAdapter().getCount());
        Dialog choose = Ui.tapForDialog(grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_photo),
                SelectImageDialog.class);
        Posts.tap(choose.findViewById(R.id.btn_dialog_mine_header_camera));
        ShadowActivity.IntentForResult camera = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is not run. The test writes a PNG to the path the app asked for, then reports
        // RESULT_OK with no data intent. The grid then grows to 4 cells: three photos plus the add
        // cell.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(out.getPath()), 0xFF4CAF50);
        shadowOf(compose).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(4, grid.getAdapter().getCount());

        ((EditText) compose.findViewById(R.id.et_text)).setText("西湖边散步");
        // 旅行 is checked later as labelId 3.
        Posts.pickLabel(compose.findViewById(R.id.rl_select), "旅行");
        assertEquals("旅行", ((TextView) compose.findViewById(R.id.tv_cate)).getText().toString());

        // the place: the nearby list, then a search by name
        Posts.tap(compose.findViewById(R.id.rl_location));
        LocationActivity nearby = (LocationActivity) Posts.start(compose);
        Posts.assertShows(nearby, "获取地址", "搜索地点", "西湖风景名胜区");
        Posts.tap(nearby.findViewById(R.id.ll_search));
        NearLocationActivity search = (NearLocationActivity) Posts.start(nearby);
        // Searching with an empty field shows the search_content_not_null toast.
        Posts.tap(search.findViewById(R.id.tv_search));
        assertTrue(ShadowToast.showedToast(search.getString(R.string.search_content_not_null)));
        ((EditText) search.findViewById(R.id.et_search)).setText("西湖");
        Posts.tap(search.findViewById(R.id.tv_search));
        RecyclerView found = search.findViewById(R.id.recyclerview);
        // The result row shows the place's name and address, and exactly these two texts.
        Ui.until("the places found", () -> Ui.visibleTexts(found).equals(Arrays.asList("西湖风景名胜区", "杭州市西湖区龙井路1号")));
        assertEquals(Arrays.asList("西湖风景名胜区", "杭州市西湖区龙井路1号"), Ui.visibleTexts(found));
        Posts.tap(found.findViewHolderForAdapterPosition(0).itemView);
        // Results go back innermost first: the search screen's result goes to the nearby list,
        // then the nearby list's goes to the composer, whose tv_location then reads the place
        // name.
        Posts.returnTo(nearby, search);
        Posts.returnTo(compose, nearby);
        assertEquals("西湖风景名胜区", ((TextView) compose.findViewById(R.id.tv_location)).getText().toString());

        Posts.tap(compose.findViewById(R.id.right_btn));
        Ui.until("the post sent", () -> compose.isFinishing() && Posts.newest() != null);
        assertTrue(compose.isFinishing());
        DynamicPost post = Posts.newest();
        assertEquals("西湖边散步", post.contentText);
        assertEquals(3, post.labelId);
        assertEquals("西湖风景名胜区", post.location);
        assertEquals(Posts.idOf(Posts.READER), post.uid);
        // The latitude is the device fix from Posts.locateDevice, 30.259, not a coordinate of the
        // chosen place.
        assertEquals(30.259, post.latitude, 1e-6);
        // images is a comma-joined list. The two album photos and the camera photo give 3 urls,
        // and each must be held by the file host.
        String[] images = post.images.split(",");
        assertEquals(3, images.length);
        for (String url : images) {
            assertStored(url);
        }
        // the feed was told to reload and shows the new post
        Ui.until("the feed reloaded", () -> Ui.visibleTexts(feed.findViewById(R.id.listview)).contains("西湖边散步"));
        Posts.row((ListView) feed.findViewById(R.id.listview), "西湖边散步");
    }

    @Test
    public void recordedVideo() throws Exception {
        PublishActivity publish = openPublish();
        Posts.tap(publish.findViewById(R.id.ll_video));
        RecordVideoActivity record = (RecordVideoActivity) Posts.start(publish);
        // The recorder's video-capture request is read right after the screen is built; the test
        // fills its EXTRA_OUTPUT file with 4096 zero bytes instead of recording.
        ShadowActivity.IntentForResult camera = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            os.write(new byte[4096]);
        }
        shadowOf(record).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // After the camera's RESULT_OK, the recorder starts the composer and finishes; the
        // composer shows the clip's time as 00:00.
        CharacterActivity compose = (CharacterActivity) Posts.start(record);
        assertTrue(record.isFinishing());
        Posts.assertShows(compose, "发布动态", "发送", "00:00");

        ((EditText) compose.findViewById(R.id.et_text)).setText("一段小视频");
        Posts.pickLabel(compose.findViewById(R.id.rl_select), "日常");
        Posts.tap(compose.findViewById(R.id.right_btn));
        Ui.until("the post sent", () -> Posts.newest() != null);
        DynamicPost post = Posts.newest();
        assertEquals("一段小视频", post.contentText);
        // Both the clip and its cover image are uploaded, and a video post stores an empty images
        // string.
        assertStored(post.videos);
        assertStored(post.videoImg);
        assertEquals("00:00", post.videoTime);
        assertEquals("", post.images);
    }

    @Test
    public void emptyTextIsRefused() {
        CharacterActivity compose = openComposer();
        // The label is picked so that the missing text is the only reason to refuse.
        Posts.pickLabel(compose.findViewById(R.id.rl_select), "日常");
        Posts.tap(compose.findViewById(R.id.right_btn));
        Ui.until("the toast", () -> ShadowToast.showedToast(compose.getString(R.string.content_not_null)));
        assertTrue(ShadowToast.showedToast(compose.getString(R.string.content_not_null)));
        // After reset there are no posts, so newest returns null unless this one was sent.
        assertNull(Posts.newest());
    }

    @Test
    public void noLabelIsRefused() {
        CharacterActivity compose = openComposer();
        ((EditText) compose.findViewById(R.id.et_text)).setText("没有分类");
        // Text is set and no label is picked, so only the label check can refuse.
        Posts.tap(compose.findViewById(R.id.right_btn));
        Ui.until("the toast", () -> ShadowToast.showedToast(compose.getString(R.string.cate_not_null)));
        assertTrue(ShadowToast.showedToast(compose.getString(R.string.cate_not_null)));
        assertNull(Posts.newest());
    }

    @Test
    public void blockedWordStopsThePost() {
        CharacterActivity compose = openComposer();
        ((EditText) compose.findViewById(R.id.et_text)).setText("一起去赌博吧");
        Posts.pickLabel(compose.findViewById(R.id.rl_select), "日常");
        Posts.tap(compose.findViewById(R.id.right_btn));
        // The toast names the blocked word, and the composer stays open.
        Ui.until("the toast", () -> ShadowToast.showedToast("内容包含敏感词：“赌博”"));
        assertTrue(ShadowToast.showedToast("内容包含敏感词：“赌博”"));
        assertFalse(compose.isFinishing());
        assertNull(Posts.newest());
    }

    /**
     * Taps the feed's tv_add and returns the PublishActivity it starts; openComposer goes one step
     * further through ll_character.
     */
    private PublishActivity openPublish() {
        Posts.tap(feed.findViewById(R.id.tv_add));
        return (PublishActivity) Posts.start(feed);
    }

    /** 发布 -> 文字: the composer of a text post. */
    private CharacterActivity openComposer() {
        PublishActivity publish = openPublish();
        Posts.tap(publish.findViewById(R.id.ll_character));
        return (CharacterActivity) Posts.start(publish);
    }

    /** The uploaded file behind the url is held by the file host. */
    private static void assertStored(String url) {
        // The url must start with the app.files.base system property, and its last path segment
        // must be a key in the stub server's files.
        assertTrue(url, url.startsWith(System.getProperty("app.files.base"))
                && StubServer.state().files.get(url.substring(url.lastIndexOf('/') + 1)) != null);
    }

    private static String png(String name, int color) throws Exception {
        // Writes into the app's cache dir and returns the absolute path, the form the picker
        // result carries.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        writePng(f, color);
        return f.getAbsolutePath();
    }

    private static void writePng(File f, int color) throws Exception {
        // The parent folder is created first because the camera output path may point into a
        // folder that does not exist yet. The bitmap is 24 by 24 and filled with one color, and
        // PNG ignores the quality of 100.
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream os = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
