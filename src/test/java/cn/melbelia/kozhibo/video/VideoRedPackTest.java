/*
 * Robolectric tests of a popularity red packet on a video post, run against StubServer. setUp
 * resets the server, publishes a video as the author, gives the viewer 100 gold and opens the
 * first post as the viewer. It then taps 红包 and holds until the publishing screen has loaded the
 * price and the balance. Each test types a packet count into et_num and checks the screen's toasts
 * and totals. It also reads the stub server's live objects (User.gold, HotStore packets) to
 * confirm what was or wasn't paid and stored.
 */
package cn.melbelia.kozhibo.video;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.ReceiveRedPackDialog;
import cn.melbelia.kozhibo.dialog.RedPackListDialog;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.PublishRedPackActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.HotRedPacket;
import stubserver.model.HotStore;

import static cn.melbelia.kozhibo.video.VideoSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A popularity red packet on a post: price from the server, the balance check, sending, grabbing. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoRedPackTest {
    /**
     * A third phone, signed up only in the grabbing test, so that the packet's sender (小红) and its
     * grabber differ.
     */
    private static final String GRABBER = "13900001303";
    private long mid;
    private User viewer;
    private VideoOrPictureDetailActivity page;
    private PublishRedPackActivity publish;

    @Before
    public void setUp() {
        // Reset first so users, gold and packets from another test don't carry over; the exact
        // counts asserted below rely on an empty store.
        StubServer.reset();
        mid = VideoSteps.publishVideo(VideoSteps.signUp(VideoSteps.AUTHOR, "小明"), "西湖边的早晨");
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        viewer = VideoSteps.user(VideoSteps.VIEWER);
        // Gold is set on the stub's own user object before the login, so the app's first balance
        // read gives 100, and later asserts see charges on this same object.
        viewer.gold = 100;
        page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
        click(page.findViewById(R.id.btn_red_pack));
        publish = VideoSteps.next(page, PublishRedPackActivity.class);
        // The price and balance reach the screen only after VideoSteps.next builds it, so the
        // condition needs both the end of loading and the balance text.
        Ui.until("the packet's price and the balance", () ->
                !Ui.loading(publish) && VideoSteps.texts(publish).contains("金币余额：100.0个，"));
    }

    @Test
    public void redPacketIsPaidFromTheBalance() {
        assertTrue(VideoSteps.texts(publish).contains("金币余额：100.0个，"));
        ((EditText) publish.findViewById(R.id.et_num)).setText("5");
        // The total comes from the server's price per packet: 5 packets show 50.0, so each costs
        // 10 gold. The same 10 appears as the grabbed share later and in 11 × 10 = 110 > 100 in
        // the balance test.
        assertEquals("50.0", ((TextView) publish.findViewById(R.id.tv_red_pack_gold)).getText().toString());
        click(publish.findViewById(R.id.btn_send));
        // Sending is asynchronous; the toast and the charge are only checked once the screen is
        // closing.
        Ui.until("the publishing screen to close", publish::isFinishing);

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // 100 − 50 = 50: the full total is taken from the sender's balance at once.
        assertEquals(50, viewer.gold);
        List<HotRedPacket> packets = HotStore.of(StubServer.state()).redPacketsOf(mid, HotRedPacket.HEAT);
        assertEquals(1, packets.size());
        // One share is stored per packet typed into et_num.
        assertEquals(5, packets.get(0).shares.size());
        assertEquals(viewer.id, packets.get(0).senderId);
    }

    @Test
    public void anotherViewerGrabsTheListedPacketOnceAndItLeavesTheList() {
        ((EditText) publish.findViewById(R.id.et_num)).setText("5");
        click(publish.findViewById(R.id.btn_send));
        Ui.until("the publishing screen to close", publish::isFinishing);
        // Returning to the post's page pauses and resumes it, which is what makes it show the new
        // packet's badge.
        VideoSteps.back(page);
        TextView senderBadge = page.findViewById(R.id.tv_red_pack_num);
        Ui.until("the sender's page to list the packet", senderBadge::isShown);
        // Kept as a live reference: the asserts after the grab read its shares and claims as the
        // server changes them.
        HotRedPacket packet = HotStore.of(StubServer.state()).redPacketsOf(mid, HotRedPacket.HEAT).get(0);

        VideoSteps.signUp(GRABBER, "小刚");
        User grabber = VideoSteps.user(GRABBER);
        VideoOrPictureDetailActivity grabbersPage = VideoSteps.openFirstPost(Ui.logIn(GRABBER, VideoSteps.PASSWORD));
        TextView badge = grabbersPage.findViewById(R.id.tv_red_pack_num);
        Ui.until("the badge", badge::isShown);
        // The badge counts the packets listed for this post; exactly one was sent.
        assertEquals("1", badge.getText().toString());
        RedPackListDialog list = Ui.tapForDialog(grabbersPage.findViewById(R.id.btn_red_pack), RedPackListDialog.class);
        ListView rows = list.findViewById(R.id.lv_red_pack);
        Ui.until("the packet's row", () -> rows.getChildCount() == 1);
        // The row shows the sender's nickname and the packet's total, 5 × 10 = 50.
        assertEquals(Arrays.asList("小红", "50金币"), Ui.visibleTexts(rows));

        int mark = Ui.dialogsShown();
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ReceiveRedPackDialog grab = Ui.dialog(ReceiveRedPackDialog.class, mark);
        // The grab dialog shows the share over the total: 50 / 5 = 10 gold per share.
        Ui.until("the grabbed share", () -> VideoSteps.texts(grab).contains("10/50金币"));
        // Opening a row closes the list dialog.
        assertFalse(list.isShowing());
        assertTrue(VideoSteps.texts(grab).contains("小红"));
        assertEquals(10, grabber.gold);
        // 5 − 1 = 4 shares left, and the claim is recorded under the grabber's id.
        assertEquals(4, packet.shares.size());
        assertEquals(Long.valueOf(10), packet.claims.get(grabber.id));

        // closed, the packet has left 小刚's list: no badge, and 红包 opens the publishing screen
        click(grab.findViewById(R.id.btn_exc));
        // Once 小刚 has claimed the only packet, it is no longer listed for him, so the badge hides.
        Ui.until("the badge to go", () -> !badge.isShown());
        click(grabbersPage.findViewById(R.id.btn_red_pack));
        // With nothing listed, the same button opens the publishing screen instead of the list.
        Ui.started(grabbersPage, PublishRedPackActivity.class);
        // a second grab of the same packet is refused
        JsonObject again = Backend.post(Backend.login("86" + GRABBER, VideoSteps.PASSWORD),
                "/api/red_packet/getHeatRedPackets.json", "mediaId", String.valueOf(mid), "redId", String.valueOf(packet.id));
        // A second grab is sent straight to the server with the full "86" phone; a nonzero code
        // means refusal, and the unchanged gold and share count show nothing was paid twice.
        assertNotEquals(0, again.get("code").getAsInt());
        assertEquals(10, grabber.gold);
        assertEquals(4, packet.shares.size());
    }

    @Test
    public void moreThanTheBalanceShowsItsMessageAndSendsNothing() {
        EditText num = publish.findViewById(R.id.et_num);
        // 11 × 10 = 110 exceeds the balance of 100, so the screen refuses as the count is typed,
        // toasts and clears the field.
        num.setText("11");
        assertEquals("红包总值超过金币余额，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", num.getText().toString());
        click(publish.findViewById(R.id.btn_send));
        Ui.settle(500);

        // Because the field was cleared, sending fails on the missing count rather than on the
        // balance.
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        // Neither the balance nor the store changed, so the refused amount was never sent.
        assertEquals(100, viewer.gold);
        assertTrue(HotStore.of(StubServer.state()).redPacketsOf(mid, HotRedPacket.HEAT).isEmpty());
    }
}
