/*
 * Seeds three users in setUp, two whose names contain 小美, and drives SearchActivity as viewer 3.
 * searchFromHome types the word, presses Enter, and waits until the exact match fills the header
 * and the other matches fill the list. The tests follow and unfollow from the header button and
 * from a list row and check the stub server's follow state; they also check that a row opens the
 * user's page, which counts the new fan, and that a blank query from the video tab is refused.
 */
package cn.melbelia.kozhibo.home;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.home.SearchActivity;
import cn.melbelia.kozhibo.ui.mine.myfans.MyFansActivity;
import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Searching users from the Home tab and the video tab, following and unfollowing them from the results. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
    @Before
    public void setUp() {
        StubServer.reset();
        // User 1's name equals the search word and user 2's only contains it, which splits them
        // between the header and the list.
        HomeData.user(1, "小美");
        HomeData.user(2, "小美的朋友");
        HomeData.user(3, "观众小王");
    }

    @Test
    public void searchFindsUsersToFollowAndUnfollow() {
        SearchActivity search = searchFromHome("小美");
        assertEquals("小美", text(search, R.id.tv_name));
        assertEquals("+关注", text(search, R.id.btn_item_myfans_focus));
        List<String> list = Ui.visibleTexts(search.findViewById(R.id.listview));
        // The exact match appears only in the header, not again in the list.
        assertTrue(list.toString(), list.contains("小美的朋友") && !list.contains("小美"));

        search.findViewById(R.id.btn_item_myfans_focus).performClick();
        Ui.until("followed", () -> "取消关注".equals(text(search, R.id.btn_item_myfans_focus)));
        assertEquals("取消关注", text(search, R.id.btn_item_myfans_focus));
        assertTrue(StubServer.state().isFollowing(HomeData.id(3), HomeData.id(1)));
        // In the search results, unfollowing happens on a second tap with no confirmation dialog.
        search.findViewById(R.id.btn_item_myfans_focus).performClick();
        Ui.until("unfollowed", () -> "+关注".equals(text(search, R.id.btn_item_myfans_focus)));
        assertEquals("+关注", text(search, R.id.btn_item_myfans_focus));
        assertFalse(StubServer.state().isFollowing(HomeData.id(3), HomeData.id(1)));
    }

    @Test
    public void followingFromTheListShowsOnTheirFans() {
        SearchActivity search = searchFromHome("小美");
        View friend = HomeData.row((android.view.ViewGroup) search.findViewById(R.id.listview), "小美的朋友");
        friend.findViewById(R.id.btn_item_myfans_focus).performClick();
        Ui.until("followed", () -> "取消关注".equals(((TextView) friend.findViewById(R.id.btn_item_myfans_focus)).getText().toString()));
        assertEquals("取消关注", ((TextView) friend.findViewById(R.id.btn_item_myfans_focus)).getText().toString());
        // Exactly one follower, viewer 3, so the follow went to user 2 and not to the header user.
        assertEquals(asList(HomeData.id(3)), StubServer.state().followersOf(HomeData.id(2)));

        // the row opens the user's page (the search closes); their fans: the viewer
        friend.performClick();
        PersonalHomePageActivity page = HomeData.next(search, PersonalHomePageActivity.class);
        // Opening the user's page also finishes the search screen.
        assertTrue(search.isFinishing());
        // The fan count arrives after the page opens, so the test waits for "1" before asserting
        // it.
        Ui.until("their fans counted", () -> "1".equals(text(page, R.id.tv_fragment_mine_main_follws_num)));
        assertEquals("1", text(page, R.id.tv_fragment_mine_main_follws_num));
        page.findViewById(R.id.ll_fragment_mine_main_follws).performClick();
        MyFansActivity fans = HomeData.next(page, MyFansActivity.class);
        Ui.until("their fans", () -> Ui.visibleTexts(fans.getWindow().getDecorView()).contains("观众小王"));
        List<String> fansShown = Ui.visibleTexts(fans.getWindow().getDecorView());
        // The empty-fans message must be absent once the viewer is listed.
        assertTrue(fansShown.toString(), fansShown.contains("观众小王") && !fansShown.contains("还没有粉丝"));
    }

    @Test
    public void anEmptySearchFromTheVideoTabShowsItsMessage() {
        MainActivity main = HomeData.logIn(3);
        main.findViewById(R.id.rb_main_video).performClick();
        // btn_search can exist before the video tab is shown, so the view is returned only once it
        // is shown.
        Ui.waitFor("the video tab's search", () -> {
            View v = main.findViewById(R.id.btn_search);
            return v != null && v.isShown() ? v : null;
        }).performClick();
        SearchActivity search = HomeData.next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        Ui.until("the refusal", () -> "搜索内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        // After the refusal, neither the results layout nor the no-results layout is shown.
        assertFalse(search.findViewById(R.id.recommedLayout).isShown());
        assertFalse(search.findViewById(R.id.noSearchLayout).isShown());
    }

    /** Viewer 3 logs in, taps the Home tab's search icon and searches the word with the Enter key. */
    private static SearchActivity searchFromHome(String word) {
        MainActivity main = HomeData.logIn(3);
        main.findViewById(R.id.search).performClick();
        SearchActivity search = HomeData.next(main, SearchActivity.class);
        EditText field = search.findViewById(R.id.et_search);
        field.setText(word);
        // A single ACTION_DOWN Enter event is enough to start the search.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.until("the users found", () -> word.equals(text(search, R.id.tv_name))
                && ((android.view.ViewGroup) search.findViewById(R.id.listview)).getChildCount() > 0);
        return search;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
