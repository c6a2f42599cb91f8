/*
 * Seeds anchor 1 with a dynamic, a goods entry and a video through the backend, then reaches their
 * home page from the Hot list avatar as viewer 3 and works through follow, block, chat, shop,
 * videos and live room. Assertions check both the views and the stub server's State, whose follow
 * and block relations are read directly. The confirm helper answers the HintDialog shown before
 * unfollowing and blocking. menuItem finds an entry in the latest popup window that is showing.
 */
package cn.melbelia.kozhibo.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.dialog.HintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.home.MoreVideoActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ShopGoodsActivity;
import stubserver.State;
import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's home page: their profile, dynamics, videos and shops; follow, block, chat, their live room. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalHomePageTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void aUsersPageFollowsBlocksChatsAndEntersTheirRoom() {
        String mei = HomeData.anchorLive(1, "主播小美", "颜值", "", "30.27", "120.15");
        Backend.post(mei, "dynamic/sendDynamic.json", "contentText", "今天西湖的天气真好");
        Backend.post(mei, "/api/personalCenter/addgoods.json", "goodsIds", "1001");
        Backend.post(mei, "/api/media/pay.json", "type", "1", "url", "http://127.0.0.1/v.mp4", "details", "西湖日落");
        HomeData.user(3, "观众小王");
        // State is fetched once; later reads on it see the follows and blocks the page's requests
        // make, as the assertions below rely on.
        State state = StubServer.state();
        long id = HomeData.id(1);

        // from the Hot list, the anchor's avatar
        MainActivity main = HomeData.logIn(3);
        Ui.waitFor("the 热门 tab", () -> HomeData.text(main.findViewById(R.id.tabLayout), "热门")).performClick();
        Ui.until("热门 listing 主播小美", () -> Ui.visibleTexts(HomeData.page(main, 1)).contains("主播小美"));
        // The avatar (headImage) opens the user's page, while the cover image in the same row
        // opens the room.
        HomeData.row((ViewGroup) HomeData.page(main, 1).findViewById(R.id.listview), "主播小美")
                .findViewById(R.id.headImage).performClick();
        PersonalHomePageActivity page = HomeData.next(main, PersonalHomePageActivity.class);
        // 0人在看 holds because nobody has entered the room, and the ID line shows the anchor's
        // numeric id.
        List<String> shown = asList("主播小美", "ID:" + id, "TA正在直播，0人在看", "官方自营店", "TA的视频", "今天西湖的天气真好", "+关注", "私信");
        // The video list fills separately from the texts, so the wait also requires exactly one
        // video item.
        Ui.until("the page filled", () -> Ui.visibleTexts(page.getWindow().getDecorView()).containsAll(shown)
                && ((ViewGroup) page.findViewById(R.id.ry_video)).getChildCount() == 1);
        List<String> texts = Ui.visibleTexts(page.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(shown));
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ry_video)).getChildCount());

        // follow; unfollow after confirming
        TextView follow = page.findViewById(R.id.btn_follow);
        // Following takes effect at once; only unfollowing asks for confirmation.
        follow.performClick();
        Ui.until("followed", () -> "取消关注".equals(follow.getText().toString()));
        assertEquals("取消关注", follow.getText().toString());
        assertTrue(state.isFollowing(HomeData.id(3), id));
        // The same button, now reading 取消关注, unfollows once its confirmation is accepted.
        confirm(follow, "确定不再关注该用户吗？");
        Ui.until("unfollowed", () -> "+关注".equals(follow.getText().toString()));
        assertEquals("+关注", follow.getText().toString());
        assertFalse(state.isFollowing(HomeData.id(3), id));

        // block from the menu after confirming; the menu then unblocks
        page.findViewById(R.id.img_fragment_mine_main_edit).performClick();
        confirm(menuItem(page, "拉黑"), "确定将该用户拉黑吗？");
        Ui.until("blocked", () -> state.isBlocked(HomeData.id(3), id));
        assertTrue(state.isBlocked(HomeData.id(3), id));
        page.findViewById(R.id.img_fragment_mine_main_edit).performClick();
        // Unblocking needs no confirmation.
        menuItem(page, "取消拉黑").performClick();
        Ui.until("unblocked", () -> !state.isBlocked(HomeData.id(3), id));
        assertFalse(state.isBlocked(HomeData.id(3), id));

        // chat, their shop, their videos, their live room
        page.findViewById(R.id.btn_chat).performClick();
        // The chat screen is opened with the user's account string in "identify", not their
        // numeric id.
        assertEquals(state.userById(id).account, HomeData.started(page, BizChatActivity.class).getStringExtra("identify"));
        HomeData.row((ViewGroup) page.findViewById(R.id.ry_shop), "官方自营店").performClick();
        // The shop row passes shop id "1" as a string extra.
        assertEquals("1", HomeData.started(page, ShopGoodsActivity.class).getStringExtra("shopId"));
        page.findViewById(R.id.tv_video_more).performClick();
        assertEquals(id, HomeData.started(page, MoreVideoActivity.class).getLongExtra("uid", 0));
        page.findViewById(R.id.rl_activity_personalhomepage_islive).performClick();
        Intent room = HomeData.started(page, BizLiveActivity.class);
        assertEquals(id, room.getLongExtra("userId", 0));
    }

    /** Taps the view; the confirmation it shows says the text; taps its confirm button. */
    private static void confirm(View tap, String text) {
        // tapForDialog taps the view and returns the dialog of that class that it shows.
        HintDialog d = Ui.tapForDialog(tap, HintDialog.class);
        assertTrue(Ui.visibleTexts(d.getWindow().getDecorView()).contains(text));
        d.findViewById(R.id.commit).performClick();
    }

    /** The item with the text in the menu the page shows. */
    private static View menuItem(PersonalHomePageActivity page, String text) {
        return Ui.waitFor("the menu with " + text, () -> {
            // The popup is null or hidden until the tap has shown it; returning null makes waitFor
            // try again.
            PopupWindow menu = shadowOf(page.getApplication()).getLatestPopupWindow();
            return menu != null && menu.isShowing() ? HomeData.text(menu.getContentView(), text) : null;
        });
    }
}
