/*
 * Starts MainActivity under AppTestRunner and checks three things: tab switching, leaving the
 * screen before its network answer returns, and the one-time guide. Tab fragments are looked up by
 * the tag main_tab_ followed by the tab index. The guide test deletes the first_in key itself
 * before starting, then checks that a second start skips the guide.
 */
package cn.melbelia.kozhibo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.library.http.Http2;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.GuideActivity;
import cn.melbelia.kozhibo.ui.home.HomeFragment;
import cn.melbelia.kozhibo.ui.mall.MallFragment;
import cn.melbelia.kozhibo.ui.message.MessageFragment;
import cn.melbelia.kozhibo.ui.mine.MineFragment;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoFragment;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher and shows the five tabs; each tab shows its fragment (as a guest). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void startsOnHomeAndEachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle(500);
        int[] tabs = {R.id.rb_main_home, R.id.rb_main_video, R.id.rb_main_mall, R.id.rb_main_message, R.id.rb_main_mine};
        String[] labels = {"首页", "视频", "商城", "消息", "我的"};
        Class<?>[] fragments = {HomeFragment.class, VideoFragment.class, MallFragment.class, MessageFragment.class, MineFragment.class};
        // The home fragment is already shown before any tab is clicked.
        assertTrue(shown(main, 0) instanceof HomeFragment);
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            Ui.settle(300);
            Fragment f = shown(main, i);
            assertEquals(fragments[i], f.getClass());
            assertTrue(f.isVisible() && f.getView().isShown());
            // Only tabs visited earlier are checked for being hidden.
            for (int j = 0; j < i; j++) {
                assertFalse(shown(main, j).isVisible());
            }
        }
    }

    @Test
    public void leavingBeforeTheLiveCategoriesArriveIsQuiet() throws Exception {
        // Reaches the private Retrofit inside Http2 to get OkHttp's dispatcher, whose running-call
        // count tells whether the request is still in flight.
        Field retrofit = Http2.class.getDeclaredField("mRetrofit");
        retrofit.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) retrofit.get(Http2.http)).callFactory()).dispatcher();
        MainActivity main;
        synchronized (StubServer.state()) { // the server answers once the screen is gone
            // The activity runs all the way to destroyed while its request is still running, as
            // the next assertion checks.
            main = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
            assertTrue(calls.runningCallsCount() > 0);
        }
        Ui.until("the categories' answer", () -> calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle(); // its callback, posted before the call ended
        // The test passes when delivering that late answer to a destroyed activity throws nothing.
        assertTrue(main.isDestroyed());
    }

    @Test
    public void firstStartShowsTheGuideOverMainOnce() {
        Hawk.delete("first_in"); // a first start: the guide not yet passed (TestAppApplication records it)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The guide is built from the intent MainActivity fired, so this works only if the first
        // start launched it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, Ui.started(main, GuideActivity.class)).setup().get();
        shadowOf(guide).setIsTaskRoot(false); // it stands on the main screen
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        int[] texts = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};
        for (int i = 0; i < texts.length; i++) {
            pages.setCurrentItem(i, false);
            Ui.settle(100);
            View page = Ui.text(pages, guide.getString(texts[i]));
            // Climbs to the pager's direct child that holds the text.
            while (page.getParent() != pages) {
                page = (View) page.getParent();
            }
            // A page is the one on screen when its left edge equals the pager's scroll position.
            assertEquals(pages.getScrollX(), page.getLeft());
            // The start button shows only on the last page.
            assertEquals(i == 2, guide.findViewById(R.id.btn_guide_start).isShown());
        }
        assertEquals(3, pages.getAdapter().getCount());
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        // Pressing start just finishes the guide back to the main screen and launches nothing.
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(main.findViewById(R.id.rg_main_tab).isShown());
        // The default true means a missing key would fail this check.
        assertFalse(Hawk.get("first_in", true));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent the second start fired; none of them may target the guide.
        for (Intent i = shadowOf(again).getNextStartedActivity(); i != null; i = shadowOf(again).getNextStartedActivity()) {
            assertFalse(i.getComponent() != null && i.getComponent().getClassName().equals(GuideActivity.class.getName()));
        }
    }

    /**
     * Returns null when no fragment carries that tag.
     */
    private static Fragment shown(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }
}
