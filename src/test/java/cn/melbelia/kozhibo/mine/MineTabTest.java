/*
 * Drives the Mine tab against the stub server, which each test empties first. One test builds
 * server state through Backend calls made with two sessions. It then logs in through the UI, waits
 * for the tab's later loads, and compares the shown profile, counts, order badge and unread dot
 * with what was posted. The other test opens the tab with no login and checks the zero state and
 * where taps lead.
 */
package cn.melbelia.kozhibo.mine;

import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab shows the profile, the counts, the order badges and the unread dot; a guest is sent to log in. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabTest {
    @Before
    public void setUp() {
        // Each test starts with no accounts, posts, follows or orders, so the counts asserted
        // below start from zero.
        StubServer.reset();
    }

    @Test
    public void showsProfileCountsOrderBadgesAndUnreadDot() {
        // me and hong are the sessions of users 1 and 2; the posts below act as those users from
        // outside the app under test.
        String me = MineSteps.signUp(1, "小明");
        String hong = MineSteps.signUp(2, "小红");
        MineSteps.signUp(3, "小刚");
        // The numeric id comes from the stub server's record; it is the uid sent to follow user 1,
        // and the tab shows it as "ID:" plus the number.
        long id = MineSteps.user(1).id;
        // from other devices: 小红 follows me (the server tells me so in a system message), I follow 小刚,
        // post twice, collect a T-shirt, order one and leave it unpaid, and write a signature
        Backend.post(hong, "followfans/followUser.json", "uid", String.valueOf(id));
        // User 1 follows user 3, so the following count becomes 1, as the fans count does from
        // 小红's follow above.
        Backend.post(me, "followfans/followUser.json", "uid", String.valueOf(MineSteps.user(3).id));
        Backend.post(me, "dynamic/sendDynamic.json", "contentText", "第一条动态");
        Backend.post(me, "dynamic/sendDynamic.json", "contentText", "第二条动态");
        Backend.post(me, "/api/user/fav/add.json", "objectType", "1", "objectId", "1001");
        Backend.post(me, "/api/user/addrs/add.json", "name", "张三", "mobile", "13700000000", "areaId", "330106",
                "addr", "文三路1号", "defAddr", "1");
        // One item bought now with quantity 1 and never paid, so the first grid cell is expected
        // to show the badge 1 beside 待付款.
        Backend.post(me, "/api/order/submit.json", "isBuyNow", "1", "itemId", "1001", "quantity", "1", "anchorId", "0",
                "skuId", "100101");
        Backend.post(me, "appuser/updateUserInfo.json", "signature", "爱生活，爱唱歌");

        // mineTab logs in as user 1 and returns once the signature row is filled; the order grid
        // and the message dot come from later answers, hence the wait below.
        View mine = MineSteps.mine(MineSteps.mineTab(1));
        GridView orders = mine.findViewById(R.id.gridview);
        // Waits for both the first grid cell to show 1 and the message dot to be visible; checking
        // earlier could read an empty grid or a hidden dot.
        Ui.until("the order badge and the unread dot", () -> orders.getChildCount() > 0 && Ui.visibleTexts(orders.getChildAt(0)).contains("1")
                && mine.findViewById(R.id.view_msg_dot).getVisibility() == View.VISIBLE);
        List<String> texts = Ui.visibleTexts(mine);
        // containsAll ignores order and extra texts; on failure the message prints every visible
        // text so the mismatch can be seen.
        assertTrue(texts.toString(), texts.containsAll(asList("小明", "ID:" + id, "爱生活，爱唱歌", "未实名", "申请主播")));
        assertEquals("1", MineSteps.text(mine, R.id.tv_fragment_mine_main_follwing_num));
        assertEquals("1", MineSteps.text(mine, R.id.tv_fragment_mine_main_follws_num));
        assertEquals("2", MineSteps.text(mine, R.id.tv_dynamic));
        assertEquals("1", MineSteps.text(mine, R.id.tv_collect));
        // The first cell lists its badge before its label; the second cell shows no badge, so its
        // list holds only the label.
        assertEquals(asList("1", "待付款"), Ui.visibleTexts(orders.getChildAt(0)));
        assertEquals(asList("待发货"), Ui.visibleTexts(orders.getChildAt(1)));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_msg_dot).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_chuchuang).getVisibility());
    }

    @Test
    public void guestSeesLoggedOutStateAndIsSentToLogIn() {
        // The main screen is built directly without logging in, so the tab shows the guest state.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        guest.findViewById(R.id.rb_main_mine).performClick();
        // waitFor returns the tab's view once mine() stops returning null, that is, once the
        // fragment has a view.
        View mine = Ui.waitFor("the Mine tab", () -> MineSteps.mine(guest));
        assertTrue(Ui.visibleTexts(mine).containsAll(asList("未登录", "ID:0")));
        assertEquals("0", MineSteps.text(mine, R.id.tv_fragment_mine_main_follws_num));

        // the profile needs an account: nothing opens; an order state sends the guest to log in
        mine.findViewById(R.id.img_fragment_mine_main_edit).performClick();
        // Gives a start a moment to happen before checking none did; startedScreen skips intents
        // with no component, so a permission request does not count as a screen.
        Ui.settle(300);
        assertNull(MineSteps.startedScreen(guest));
        GridView orders = mine.findViewById(R.id.gridview);
        // Clicks the first order cell at position 0; next then looks for the LoginActivity start
        // through Ui.started and builds that screen.
        orders.performItemClick(orders.getChildAt(0), 0, 0);
        MineSteps.next(guest, LoginActivity.class);
    }
}
