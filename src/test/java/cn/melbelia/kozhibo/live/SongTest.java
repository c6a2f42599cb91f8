package cn.melbelia.kozhibo.live;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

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

/** Job 5: a viewer chooses one of the host's songs, confirms the price and pays it in gold. */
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
        viewer.gold = 100;
        BizLiveActivity room = (BizLiveActivity) WatchLiveTest.tapRoom((MainActivity) Ui.logIn("13600000012", "abc123"), "主播阿月");
        Ui.settle(2000);

        room.findViewById(R.id.tv_live_music).performClick();
        ChooseSongActivity songs = LiveTests.next(room);
        Ui.settle(1500);
        View screen = songs.getWindow().getDecorView();
        List<String> texts = Ui.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("点歌", "主播点歌", "观众点歌", "月亮代表我的心", "甜蜜蜜")));

        // 甜蜜蜜's 点歌: the price is confirmed, paid, and the room is told the host's new gold.
        View row = LiveTests.viewWithText(screen, "甜蜜蜜");
        ((View) row.getParent()).findViewById(R.id.tv_choose_song).performClick();
        Ui.settle(100);
        assertTrue(Ui.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("确定消耗10酷币点这首歌吗？"));
        LiveTests.confirm();
        assertTrue(songs.isFinishing());
        assertEquals(90, viewer.gold);
        assertEquals(10, host.user.balance.intValue());
        assertEquals(10, LiveTests.hostRoom(host).gold);
        Ui.settle(1500);
        assertTrue(ConnectMicTest.cmds(host.roomNumber).get(0).startsWith(viewer.account + " 3001 "));
        assertTrue(Ui.visibleTexts(room.getWindow().getDecorView()).contains(room.getString(R.string.txlive_received_gold, "10")));

        // The audience's tab now lists the song one person wants.
        room.findViewById(R.id.tv_live_music).performClick();
        songs = LiveTests.next(room);
        Ui.settle(1500);
        LiveTests.viewWithText(songs.findViewById(R.id.indicator), "观众点歌").performClick();
        Ui.settle(500);
        assertEquals(1, ((ViewPager) songs.findViewById(R.id.view_pager)).getCurrentItem());
        for (Fragment tab : songs.getSupportFragmentManager().getFragments()) {
            if (tab instanceof AudienceSongFragment) {
                assertEquals(Arrays.asList("甜蜜蜜", "1人想听", "点歌"), Ui.visibleTexts(tab.getView()));
            }
        }
    }
}
