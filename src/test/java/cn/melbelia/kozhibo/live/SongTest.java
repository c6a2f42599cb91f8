/*
 * Checks a paid song request from start to finish: the host adds two songs through the backend,
 * and a viewer with 100 gold opens the song screen from the room, pays 10 for one song, and then
 * sees it on the audience tab. The money is checked in three places: the viewer's gold, the host's
 * balance and the room's gold. The room's command list and the notice on screen confirm that the
 * room was told. The song screen is opened twice, so the variable holding it is reassigned and
 * copied into final locals for the lambdas.
 */
package cn.melbelia.kozhibo.live;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.library.dialog.HintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.live.AudienceSongFragment;
import cn.melbelia.kozhibo.ui.live.ChooseSongActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A viewer chooses one of the host's songs, confirms the price and pays it in gold. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SongTest {
    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
    }

    @Test
    public void viewerPaysForASongAndTheRoomHearsOfIt() {
        LiveTests.Host host = LiveTests.hostGoesLive("8613600000011", "主播阿月", 1, "");
        Backend.post(host.session, "appuser/addSong.json", "songName", "月亮代表我的心");
        Backend.post(host.session, "appuser/addSong.json", "songName", "甜蜜蜜");
        Backend.signUp("8613600000012", "abc123", "观众阿光");
        User viewer = StubServer.state().userByPhone("8613600000012");
        // 100 gold minus a 10-gold song leaves 90, the value asserted after paying.
        viewer.gold = 100;
        BizLiveActivity room = WatchLiveTest.tapRoom((MainActivity) Ui.logIn("13600000012", "abc123"), "主播阿月");

        room.findViewById(R.id.tv_live_music).performClick();
        ChooseSongActivity songs = LiveTests.next(room, ChooseSongActivity.class);
        View screen = songs.getWindow().getDecorView();
        Ui.until("the host's songs", () -> Ui.visibleTexts(screen).containsAll(Arrays.asList("月亮代表我的心", "甜蜜蜜")));
        List<String> texts = Ui.visibleTexts(screen);
        // Both tab labels and both song rows must show before anything is tapped, so the row
        // lookup below can find 甜蜜蜜.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("点歌", "主播点歌", "观众点歌", "月亮代表我的心", "甜蜜蜜")));

        // 甜蜜蜜's 点歌: the price is confirmed, paid, and the room is told the host's new gold.
        View row = LiveTests.viewWithText(screen, "甜蜜蜜");
        // Counting dialogs before the tap lets Ui.dialog and LiveTests.confirm pick only the
        // HintDialog that this tap opens.
        int mark = Ui.dialogsShown();
        ((View) row.getParent()).findViewById(R.id.tv_choose_song).performClick();
        assertTrue(Ui.visibleTexts(Ui.dialog(HintDialog.class, mark).getWindow().getDecorView())
                .contains("确定消耗10酷币点这首歌吗？"));
        LiveTests.confirm(mark);
        // A final copy is needed for the method reference, because songs is reassigned when the
        // screen is opened again.
        ChooseSongActivity chosen = songs;
        Ui.until("the song paid", chosen::isFinishing);
        assertTrue(songs.isFinishing());
        assertEquals(90, viewer.gold);
        // The same 10 gold must show up in the host's balance and in the room's gold, not only as
        // a loss from the viewer.
        assertEquals(10, host.user.balance.intValue());
        assertEquals(10, LiveTests.hostRoom(host).gold);
        Ui.until("the room told", () -> !ConnectMicTest.cmds(host.roomNumber).isEmpty() && Ui.visibleTexts(room.getWindow()
                .getDecorView()).contains(room.getString(R.string.txlive_received_gold, "10")));
        // The first room command must start with the paying viewer's account followed by 3001.
        assertTrue(ConnectMicTest.cmds(host.roomNumber).get(0).startsWith(viewer.account + " 3001 "));
        assertTrue(Ui.visibleTexts(room.getWindow().getDecorView()).contains(room.getString(R.string.txlive_received_gold, "10")));

        // The audience's tab now lists the song one person wants.
        room.findViewById(R.id.tv_live_music).performClick();
        songs = LiveTests.next(room, ChooseSongActivity.class);
        // Gives the reopened screen time to lay out its indicator before the 观众点歌 tab is tapped.
        Ui.settle(100);
        LiveTests.viewWithText(songs.findViewById(R.id.indicator), "观众点歌").performClick();
        // Final for the same reason as chosen above: the lambda below needs a variable that is not
        // reassigned.
        ChooseSongActivity again = songs;
        Ui.until("the audience's songs", () -> {
            for (Fragment tab : again.getSupportFragmentManager().getFragments()) {
                // The audience fragment may not have its view yet, so a null view is skipped until
                // the request count 1人想听 shows.
                if (tab instanceof AudienceSongFragment && tab.getView() != null && Ui.visibleTexts(tab.getView()).contains("1人想听")) {
                    return true;
                }
            }
            return false;
        });
        // Item 1 is the second page, which is the 观众点歌 tab.
        assertEquals(1, ((ViewPager) songs.findViewById(R.id.view_pager)).getCurrentItem());
        for (Fragment tab : songs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AudienceSongFragment) {
                // An exact list: the audience tab must show only the one requested song, its count
                // and its own 点歌 button.
                assertEquals(Arrays.asList("甜蜜蜜", "1人想听", "点歌"), Ui.visibleTexts(tab.getView()));
            }
        }
    }
}
