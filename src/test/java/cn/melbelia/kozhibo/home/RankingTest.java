/*
 * Seeds one anchor's room with two viewers who enter it and send gifts, then opens the ranking
 * screen from Home and checks the given, received and popularity lists. Each ranking tab is a
 * fragment tagged by name that holds a ViewPager of page fragments, 0 for the day and 2 for the
 * total. list, lists and rows find a page's fragment through FragmentPagerAdapter's
 * "android:switcher:" tag built from the pager id and page index. lists tolerates fragments and
 * views that do not exist yet, so it can be polled by Ui.until.
 */
package cn.melbelia.kozhibo.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.home.RankingListActivity;
import stubserver.StubServer;
import stubserver.handlers.LiveHandler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** The ranking lists (given, popularity, received; day / week / total), summed from what users did in a room. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RankingTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void rankingsListWhoGaveWhoReceivedAndWhoWasVisited() {
        HomeData.anchorLive(1, "主播小美", "颜值", "", "30.27", "120.15");
        String room = String.valueOf(LiveHandler.roomOfUser(StubServer.state(), HomeData.id(1)).id);
        String rich = HomeData.user(2, "土豪大刘");
        String passer = HomeData.user(4, "路人小张");
        // Gold is set directly in State so both viewers can pay for their gifts.
        StubServer.state().userById(HomeData.id(2)).gold = 1000;
        StubServer.state().userById(HomeData.id(4)).gold = 100;
        for (String viewer : asList(rich, passer)) {
            // Each entry counts as a visit, which is why the popularity row reads 人气 2.
            Backend.post(viewer, "live/getLiveRoomInfo.json", "id", room);
        }
        Backend.post(rich, "live/sentLiveGif.json", "roomId", room, "gifId", "3", "num", "2");
        // Whatever each gift costs, the receiver's total is the sum of the givers': 132 + 10 =
        // 142, as the 收入 row asserts.
        Backend.post(passer, "live/sentLiveGif.json", "roomId", room, "gifId", "2", "num", "1");
        HomeData.user(3, "观众小王");

        MainActivity main = HomeData.logIn(3);
        main.findViewById(R.id.imageranking).performClick();
        RankingListActivity ranking = HomeData.next(main, RankingListActivity.class);
        // Page 0 is the day's list; waiting for the second giver's row means both rows are there.
        Ui.until("the day's givers", () -> lists(ranking, "ranking_gxb", 0, "贡献 10 金币"));
        assertEquals(asList("1", "土豪大刘", "贡献 132 金币", "2", "路人小张", "贡献 10 金币"), rows(ranking, "ranking_gxb", 0));
        // The 总榜 text inside the givers' fragment switches its pager to page 2.
        HomeData.text(ranking.getSupportFragmentManager().findFragmentByTag("ranking_gxb").getView(), "总榜").performClick();
        Ui.until("all-time givers", () -> lists(ranking, "ranking_gxb", 2, "贡献 10 金币"));
        // All gifts were sent just now, so the total equals the day's list.
        assertEquals(asList("1", "土豪大刘", "贡献 132 金币", "2", "路人小张", "贡献 10 金币"), rows(ranking, "ranking_gxb", 2));

        ranking.findViewById(R.id.rb_ranking_srb).performClick();
        Ui.until("the receivers", () -> lists(ranking, "ranking_srb", 0, "收入 142 金币"));
        assertEquals(asList("1", "主播小美", "收入 142 金币"), rows(ranking, "ranking_srb", 0));
        ranking.findViewById(R.id.rb_ranking_rqb).performClick();
        Ui.until("the most visited", () -> lists(ranking, "ranking_rqb", 0, "人气 2"));
        assertEquals(asList("1", "主播小美", "人气 2"), rows(ranking, "ranking_rqb", 0));

        ListView list = list(ranking, "ranking_rqb", 0);
        View anchor = HomeData.row(list, "主播小美");
        list.performItemClick(anchor, list.indexOfChild(anchor), 0);
        assertEquals(HomeData.id(1), HomeData.started(ranking, PersonalHomePageActivity.class).getLongExtra("uid", 0));
    }

    private static ListView list(RankingListActivity ranking, String tab, int page) {
        Fragment lists = ranking.getSupportFragmentManager().findFragmentByTag(tab);
        // Pager pages have no tags of their own; FragmentPagerAdapter tags them as
        // android:switcher:<pager id>:<index>.
        Fragment one = lists.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        return one.getView().findViewById(R.id.listview);
    }

    /** Whether the tab's page lists the text yet (its fragments come with the tap, its rows with the answer). */
    private static boolean lists(RankingListActivity ranking, String tab, int page, String text) {
        Fragment lists = ranking.getSupportFragmentManager().findFragmentByTag(tab);
        Fragment one = lists == null ? null
                : lists.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + page);
        // Each link is null-checked because the tab fragment comes with the tap and the page's
        // view only once the pager builds it.
        return one != null && one.getView() != null && Ui.visibleTexts(one.getView().findViewById(R.id.listview)).contains(text);
    }

    private static List<String> rows(RankingListActivity ranking, String tab, int page) {
        return Ui.visibleTexts((ViewGroup) list(ranking, tab, page));
    }
}
