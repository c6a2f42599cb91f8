/*
 * Robolectric tests that seed the stub server with anchors on air and a viewer, log the viewer in,
 * and drive the Home tab's views to check what each live list shows and which screen or dialog a
 * tap opens. Every test starts from StubServer.reset in setUp, so no server state carries over.
 * HomeData seeds users and rooms, and Ui waits until asynchronous answers reach the views before
 * anything is asserted. The open helper ties a tab label to its pager position and waits for
 * anchor 1's name on that page.
 */
package cn.melbelia.kozhibo.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.HomeCateDialog;
import cn.melbelia.kozhibo.dialog.LivePasswordDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.home.CateLiveActivity;
import com.library.activity.MyWebViewActivity;
import stubserver.StubServer;
import stubserver.handlers.LiveHandler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab's live lists (hot with banners, following, categories), entering a room, opening a banner. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeLiveListTest {
    @Before
    public void setUp() {
        // Resetting before each test keeps ids, follows and rooms from an earlier test out of
        // lists that are asserted exactly.
        StubServer.reset();
    }

    @Test
    public void homeTabsListTheRoomsOnAirAndARoomOpens() {
        // The empty fourth argument gives a room with no password; aPrivateRoomAsksForItsPassword
        // passes "888" in the same place.
        HomeData.anchorLive(1, "主播小美", "颜值", "", "30.27", "120.15");
        HomeData.anchorLive(2, "主播阿强", "聊天", "", "31.23", "121.47");
        String viewer = HomeData.user(3, "观众小王");
        // Viewer 3 follows only anchor 1, so the 关注 tab must list 主播小美 but not 主播阿强.
        Backend.post(viewer, "followfans/followUser.json", "uid", String.valueOf(HomeData.id(1)));
        MainActivity main = HomeData.logIn(3);
        ViewGroup tabs = main.findViewById(R.id.tabLayout);
        // The tabs arrive asynchronously, so the test waits for the last one, 游戏, before comparing
        // the whole row; comparing at once could catch a partial row.
        Ui.until("the category tabs", () -> Ui.visibleTexts(tabs).contains("游戏"));
        // The order is exact: 附近, 热门 and 关注 sit at positions 0, 1 and 2, and the categories follow
        // from 3; the open calls below rely on these positions.
        assertEquals(asList("附近", "热门", "关注", "颜值", "才艺", "游戏"), Ui.visibleTexts(tabs));

        List<String> hot = open(main, tabs, "热门", 1);
        // The list itself is the failure message, so a missing text shows everything the page did
        // render.
        assertTrue(hot.toString(), hot.containsAll(asList("主播小美", "颜值", "主播阿强", "聊天", "直播中", "杭州市")));
        // The empty-list message must not appear while anchors are on air.
        assertFalse(hot.contains("暂无主播直播"));
        List<String> following = open(main, tabs, "关注", 2);
        assertTrue(following.contains("主播小美") && !following.contains("主播阿强"));
        // Category tab 颜值 at position 3 lists only the anchor registered in that category.
        List<String> beauty = open(main, tabs, "颜值", 3);
        assertTrue(beauty.contains("主播小美") && !beauty.contains("主播阿强"));

        // the categories that are not tabs: 户外 and 聊天
        HomeCateDialog dialog = Ui.tapForDialog(main.findViewById(R.id.imageshowCate), HomeCateDialog.class);
        GridView grid = dialog.findViewById(R.id.gridview);
        Ui.until("the other categories", () -> Ui.visibleTexts(grid).contains("聊天"));
        // The dialog offers only the categories that are not already tabs, in this order.
        assertEquals(asList("户外", "聊天"), Ui.visibleTexts(grid));
        View chat = HomeData.row(grid, "聊天");
        // The row's index among the grid's children is passed as the clicked position.
        grid.performItemClick(chat, grid.indexOfChild(chat), 0);
        CateLiveActivity cate = HomeData.next(main, CateLiveActivity.class);
        // The category screen loads its rooms after it opens, so wait for 主播阿强 before reading the
        // texts.
        Ui.until("the 聊天 rooms", () -> Ui.visibleTexts(cate.getWindow().getDecorView()).contains("主播阿强"));
        List<String> cateTexts = Ui.visibleTexts(cate.getWindow().getDecorView());
        assertEquals("聊天", ((TextView) cate.findViewById(R.id.title)).getText().toString());
        assertTrue(cateTexts.contains("主播阿强") && !cateTexts.contains("主播小美"));

        // It is the cover image inside the row, not the row itself, that opens the room.
        HomeData.row((ViewGroup) cate.findViewById(R.id.listview), "主播阿强").findViewById(R.id.imageview).performClick();
        Intent room = HomeData.started(cate, BizLiveActivity.class);
        // The extra must equal the room the stub server created for anchor 2; the default of 0
        // makes a missing extra fail.
        assertEquals(LiveHandler.roomOfUser(StubServer.state(), HomeData.id(2)).id, room.getLongExtra("roomId", 0));
        assertEquals(HomeData.id(2), room.getLongExtra("userId", 0));

        // its right button picks another of them: nobody on air there
        GridView again = Ui.tapForDialog(cate.findViewById(R.id.right_btn), HomeCateDialog.class).findViewById(R.id.gridview);
        // The same category dialog opens from the category screen's right button.
        Ui.until("the other categories", () -> Ui.visibleTexts(again).contains("户外"));
        View outdoor = HomeData.row(again, "户外");
        again.performItemClick(outdoor, again.indexOfChild(outdoor), 0);
        // Both the new title and the empty message are awaited, because the title can change
        // before the list reloads and a stale 聊天 list must not pass.
        Ui.until("the 户外 rooms", () -> "户外".equals(((TextView) cate.findViewById(R.id.title)).getText().toString())
                && Ui.visibleTexts(cate.getWindow().getDecorView()).contains("暂无主播直播"));
        assertEquals("户外", ((TextView) cate.findViewById(R.id.title)).getText().toString());
        assertTrue(Ui.visibleTexts(cate.getWindow().getDecorView()).contains("暂无主播直播"));
    }

    @Test
    public void aPrivateRoomAsksForItsPassword() {
        // "888" becomes the room's password, so entering this room goes through the password
        // dialog.
        HomeData.anchorLive(1, "主播小美", "颜值", "888", "30.27", "120.15");
        HomeData.user(3, "观众小王");
        MainActivity main = HomeData.logIn(3);
        open(main, (ViewGroup) main.findViewById(R.id.tabLayout), "热门", 1);
        // The cover on the Hot page (position 1) is the view tapped for both attempts.
        View cover = HomeData.row((ViewGroup) HomeData.page(main, 1).findViewById(R.id.listview), "主播小美")
                .findViewById(R.id.imageview);

        LivePasswordDialog dialog = Ui.tapForDialog(cover, LivePasswordDialog.class);
        // Committing with an empty field must only raise a toast.
        dialog.findViewById(R.id.commit).performClick();
        Ui.until("the password asked for", () -> "请输入房间密码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请输入房间密码", ShadowToast.getTextOfLatestToast());
        // Nothing may have been started while the password was missing.
        assertNull(shadowOf(main).getNextStartedActivity());

        Ui.tapForDialog(cover, LivePasswordDialog.class);
        ((TextView) dialog.findViewById(R.id.et_password)).setText("888");
        dialog.findViewById(R.id.commit).performClick();
        // With the right password the room opens for anchor 1.
        assertEquals(HomeData.id(1), HomeData.started(main, BizLiveActivity.class).getLongExtra("userId", 0));
    }

    @Test
    public void aBannerOpensItsPage() {
        HomeData.anchorLive(1, "主播小美", "颜值", "", "30.27", "120.15");
        HomeData.user(3, "观众小王");
        MainActivity main = HomeData.logIn(3);
        open(main, (ViewGroup) main.findViewById(R.id.tabLayout), "热门", 1);
        // The banner pager is the first child of banner_layout.
        ViewPager banners = (ViewPager) ((ViewGroup) HomeData.page(main, 1).findViewById(R.id.banner_layout)).getChildAt(0);
        // A pager keeps neighbouring pages as children, so only the page whose left edge equals
        // the current scroll offset, the one in view, is clicked.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        MyWebViewActivity web = HomeData.next(main, MyWebViewActivity.class);
        assertEquals("新人主播扶持计划", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // The page body is loaded as data with a base URL, so it is read from the WebView shadow's
        // last such load and not from a URL.
        String html = shadowOf((WebView) web.findViewById(R.id.web_library)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("开播满10小时"));
    }

    /** Taps the tab and returns what its page shows once it lists 主播小美 (on air in every test). */
    private static List<String> open(MainActivity main, ViewGroup tabs, String tab, int position) {
        // waitFor keeps retrying until the tab's text view exists and then returns it for the
        // click.
        Ui.waitFor("the " + tab + " tab", () -> HomeData.text(tabs, tab)).performClick();
        Ui.until(tab + " listing 主播小美", () -> Ui.visibleTexts(HomeData.page(main, position)).contains("主播小美"));
        // The texts are read again after the wait so the caller gets the page as it stands once
        // loaded.
        return Ui.visibleTexts(HomeData.page(main, position));
    }
}
