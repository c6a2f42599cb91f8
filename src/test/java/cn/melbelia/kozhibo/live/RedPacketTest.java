/*
 * Drives the viewer's red-packet screens against the stub server: a packet to the host, a packet
 * to the whole room, the form's checks, sending while the screen is torn down, the recharge prompt
 * when gold runs short, and grabbing a packet the host sent. setUp resets the server, puts a host
 * on air, gives a fresh viewer 1000 gold and enters the host's room. Every test reads the viewer's
 * gold and the liveRedPackets table to confirm what the server recorded. openSend and grab hold
 * the shared navigation, and each waits for its screen's loaded data before returning.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.library.dialog.HintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.LiveRedPacketDialog;
import cn.melbelia.kozhibo.dialog.OpenRedPacketDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.live.redpacket.LiveRedPacketActivity;
import cn.melbelia.kozhibo.ui.live.redpacket.RedPacketHarvestActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.LiveRedPacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A viewer sends red packets to the host or the room, and grabs one. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RedPacketTest {
    /**
     * These fields are shared by every test and rebuilt in setUp; viewer is the stub server's own
     * User record, so gold read on it is the server's balance.
     */
    private LiveTests.Host host;
    private User viewer;
    private BizLiveActivity room;

    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
        host = LiveTests.hostGoesLive("8613600000001", "主播小美", 1, "");
        Backend.signUp("8613600000002", "abc123", "观众阿强");
        viewer = StubServer.state().userByPhone("8613600000002");
        // 1000 gold is the baseline the balance checks subtract from: 1000 - 50 = 950 after the
        // host packet, then 950 - 300 = 650 after the room packet.
        viewer.gold = 1000;
        room = WatchLiveTest.tapRoom((MainActivity) Ui.logIn("13600000002", "abc123"), "主播小美");
    }

    @Test
    public void sendsARedPacketToTheHostAndOneToTheRoom() {
        LiveRedPacketActivity send = openSend();
        List<String> texts = Ui.visibleTexts(send.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("发红包", "主播红包", "群红包", "主播小美",
                "最低限额1，最高限额200", "未领取的红包将于24小时后退回")));
        type(send, R.id.edit_redpacket_zb_money, "50");
        // The toast count is taken before the click, so the wait below ends only on a toast shown
        // after it, not on one left from setup.
        int toasts = ShadowToast.shownToastCount();
        send.findViewById(R.id.btn_redpacket_zb_send).performClick();
        Ui.until("the packet's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("红包已发出", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isFinishing());
        // After the reset this is the only packet, so index 0 is the one just sent.
        LiveRedPacket toHost = packets().get(0);
        assertEquals(LiveRedPacket.ANCHOR, toHost.type);
        assertEquals(host.user.id, toHost.anchorId);
        assertEquals("恭喜发财，大吉大利", toHost.content);
        assertEquals(950, viewer.gold);

        send = openSend();
        // Switches to the group tab and gives it 300 ms before the group fields are filled.
        send.findViewById(R.id.tv_qunzhong).performClick();
        Ui.settle(300);
        type(send, R.id.edit_redpacket_qz_count, "100");
        type(send, R.id.edit_redpacket_qz_money, "300");
        type(send, R.id.edit_redpacket_qz_text, "大家好");
        int toasts2 = ShadowToast.shownToastCount();
        send.findViewById(R.id.btn_redpacket_qz_send).performClick();
        Ui.until("the packet's answer", () -> ShadowToast.shownToastCount() > toasts2);
        assertEquals("红包已发出", ShadowToast.getTextOfLatestToast());
        LiveRedPacket toRoom = packets().get(1);
        assertEquals(LiveRedPacket.GROUP, toRoom.type);
        // A group packet of 300 gold in 100 shares keeps one entry per share, and rest() still
        // equals the full 300 because nobody has grabbed yet.
        assertEquals(100, toRoom.shares.size());
        assertEquals(300, toRoom.rest());
        assertEquals("大家好", toRoom.content);
        assertEquals(650, viewer.gold);
    }

    @Test
    public void amountsAndCountsAreCheckedOnBothTabs() {
        LiveRedPacketActivity send = openSend();
        // Each row pairs an input with the expected toast: empty, below the minimum of 1, and
        // above the maximum of 200.
        String[][] anchorTab = {{"", "请输入金额"}, {"0", "红包总金额不能低于1"}, {"201", "红包总金额不能高于200"}};
        for (String[] c : anchorTab) {
            type(send, R.id.edit_redpacket_zb_money, c[0]);
            send.findViewById(R.id.btn_redpacket_zb_send).performClick();
            Ui.settle(50); // ButterKnife takes the next click once the looper ran
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        send.findViewById(R.id.tv_qunzhong).performClick();
        Ui.settle(300);
        // amount, count -> message
        String[][] groupTab = {{"", "100", "请输入金额"}, {"300", "", "请输入红包个数"},
                {"150", "200", "红包金额不能小于红包个数"}, {"300", "99", "红包个数不能少于100个"},
                {"501", "100", "红包总金额不能高于500"}, {"10000000000", "100", "红包总金额不能高于500"}};
        // The cases in order are no amount, no count, amount 150 below count 200, count 99 under
        // the minimum of 100, amount 501 over 500, and ten billion, beyond the int range, which
        // must still give the over-500 message.
        for (String[] c : groupTab) {
            type(send, R.id.edit_redpacket_qz_money, c[0]);
            type(send, R.id.edit_redpacket_qz_count, c[1]);
            send.findViewById(R.id.btn_redpacket_qz_send).performClick();
            Ui.settle(50);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A final wait gives any stray request time to arrive before checking that no packet was
        // stored and the balance is still 1000.
        Ui.settle(500);
        assertTrue(packets().isEmpty());
        assertEquals(1000, viewer.gold);
    }

    @Test
    public void leavingBeforeTheAnswerStillSendsIt() {
        room.findViewById(R.id.tv_live_red_packet).performClick();
        // Unlike openSend, this takes the screen through a controller, so the test can drive its
        // lifecycle itself.
        ActivityController<LiveRedPacketActivity> screen = LiveTests.start(Ui.started(room, LiveRedPacketActivity.class));
        LiveRedPacketActivity send = screen.get();
        Ui.until("the red-packet config", () -> Ui.visibleTexts(send.getWindow().getDecorView()).contains("最低限额1，最高限额200"));
        send.findViewById(R.id.tv_qunzhong).performClick();
        Ui.settle(300);
        type(send, R.id.edit_redpacket_qz_count, "100");
        type(send, R.id.edit_redpacket_qz_money, "300");
        int toasts = ShadowToast.shownToastCount();
        synchronized (StubServer.state()) { // the server answers once the screen is gone
            send.findViewById(R.id.btn_redpacket_qz_send).performClick();
            // The screen is paused, stopped and destroyed in the order the system uses when the
            // user leaves, all before the lock is released.
            screen.pause().stop().destroy();
        }
        Ui.until("the packet's answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("红包已发出", ShadowToast.getTextOfLatestToast());
        assertEquals(1, packets().size());
        // Only the one 300-gold group packet is charged: 1000 - 300 = 700.
        assertEquals(700, viewer.gold);
    }

    @Test
    public void tooLittleGoldPromptsARecharge() {
        // 10 gold is below the 50 typed next, so the send must stop at the recharge prompt.
        viewer.gold = 10;
        LiveRedPacketActivity send = openSend();
        type(send, R.id.edit_redpacket_zb_money, "50");
        int mark = Ui.dialogsShown();
        send.findViewById(R.id.btn_redpacket_zb_send).performClick();
        Dialog hint = Ui.dialog(HintDialog.class, mark);
        assertEquals("余额不足，是否前往充值？", ((TextView) hint.findViewById(R.id.textshow)).getText().toString());
        LiveTests.confirm(mark);
        // Confirming the prompt starts the recharge screen from the send screen; no packet is
        // stored and the 10 gold stay untouched.
        assertEquals(AccountPayActivity.class.getName(), Ui.started(send, AccountPayActivity.class).getComponent().getClassName());
        assertTrue(packets().isEmpty());
        assertEquals(10, viewer.gold);
    }

    @Test
    public void grabsARedPacketAndSeesWhoGotHowMuch() {
        // start launches the harvest intent that grab returns, and get gives its activity.
        RedPacketHarvestActivity harvest = LiveTests.<RedPacketHarvestActivity>start(grab()).get();
        RecyclerView rows = harvest.findViewById(R.id.listview_activity_live_red_ppacket_harvest);
        // The wait needs all three: the server has recorded this viewer's share, the list has its
        // one row, and the screen shows that amount with the gold suffix.
        Ui.until("the grab shown", () -> packets().get(0).grabbed.containsKey(viewer.id) && rows.getAdapter() != null
                && rows.getAdapter().getItemCount() == 1 && Ui.visibleTexts(harvest.getWindow().getDecorView())
                .contains(packets().get(0).grabbed.get(viewer.id) + "金币"));
        long got = packets().get(0).grabbed.get(viewer.id);
        // The grabbed amount is added to the balance; for example, a share of 3 leaves 1000 + 3 =
        // 1003.
        assertEquals(1000 + got, viewer.gold);
        List<String> texts = Ui.visibleTexts(harvest.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("红包", "主播小美", String.valueOf(got), "金币",
                "观众阿强", got + "金币")));
        assertEquals(1, ((RecyclerView) harvest.findViewById(R.id.listview_activity_live_red_ppacket_harvest))
                .getAdapter().getItemCount());
    }

    @Test
    public void aSecondGrabOfTheSamePacketGetsNothingMore() {
        // The same intent is started twice, to show the harvest screen a second time for a packet
        // already grabbed.
        Intent opened = grab();
        LiveTests.start(opened);
        // The balance rising above 1000 marks the first grab as done.
        Ui.until("the first grab", () -> viewer.gold > 1000);
        long gold = viewer.gold;
        RedPacketHarvestActivity again = LiveTests.<RedPacketHarvestActivity>start(opened).get();
        TextView number = again.findViewById(R.id.tv_activity_live_red_ppacket_harvest_number);
        // The second screen must show the first grab's amount, gold - 1000, while the balance
        // stays unchanged.
        Ui.until("the second grab's answer", () -> String.valueOf(gold - 1000).equals(number.getText().toString()));
        assertEquals(gold, viewer.gold);
        // 100 shares less the one taken by the first grab leave 99, so the second visit took none.
        assertEquals(99, packets().get(0).shares.size());
        assertEquals(String.valueOf(gold - 1000),
                ((TextView) again.findViewById(R.id.tv_activity_live_red_ppacket_harvest_number)).getText().toString());
        // the room's list no longer offers it
        Dialog list = Ui.tapForDialog(room.findViewById(R.id.tv_red_packet_coming), LiveRedPacketDialog.class);
        Ui.settle(1000); // the list's answer, empty: nothing to wait for
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_dialog_red_packet)).getCount());
    }

    /**
     * The host sends 300 gold in 100 shares to the room; the viewer taps the red-packet marker, the
     * packet in the list, 開: returns the harvest screen's intent.
     */
    private Intent grab() {
        // The host's gold is set equal to the 300 sent, so the balance covers the packet.
        host.user.gold = 300;
        // The packet is sent straight to the server under the host's session; the viewer's room
        // learns of it only through the marker the wait below polls for.
        Backend.post(host.session, "live/sendRedPacket2Group.json", "roomId", String.valueOf(host.roomId),
                "amountMoney", "300", "anchorId", String.valueOf(host.user.id), "content", "", "num", "100");
        View marker = room.findViewById(R.id.tv_red_packet_coming);
        Ui.until("the red-packet marker", marker::isShown);
        assertTrue(marker.isShown());
        // Tapping the marker opens the list dialog, and waiting for one row covers the list's
        // request to the server.
        ListView list = Ui.tapForDialog(marker, LiveRedPacketDialog.class).findViewById(R.id.lv_dialog_red_packet);
        Ui.until("the packet listed", () -> list.getCount() == 1);
        assertEquals(1, list.getCount());
        // mark counts the dialogs shown so far, so Ui.dialog picks up the open dialog that the row
        // click shows.
        int mark = Ui.dialogsShown();
        LiveTests.clickItem(list, 0);
        Dialog open = Ui.dialog(OpenRedPacketDialog.class, mark);
        // The open dialog must show exactly these three texts in this order: the sender, the
        // greeting stored for the empty content, and the open button's label.
        assertEquals(Arrays.asList("主播小美", "恭喜发财，大吉大利", "開"), Ui.visibleTexts(open.getWindow().getDecorView()));
        open.findViewById(R.id.rl_dialog_open_packets).performClick();
        // The open button starts the harvest screen from the room; its intent is returned
        // unlaunched for the caller to start.
        Intent harvest = Ui.started(room, RedPacketHarvestActivity.class);
        assertEquals(RedPacketHarvestActivity.class.getName(), harvest.getComponent().getClassName());
        return harvest;
    }

    /** The red-packet button of the room: the send screen, its config loaded. */
    private LiveRedPacketActivity openSend() {
        room.findViewById(R.id.tv_live_red_packet).performClick();
        LiveRedPacketActivity send = LiveTests.next(room, LiveRedPacketActivity.class);
        // The limit text marks the config as loaded, so callers can type into the fields right
        // after this returns.
        Ui.until("the red-packet config", () -> Ui.visibleTexts(send.getWindow().getDecorView()).contains("最低限额1，最高限额200"));
        return send;
    }

    /**
     * Sets the text directly, without key events, so an empty string clears the field for the next
     * case.
     */
    private static void type(LiveRedPacketActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Copies the liveRedPackets table's values in iteration order; callers read index 0 as the
     * first packet sent and index 1 as the second.
     */
    private static List<LiveRedPacket> packets() {
        List<LiveRedPacket> list = new ArrayList<>();
        for (Object o : StubServer.state().table("liveRedPackets").values()) {
            list.add((LiveRedPacket) o);
        }
        return list;
    }
}
