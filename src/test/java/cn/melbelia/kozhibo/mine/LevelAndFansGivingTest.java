/*
 * Checks the level and fan-contribution screens, which depend on the gold received as gifts in the
 * user's live room. 小明 is made an approved anchor and opens a room. 小红 and 小刚 get gold set
 * directly on the server, enter the room and send gifts. The Mine tab's screens must then show the
 * level reached and both fans ranked by what they gave.
 */
package cn.melbelia.kozhibo.mine;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.mine.fansgiving.FansGivingActivity;
import cn.melbelia.kozhibo.ui.mine.mylevel.MyLevelActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveHandler;

import static cn.melbelia.kozhibo.mine.MineSteps.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** My level (from the gold my fans gave me in my live room) and the fans' contribution ranking. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LevelAndFansGivingTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void giftsRaiseMyLevelAndRankMyFans() {
        // an approved anchor on air; two fans, topped up by the operator, send gifts
        String me = MineSteps.signUp(1, "小明");
        User my = MineSteps.user(1);
        // Writing liveApplyStatus on the server's user object approves the anchor without going
        // through an application.
        my.liveApplyStatus = 3;
        Backend.post(me, "startlive/createLiveRoom.json", "description", "小明的直播间", "liveType", "颜值", "image", "",
                "province", "浙江省", "city", "杭州市", "type", "1", "password", "", "lng", "120.15", "lat", "30.27",
                "windowsStatus", "0");
        // The room id is looked up on the server from the anchor's user id.
        String room = String.valueOf(LiveHandler.roomOfUser(StubServer.state(), my.id).id);
        String hong = MineSteps.signUp(2, "小红");
        String gang = MineSteps.signUp(3, "小刚");
        // Balances are written straight onto the server so the fans can pay for their gifts: 100
        // covers 小红's 30, and 200 covers 小刚's 132.
        MineSteps.user(2).gold = 100;
        MineSteps.user(3).gold = 200;
        Backend.post(hong, "live/getLiveRoomInfo.json", "id", room);
        Backend.post(hong, "live/sentLiveGif.json", "roomId", room, "gifId", "2", "num", "3");
        Backend.post(gang, "live/getLiveRoomInfo.json", "id", room);
        Backend.post(gang, "live/sentLiveGif.json", "roomId", room, "gifId", "3", "num", "2");
        MainActivity main = MineSteps.mineTab(1);

        // 30 + 132 gold received: level 2 starts at 100, level 3 at 300
        MyLevelActivity level = MineSteps.fromMine(main, R.id.rl_fragment_mine_main_rank, MyLevelActivity.class);
        // 162 gold in all leaves 300 - 162 = 138 still needed for level 3.
        MineSteps.shows(level, R.id.tv_activity_mylevel_exp, "距离下一级还需138成长值");
        assertEquals(asList("2", "LV2", "LV3", "距离下一级还需138成长值"), asList(text(level, R.id.tv_activity_mylevel_level),
                text(level, R.id.tv_activity_mylevel_nowlevel), text(level, R.id.tv_activity_mylevel_nextlevel),
                text(level, R.id.tv_activity_mylevel_exp)));
        // The level is also stored on the server's user record.
        assertEquals(2, my.level);

        FansGivingActivity giving = MineSteps.fromMine(main, R.id.rl_fragment_mine_main_play_tour, FansGivingActivity.class);
        ListView list = giving.findViewById(R.id.lv_activity_fansgiving);
        Ui.until("my fans' gifts", () -> list.getChildCount() == 2);
        // Fans are ranked by amount: 132 comes before 30, so 小刚 is row 0.
        assertEquals(asList("1", "小刚", "贡献 132 金币"), Ui.visibleTexts(list.getChildAt(0)));
        assertEquals(asList("2", "小红", "贡献 30 金币"), Ui.visibleTexts(list.getChildAt(1)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        PersonalHomePageActivity page = MineSteps.next(giving, PersonalHomePageActivity.class);
        assertEquals(MineSteps.user(3).id, page.getIntent().getLongExtra("uid", 0));
    }
}
