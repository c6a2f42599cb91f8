/*
 * Checks the earnings screens against the stub server, with each test starting from a freshly
 * signed-up user. In the first test, a second user sends gifts in the first user's live room
 * through direct backend calls. The owner then logs in and finds those gifts counted and listed,
 * and the money credited. In the second test, the platform red packets are listed in a dialog and
 * one is claimed. Claiming it credits the balance and removes it from the list when the dialog is
 * shown again. Backend calls happen before the login, so every screen reads data the server
 * already holds.
 */
package cn.melbelia.kozhibo.account;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsActivity;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsGiftLogActivity;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsGoldLogActivity;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsRedPacketActivity;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsRedPacketOkActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveHandler;

import static cn.melbelia.kozhibo.account.AccountSteps.click;
import static cn.melbelia.kozhibo.account.AccountSteps.open;
import static cn.melbelia.kozhibo.account.AccountSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Mine → 收益: what the user received (gifts, the money log) and the platform red packets. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EarningsTest {
    /**
     * The server's own record of the signed-up user, set and read directly by the tests.
     */
    private User me;

    @Before
    public void setUp() {
        StubServer.reset();
        me = AccountSteps.signUp();
    }

    private EarningsActivity earnings() {
        return AccountSteps.fromMine(AccountSteps.mineTab(), R.id.rl_fragment_mine_main_earnings, EarningsActivity.class);
    }

    @Test
    public void giftsReceivedAreEarnings() {
        me.liveApplyStatus = 3;
        // The owner's own session creates a live room through the backend, so that a second user
        // has a room to send gifts in.
        Backend.post(AccountSteps.session, "startlive/createLiveRoom.json", "description", "小明的直播间", "liveType", "颜值",
                "image", "", "province", "浙江省", "city", "杭州市", "type", "1", "password", "", "lng", "120.15",
                "lat", "30.27", "windowsStatus", "0");
        // The room id is taken from the server's state, not from the create answer.
        String room = String.valueOf(LiveHandler.roomOfUser(StubServer.state(), me.id).id);
        // A second user, given 100 gold on the server, enters the room and sends three of gift 2.
        String fan = Backend.signUp("8613800160002", "abc12345", "小红");
        StubServer.state().userByPhone("8613800160002").gold = 100;
        Backend.post(fan, "live/getLiveRoomInfo.json", "id", room);
        Backend.post(fan, "live/sentLiveGif.json", "roomId", room, "gifId", "2", "num", "3");
        // Three gifts credit 30 to the owner's balance, 10 apiece; compareTo ignores scale, so 30
        // and 30.00 both match.
        assertEquals(0, new BigDecimal("30").compareTo(me.balance));

        // Only now does the owner log in, so the earnings screen reads gifts that are already
        // recorded.
        EarningsActivity earnings = earnings();
        Ui.until("the gifts counted", () -> texts(earnings).containsAll(Arrays.asList("3", "2")));
        assertTrue(texts(earnings).toString(), texts(earnings).containsAll(Arrays.asList("3", "2")));
        // The gift log shows the sender and the gift in one text, with the count as "X3".
        EarningsGiftLogActivity gifts = open(earnings, R.id.rl_activity_earnings_gift, EarningsGiftLogActivity.class);
        Ui.until("the gifts", () -> AccountSteps.rows(gifts, R.id.lv_activity_earnings_giflog).contains("X3"));
        List<String> giftRows = AccountSteps.rows(gifts, R.id.lv_activity_earnings_giflog);
        assertTrue(giftRows.toString(), giftRows.containsAll(Arrays.asList("小红 送出 棒棒糖", "X3")));
        EarningsGoldLogActivity log = open(earnings, R.id.right_btn, EarningsGoldLogActivity.class);
        // The money log lists the gift with "30.00金币", and its screen shows the total as "30".
        Ui.until("the log", () -> AccountSteps.rows(log, R.id.lv_activity_earnings_giflog).contains("30.00金币") && texts(log).contains("30"));
        List<String> logRows = AccountSteps.rows(log, R.id.lv_activity_earnings_giflog);
        assertTrue(logRows.toString(), logRows.containsAll(Arrays.asList("收到礼物棒棒糖x3", "30.00金币")));
        assertTrue(texts(log).toString(), texts(log).contains("30"));
    }

    @Test
    public void platformRedPacketIsClaimed() {
        // Nothing is sent first: the red packets the server lists come with the new account.
        EarningsActivity earnings = earnings();
        Ui.until("the packet count", () -> ((android.widget.TextView) earnings.findViewById(R.id.tv_activity_earnings_packet_number)).length() > 0);
        // tapForDialog marks the dialogs already shown, so only a dialog this tap shows is
        // returned.
        android.app.Dialog dialog = Ui.tapForDialog(earnings.findViewById(R.id.rl_activity_earnings_packet),
                cn.melbelia.kozhibo.dialog.MineRedPacketDialog.class);
        ListView packets = dialog.findViewById(R.id.lv_dialog_red_packet);
        Ui.until("the red packets", () -> packets.getAdapter() != null && packets.getAdapter().getCount() == 2);
        // a look for more (there is none) before the first is claimed
        android.view.ViewGroup refresh = dialog.findViewById(R.id.refreshLayout);
        // Dragging up 400 pixels asks for the next page; the wait ends when the layout's second
        // child is back at rest, after the empty answer is handled.
        Ui.drag(refresh, -400);
        Ui.until("the next page's answer", () -> refresh.getChildAt(1).getTranslationY() == 0);
        // The row is built from the adapter, so its texts can be read without the dialog being
        // laid out.
        android.view.View first = packets.getAdapter().getView(0, null, packets);
        List<String> shown = new java.util.ArrayList<>();
        AccountSteps.allTexts(first, shown);
        assertTrue(shown.toString(), shown.toString().contains("新人红包"));
        // The click starts the packet screen from the earnings activity, so that activity's
        // started list is searched.
        packets.performItemClick(first, 0, 0);
        EarningsRedPacketActivity packet = AccountSteps.next(earnings, EarningsRedPacketActivity.class);
        EarningsRedPacketOkActivity ok = open(packet, R.id.btn_activity_earnings_redpacket_ok, EarningsRedPacketOkActivity.class);
        // Claiming leaves the user's balance at 10.
        assertEquals(0, new BigDecimal("10").compareTo(me.balance));
        assertTrue(texts(ok).toString(), texts(ok).contains(ok.getString(R.string.get_success)));

        // shown again, the list starts over: only the packet not yet claimed
        Ui.tapForDialog(earnings.findViewById(R.id.rl_activity_earnings_packet), cn.melbelia.kozhibo.dialog.MineRedPacketDialog.class);
        // Polls the list view kept from the first showing until it holds only the unclaimed
        // packet.
        Ui.until("the list without the claimed packet", () -> packets.getAdapter().getCount() == 1);
        List<String> left = new java.util.ArrayList<>();
        AccountSteps.allTexts(packets.getAdapter().getView(0, null, packets), left);
        assertTrue(left.toString(), left.toString().contains("平台福利红包"));
    }
}
