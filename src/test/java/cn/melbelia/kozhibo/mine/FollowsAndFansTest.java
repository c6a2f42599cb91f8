/*
 * Checks the follows and fans screens opened from the Mine tab's counts. 小明 follows 小红 and 小刚, and
 * 小芳 follows him and sets a signature. The follows list must show both followed users with
 * unfollow buttons, and unfollowing 小红 must remove her from the list and from the server. The fans
 * list must show 小芳 with her signature and a follow button whose text turns to unfollow once she
 * is followed back, and her row must open her home page.
 */
package cn.melbelia.kozhibo.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import cn.melbelia.kozhibo.ui.mine.myfans.MyFansActivity;
import cn.melbelia.kozhibo.ui.mine.myfocus.MyFocusActivity;
import stubserver.State;
import stubserver.StubServer;

import static cn.melbelia.kozhibo.mine.MineSteps.click;
import static cn.melbelia.kozhibo.mine.MineSteps.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My follows (unfollow) and my fans (follow back), from the Mine tab's counts. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FollowsAndFansTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void unfollowsFromMyFollowsAndFollowsAFanBack() {
        String me = MineSteps.signUp(1, "小明");
        MineSteps.signUp(2, "小红");
        MineSteps.signUp(3, "小刚");
        String fang = MineSteps.signUp(4, "小芳");
        long my = MineSteps.user(1).id;
        long hong = MineSteps.user(2).id;
        long fangId = MineSteps.user(4).id;
        Backend.post(me, "followfans/followUser.json", "uid", String.valueOf(hong));
        Backend.post(me, "followfans/followUser.json", "uid", String.valueOf(MineSteps.user(3).id));
        Backend.post(fang, "followfans/followUser.json", "uid", String.valueOf(my));
        Backend.post(fang, "appuser/updateUserInfo.json", "signature", "爱笑的女孩");
        // The same state object is queried after the app acts, so the follow checks below read
        // what the taps changed.
        State state = StubServer.state();
        MainActivity main = MineSteps.mineTab(1);

        MyFocusActivity follows = MineSteps.fromMine(main, R.id.ll_fragment_mine_main_follwing, MyFocusActivity.class);
        RecyclerView list = follows.findViewById(R.id.recyclerview_activity_myfocus_list);
        Ui.until("my follows", () -> Ui.visibleTexts(follows.findViewById(R.id.recyclerview_activity_myfocus_list)).contains("小红"));
        // 小刚, followed second, comes first, which makes child 1 小红's row.
        assertEquals(asList("小刚", "取消关注", "小红", "取消关注"), Ui.visibleTexts(list));
        click(list.getChildAt(1).findViewById(R.id.btn_item_myfocus_focus));
        Ui.until("小红 unfollowed", () -> !Ui.visibleTexts(follows.findViewById(R.id.recyclerview_activity_myfocus_list)).contains("小红"));
        assertEquals(asList("小刚", "取消关注"), Ui.visibleTexts(list));
        assertFalse(state.isFollowing(my, hong));
        assertTrue(state.isFollowing(my, MineSteps.user(3).id));

        MyFansActivity fans = MineSteps.fromMine(main, R.id.ll_fragment_mine_main_follws, MyFansActivity.class);
        assertTrue(MineSteps.texts(fans).contains("我的粉丝"));
        list = fans.findViewById(R.id.recyclerview_activity_myfans_list);
        Ui.until("my fans", () -> Ui.visibleTexts(fans.findViewById(R.id.recyclerview_activity_myfans_list)).contains("小芳"));
        // row is kept and read again after the tap, so the button is expected to change in place
        // rather than the row being rebuilt.
        View row = list.getChildAt(0);
        assertEquals(asList("小芳", "爱笑的女孩", "+关注"), Ui.visibleTexts(row));
        click(row.findViewById(R.id.btn_item_myfans_focus));
        Ui.until("小芳 followed back", () -> "取消关注".equals(text(row, R.id.btn_item_myfans_focus)));
        assertEquals("取消关注", text(row, R.id.btn_item_myfans_focus));
        // The server now records 小明 following 小芳, not just the changed button text.
        assertTrue(state.isFollowing(my, fangId));

        // the row opens the fan's home page
        PersonalHomePageActivity page = MineSteps.open(fans, row, PersonalHomePageActivity.class);
        assertEquals(fangId, page.getIntent().getLongExtra("uid", 0));
    }
}
