/*
 * Checks the Mine tab's collected-goods and published-videos screens against data set up through
 * Backend. In the first test 小明 collects two goods and pays for two videos, one of which 小红 likes.
 * It checks each list's rows, and that tapping a row opens the goods detail or the player with the
 * right id. The second test checks that pulling to refresh, after the only favourite was removed,
 * empties the list and puts the refresh header back.
 */
package cn.melbelia.kozhibo.mine;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.mine.MyCollectActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MinePublishVideoActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;
import stubserver.model.HotMedia;
import stubserver.model.HotStore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** My collected goods and my published videos, from the Mine tab. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollectionAndVideosTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void showsMyCollectedGoodsAndMyVideos() {
        String me = MineSteps.signUp(1, "小明");
        String hong = MineSteps.signUp(2, "小红");
        Backend.post(me, "/api/user/fav/add.json", "objectType", "1", "objectId", "1001");
        Backend.post(me, "/api/user/fav/add.json", "objectType", "1", "objectId", "1004");
        Backend.post(me, "/api/media/pay.json", "type", "1", "url", "http://127.0.0.1/a.mp4", "details", "西湖日落");
        Backend.post(me, "/api/media/pay.json", "type", "1", "url", "http://127.0.0.1/b.mp4", "details", "断桥残雪");
        HotMedia sunset = null;
        // Keeps the last media whose details read 西湖日落; only one does.
        for (HotMedia m : HotStore.of(StubServer.state()).byUser(MineSteps.user(1).id)) {
            sunset = "西湖日落".equals(m.details) ? m : sunset;
        }
        Backend.post(hong, "/api/media/like.json", "mid", String.valueOf(sunset.id));
        MainActivity main = MineSteps.mineTab(1);

        MyCollectActivity collect = MineSteps.fromMine(main, R.id.ll_collect, MyCollectActivity.class);
        RecyclerView goods = collect.findViewById(R.id.recyclerView);
        Ui.until("my collected goods", () -> goods.getChildCount() == 2);
        assertEquals(2, goods.getChildCount());
        // Row 0 is goods 1004, the one added second (see the itemId check below), so the list
        // shows the later favourite first.
        assertEquals(asList(asList("西湖龙井 250g", "¥198.00"), asList("纯棉短袖T恤", "¥59.00")),
                asList(Ui.visibleTexts(goods.getChildAt(0)), Ui.visibleTexts(goods.getChildAt(1))));
        MallGoodsDetailActivity detail = MineSteps.open(collect, goods.getChildAt(0), MallGoodsDetailActivity.class);
        assertEquals("1004", detail.getIntent().getStringExtra("itemId"));

        MinePublishVideoActivity videos = MineSteps.fromMine(main, R.id.rl_video, MinePublishVideoActivity.class);
        GridView grid = videos.findViewById(R.id.gridview);
        Ui.until("my videos", () -> grid.getChildCount() == 2);
        assertEquals(2, grid.getChildCount());
        // The grid position is taken as the index in the server's byUser list, so the grid is
        // expected to keep that order.
        int sunsetAt = HotStore.of(StubServer.state()).byUser(MineSteps.user(1).id).indexOf(sunset);
        // Only 小红 liked the sunset video, hence a count of one.
        assertEquals(asList("♥ 1"), Ui.visibleTexts(grid.getChildAt(sunsetAt)));
        grid.performItemClick(grid.getChildAt(sunsetAt), sunsetAt, 0);
        VideoOrPictureDetailActivity play = MineSteps.next(videos, VideoOrPictureDetailActivity.class);
        assertEquals(sunset.id, play.getIntent().getLongExtra("mid", 0));
    }

    @Test
    public void refreshingToAnEmptyListEndsTheSpinner() {
        String me = MineSteps.signUp(1, "小明");
        Backend.post(me, "/api/user/fav/add.json", "objectType", "1", "objectId", "1001");
        MyCollectActivity collect = MineSteps.fromMine(MineSteps.mineTab(1), R.id.ll_collect, MyCollectActivity.class);
        RecyclerView goods = collect.findViewById(R.id.recyclerView);
        Ui.until("my collected goods", () -> goods.getChildCount() == 1);
        // The favourite is removed on the server after the list has shown it, so only a refresh
        // can empty the list.
        Backend.post(me, "/api/user/fav/remove.json", "objectType", "1", "objectId", "1001");
        ViewGroup refresh = collect.findViewById(R.id.ref_layout);
        // Dragging the refresh layout down starts a refresh.
        Ui.drag(refresh, 400);
        // Both must hold: an empty adapter, and the refresh layout's first child back at
        // translationY 0.
        Ui.until("the emptied list, the spinner closed", () -> goods.getAdapter().getItemCount() == 0
                && refresh.getChildAt(0).getTranslationY() == 0);
        assertEquals(0, refresh.getChildAt(0).getTranslationY(), 0);
    }
}
