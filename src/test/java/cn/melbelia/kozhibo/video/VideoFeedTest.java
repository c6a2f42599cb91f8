/*
 * Checks the short-video tab of the main screen. setUp publishes one video in Hangzhou and one in
 * Beijing, and gives the emulated phone a network location in Hangzhou with location permission
 * granted. The tab shows its city from that location and fills each child tab from its own
 * request. Each test therefore settles and then polls the fragment tagged main_tab_1 and its child
 * fragments. The helpers reach those child fragments by index, and texts returns an empty list
 * while a tab has no view yet, so polling does not fail early.
 */
package cn.melbelia.kozhibo.video;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.WebEnterActivity;
import cn.melbelia.kozhibo.ui.home.SearchActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;

import static cn.melbelia.kozhibo.video.VideoSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video tab: tabs built after the location, the city and picked posts, the buttons. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoFeedTest {
    /**
     * Id of the Hangzhou video, compared with the id the detail page receives.
     */
    private long hangzhou;

    @Before
    public void setUp() {
        StubServer.reset();
        String author = VideoSteps.signUp(VideoSteps.AUTHOR, "小明");
        // Coordinates and full area name are sent as extra post fields, which place the two posts
        // in different cities.
        hangzhou = VideoSteps.publishVideo(author, "西湖边的早晨", "latitude", "30.259", "longitude", "120.13",
                "areaFullName", "浙江省杭州市西湖区");
        VideoSteps.publishVideo(author, "天安门看升旗", "latitude", "39.9055", "longitude", "116.3976",
                "areaFullName", "北京市东城区");
        // the phone knows where it is (Wulin Square, Hangzhou) and the app may ask
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2747);
        here.setLongitude(120.1633);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Only a last known location is seeded, so the tests rely on the app reading it.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @Test
    public void tabsShowTheCityAndPickedPostsAndOpenAPost() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main activity's startup work run before the tab is tapped.
        Ui.settle(500);
        click(main.findViewById(R.id.rb_main_video));
        Fragment video = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        // The three conditions are polled together: the city comes from the location, and the two
        // tabs fill from separate requests.
        Ui.until("the city and the posts of both tabs", () -> Ui.visibleTexts(video.getView()).contains("杭州市")
                && texts(video, 0).contains("西湖边的早晨") && texts(video, 1).contains("天安门看升旗"));
        List<String> top = Ui.visibleTexts(video.getView());
        // The first five texts fix the header order: the city, the shop entry, then the three tab
        // titles.
        assertEquals(Arrays.asList("杭州市", "入驻门店", "最新", "精选", "关注"), top.subList(0, 5));

        // 最新: the posts of the viewer's city, with their distance; 精选: all posts, with their likes
        List<String> city = Ui.visibleTexts(list(video, 0));
        // Between the post (30.259, 120.13) and the phone (30.2747, 120.1633) the gap is about
        // 1.75 km north to south and 3.2 km east to west, about 3.6 km in a straight line.
        assertTrue(city.toString(), city.containsAll(Arrays.asList("西湖边的早晨", "小明", "3.6km")));
        // The Beijing post is left out of the city tab but appears in the picked tab checked next.
        assertFalse(city.contains("天安门看升旗"));
        List<String> picked = Ui.visibleTexts(list(video, 1));
        assertTrue(picked.toString(), picked.containsAll(Arrays.asList("西湖边的早晨", "天安门看升旗")));

        // findViewHolderForAdapterPosition gives the laid-out row 0, the only post in the city
        // tab, the Hangzhou one.
        click(list(video, 0).findViewHolderForAdapterPosition(0).itemView);
        VideoOrPictureDetailActivity page = VideoSteps.page(main);
        // The post reaches the detail page as a long extra named mid.
        assertEquals(hangzhou, page.getIntent().getExtras().getLong("mid"));
        assertTrue(VideoSteps.texts(page).contains("西湖边的早晨"));
    }

    @Test
    public void buttonsSwitchColumnsSearchAndOpenTheShopEntry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle(500);
        click(main.findViewById(R.id.rb_main_video));
        Fragment video = main.getSupportFragmentManager().findFragmentByTag("main_tab_1");
        Ui.until("the posts of the first tab", () -> !texts(video, 0).isEmpty());
        GridLayoutManager grid = (GridLayoutManager) list(video, 0).getLayoutManager();
        // The grid starts at two columns, and each btn_switch tap toggles between two and one.
        assertEquals(2, grid.getSpanCount());
        click(video.getView().findViewById(R.id.btn_switch));
        assertEquals(1, grid.getSpanCount());
        click(video.getView().findViewById(R.id.btn_switch));
        assertEquals(2, grid.getSpanCount());

        click(video.getView().findViewById(R.id.btn_search));
        assertEquals(SearchActivity.class.getName(), VideoSteps.started(main));

        click(video.getView().findViewById(R.id.llEnter));
        WebEnterActivity enter = VideoSteps.next(main, WebEnterActivity.class);
        assertTrue(VideoSteps.texts(enter).contains("入驻门店"));
        WebView web = enter.findViewById(R.id.web_library);
        // The entry page loads a fixed path appended to the stub server's base address.
        assertEquals(StubServer.start() + "api/view/shopEnter.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The texts the feed's tab shows; none before its list is there. */
    private static List<String> texts(Fragment video, int tab) {
        List<Fragment> tabs = video.getChildFragmentManager().getFragments();
        // Returns an empty list while the child fragment at that index is missing or has no view,
        // so a condition polled with Ui.until reads false instead of throwing.
        return tabs.size() <= tab || tabs.get(tab).getView() == null ? Arrays.<String>asList() : Ui.visibleTexts(list(video, tab));
    }

    /** The post list of the feed's tab (0 最新, 1 精选, 2 关注). */
    private static RecyclerView list(Fragment video, int tab) {
        // Assumes the tab's fragment and view already exist; call texts or wait first.
        return video.getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }
}
