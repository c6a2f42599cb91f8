/*
 * Drives the feed screen against the stub server: the author's account and post are made through
 * the backend, then the reader logs in through the UI and likes, unlikes and follows. Each step
 * taps a view, waits with Ui.until until the server state and the redrawn row agree, and then
 * asserts each half on its own. The private helpers look inside the DynamicFragment in fl_dynamic
 * and pick a tab's DongTaiFragment by its categoryId argument: 1 for newest, 2 for hottest and 3
 * for following, as the test uses them.
 */
package cn.melbelia.kozhibo.dynamic;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.dynamic.DongTaiFragment;
import cn.melbelia.kozhibo.ui.dynamic.DynamicFragment;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import stubserver.StubServer;
import stubserver.model.DynamicPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The posts feed (newest / hottest / following), like and unlike, follow the author. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedTest {
    @Before
    public void setUp() {
        // Reset comes first so the accounts and post made below are the only ones, and the device
        // fix is set before the feed opens.
        StubServer.reset();
        Posts.locateDevice();
    }

    @Test
    public void browseLikeAndFollow() {
        String author = Backend.signUp(Posts.AUTHOR, Posts.PASSWORD, "小明");
        DynamicPost post = Posts.post(author, "今天天气很好");
        Backend.signUp(Posts.READER, Posts.PASSWORD, "小红");
        // idOf gives the reader's numeric id, which is the key the server uses for likes
        // (post.supports) and follows.
        long me = Posts.idOf(Posts.READER);

        DynamciActivity feed = Posts.openFeed();
        // 3.56km is the row's expected distance, so it depends on the fix from setUp and on the
        // coordinates Posts.post sends.
        Posts.assertShows(feed, "动态", "发布", "最新", "最热", "关注", "小明", "+关注", "今天天气很好", "3.56km");
        ListView newest = tabList(feed, 1);

        // The row is looked up again for every tap and read rather than held, because a ListView
        // may replace or rebind its child views when its adapter changes.
        Posts.tap(Posts.row(newest, "今天天气很好").findViewById(R.id.ll_like));
        Ui.until("the like held and counted", () -> post.supports.containsKey(me) && "1".contentEquals(
                ((TextView) Posts.row(newest, "今天天气很好").findViewById(R.id.tv_support)).getText()));
        assertTrue(post.supports.containsKey(me));
        assertEquals("1", ((TextView) Posts.row(newest, "今天天气很好").findViewById(R.id.tv_support)).getText().toString());
        // A second tap on ll_like takes the like off; Posts.tap runs the looper after each tap so
        // this one is not ignored as a repeat click.
        Posts.tap(Posts.row(newest, "今天天气很好").findViewById(R.id.ll_like));
        Ui.until("the like dropped", () -> !post.supports.containsKey(me) && "0".contentEquals(
                ((TextView) Posts.row(newest, "今天天气很好").findViewById(R.id.tv_support)).getText()));
        assertFalse(post.supports.containsKey(me));
        assertEquals("0", ((TextView) Posts.row(newest, "今天天气很好").findViewById(R.id.tv_support)).getText().toString());

        Posts.tap(Posts.row(newest, "今天天气很好").findViewById(R.id.tv_concern));
        Ui.until("the author followed", () -> StubServer.state().isFollowing(me, Posts.idOf(Posts.AUTHOR))
                && Ui.visibleTexts(Posts.row(newest, "今天天气很好")).contains("取消关注"));
        assertTrue(StubServer.state().isFollowing(me, Posts.idOf(Posts.AUTHOR)));
        assertTrue(Ui.visibleTexts(Posts.row(newest, "今天天气很好")).contains("取消关注"));

        // the hottest tab lists it too; the following tab, opened now, lists the followed author's post
        Ui.until("the hottest tab's list", () -> Ui.visibleTexts(tabList(feed, 2)).contains("今天天气很好"));
        // Fetching the row checks that a whole row, not just some text in the list, carries the
        // post.
        Posts.row(tabList(feed, 2), "今天天气很好");
        Posts.tap(tab(feed, "关注"));
        // tabShown is checked first because tabList reads the fragment's view, which stays null
        // until the following tab has been opened.
        Ui.until("the following tab's list", () -> tabShown(feed, 3) && Ui.visibleTexts(tabList(feed, 3)).contains("今天天气很好"));
        Posts.row(tabList(feed, 3), "今天天气很好");
    }

    /**
     * Finds a tab by title in the TabLayout's first child, the strip with one view per tab, and
     * reads each tab view as a TextView.
     */
    private static View tab(DynamciActivity feed, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) feed.findViewById(R.id.tabLayout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.contentEquals(((TextView) strip.getChildAt(i)).getText())) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * True only once the tab's DongTaiFragment exists and has built its view; false if no child
     * fragment has that categoryId.
     */
    private static boolean tabShown(DynamciActivity feed, int type) {
        DynamicFragment host = (DynamicFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof DongTaiFragment && f.getArguments().getInt("categoryId") == type) {
                return f.getView() != null;
            }
        }
        return false;
    }

    /**
     * Returns the listview inside the matching DongTaiFragment, or throws AssertionError when no
     * child fragment has that categoryId.
     */
    private static ListView tabList(DynamciActivity feed, int type) {
        DynamicFragment host = (DynamicFragment) feed.getSupportFragmentManager().findFragmentById(R.id.fl_dynamic);
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f instanceof DongTaiFragment && f.getArguments().getInt("categoryId") == type) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no tab " + type);
    }
}
