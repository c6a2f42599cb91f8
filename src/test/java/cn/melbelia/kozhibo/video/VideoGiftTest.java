/*
 * Covers sending a gift on a post and the goods shown with it. setUp publishes a video with goods
 * 1001 attached and gives the viewer 100 gold directly on the server record. It then opens the
 * post as the viewer and keeps the page in a field for both tests. The gift test follows the gold
 * from viewer to author, then the server's reward list and the page's rewarder row and dialogs.
 * The goods test opens the goods dialog and checks the intent for the mall page.
 */
package cn.melbelia.kozhibo.video;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.AllRewardDialog;
import cn.melbelia.kozhibo.dialog.GiftDialog;
import cn.melbelia.kozhibo.dialog.RemindGoodsDialog;
import cn.melbelia.kozhibo.dialog.UserDataDialog;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.HotReward;
import stubserver.model.HotStore;

import static cn.melbelia.kozhibo.video.VideoSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gifts on a post, its reward list, and the goods shown with it. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoGiftTest {
    private long mid;
    private User author;
    private User viewer;
    private VideoOrPictureDetailActivity page;

    @Before
    public void setUp() {
        StubServer.reset();
        // the author shows a T-shirt of the mall's goods with the video
        mid = VideoSteps.publishVideo(VideoSteps.signUp(VideoSteps.AUTHOR, "小明"), "西湖边的早晨",
                "windowsStatus", "1", "goodsIds", "1001");
        author = VideoSteps.user(VideoSteps.AUTHOR);
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        viewer = VideoSteps.user(VideoSteps.VIEWER);
        // Enough gold for the 10-gold gift picked below; set on the server's user before the app
        // logs in.
        viewer.gold = 100;
        page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
    }

    @Test
    public void giftGoesToTheAuthorAndShowsInTheRewardList() {
        GiftDialog gifts = Ui.tapForDialog(page.findViewById(R.id.btn_gift), GiftDialog.class);
        Ui.until("the gifts", () -> VideoSteps.texts(gifts).contains("玫瑰"));
        List<String> shown = VideoSteps.texts(gifts);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("玫瑰", "1金币", "棒棒糖", "10金币", "赠送")));
        GridView grid = gifts.findViewById(R.id.gv_gift);
        // Picks position 1, the 10-gold gift listed second; the position and the id passed are
        // both 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        click(gifts.findViewById(R.id.btn_send_gift));
        RecyclerView rewarders = page.findViewById(R.id.rv_reward);
        // Sending completes after a server reply, so the test waits for the page's rewarder list
        // to gain its one row.
        Ui.until("the rewarder in the list", () -> rewarders.getAdapter().getItemCount() == 1);

        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        // 100 − 10 leaves the viewer 90, and the author is expected to hold 10.
        assertEquals(90, viewer.gold);
        assertEquals(10, author.gold);
        List<HotReward> rewards = HotStore.of(StubServer.state()).rewardsOf(mid);
        // The server's reward record names the gift and the sender.
        assertEquals("棒棒糖", rewards.get(0).giftName);
        assertEquals(viewer.id, rewards.get(0).userId);
        assertEquals(1, rewarders.getAdapter().getItemCount());
        // The adapter count can change before its row is laid out, so the test also waits for the
        // view holder.
        Ui.until("the rewarder's row", () -> rewarders.findViewHolderForAdapterPosition(0) != null);
        UserDataDialog user = Ui.tapForDialog(rewarders.findViewHolderForAdapterPosition(0).itemView, UserDataDialog.class);
        Ui.until("the rewarder's data", () -> VideoSteps.texts(user).contains("小红"));
        assertTrue(VideoSteps.texts(user).contains("小红"));
        // Closed before the next dialog is opened from the page.
        user.dismiss();

        AllRewardDialog all = Ui.tapForDialog(page.findViewById(R.id.tv_reward), AllRewardDialog.class);
        Ui.until("the rewarders' count", () -> VideoSteps.texts(all).contains("共1人打赏"));
        assertTrue(VideoSteps.texts(all).contains("共1人打赏"));
    }

    @Test
    public void goodsOfThePostOpenInTheMall() {
        View goods = page.findViewById(R.id.btn_goods);
        assertEquals(View.VISIBLE, goods.getVisibility());
        RemindGoodsDialog dialog = Ui.tapForDialog(goods, RemindGoodsDialog.class);
        Ui.until("the goods", () -> VideoSteps.texts(dialog).contains("纯棉短袖T恤"));
        // The dialog shows exactly a title, the goods name and its price, in that order.
        assertEquals(Arrays.asList("推荐商品", "纯棉短袖T恤", "¥59.00"), VideoSteps.texts(dialog));

        RecyclerView list = dialog.findViewById(R.id.rv_remind_goods);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent open = Ui.started(page, MallGoodsDetailActivity.class);
        assertEquals(MallGoodsDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries the goods id as a string extra and the post's author as anchorId.
        assertEquals("1001", open.getStringExtra("itemId"));
        assertEquals(author.id, open.getLongExtra("anchorId", 0));
    }
}
