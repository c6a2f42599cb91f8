/*
 * Checks that what the server pushes to a live room reaches a viewer already inside it: a red
 * packet, a mute, a kick, the host closing the live, and operator bans of the host or of the
 * viewer. Each event is triggered by posting straight to the stub server, under the host's session
 * or with no session for operator calls. The test then polls the viewer's screen and the server's
 * member list until both show the result. setUp resets the server, puts a host on air and seats a
 * freshly signed-up viewer in the room, keeping the room's decor view for text checks.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.MyInputMsgDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveRoomHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What the server pushes to a room (JPush stand-in) reaches a viewer's room screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomEventsTest {
    private LiveTests.Host host;
    private User viewer;
    private MainActivity main;
    private BizLiveActivity room;
    private View screen;

    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
        host = LiveTests.hostGoesLive("8613300000001", "主播老陈", 1, "");
        Backend.signUp("8613300000002", "abc123", "观众小林");
        viewer = StubServer.state().userByPhone("8613300000002");
        main = (MainActivity) Ui.logIn("13300000002", "abc123");
        room = WatchLiveTest.tapRoom(main, "主播老陈");
        // Kept as the root whose visible texts the tests poll.
        screen = room.getWindow().getDecorView();
    }

    @Test
    public void redPacketMuteAndKickReachTheViewer() {
        // The marker must be hidden first, so that its appearing proves the push arrived.
        assertFalse(room.findViewById(R.id.tv_red_packet_coming).isShown());
        // 1000 gold covers the 200 sent in 100 shares.
        host.user.gold = 1000;
        Backend.post(host.session, "live/sendRedPacket2Group.json", "roomId", String.valueOf(host.roomId),
                "amountMoney", "200", "anchorId", String.valueOf(host.user.id), "content", "", "num", "100");
        Ui.until("the red-packet marker", () -> room.findViewById(R.id.tv_red_packet_coming).isShown());
        assertTrue(room.findViewById(R.id.tv_red_packet_coming).isShown());

        hostActs("startlive/shutup.json", () -> Ui.visibleTexts(screen).contains("观众小林已被禁言"));
        assertTrue(Ui.visibleTexts(screen).contains("观众小林已被禁言"));
        // Even when muted, the viewer can still open the input and send; the refusal comes back as
        // a toast.
        Dialog input = Ui.tapForDialog(room.findViewById(R.id.tv_live_comment), MyInputMsgDialog.class);
        ((EditText) input.findViewById(R.id.input_message)).setText("我还能说话吗");
        input.findViewById(R.id.confrim_btn).performClick();
        Ui.until("the refusal", () -> "您已被主播禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("您已被主播禁言", ShadowToast.getTextOfLatestToast());

        // Either kick text is accepted, and the wait also needs the viewer's account gone from the
        // server's member list for the room number.
        hostActs("startlive/roomblack.json", () -> (Ui.visibleTexts(screen).contains(room.getString(R.string.be_kick))
                || Ui.visibleTexts(screen).contains(room.getString(R.string.txlive_kicked)))
                && !LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
        List<String> texts = Ui.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(room.getString(R.string.be_kick))
                || texts.contains(room.getString(R.string.txlive_kicked)));
        assertFalse(LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
    }

    @Test
    public void theHostClosingTheLiveEndsItForTheViewer() {
        // closeLive takes only the room id; the viewer's screen must show the closing text and the
        // server must drop the viewer from the room.
        Backend.post(host.session, "startlive/closeLive.json", "roomId", String.valueOf(host.roomId));
        Ui.until("the live's end", () -> Ui.visibleTexts(screen).contains(room.getString(R.string.close_room))
                && !LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
        assertTrue(Ui.visibleTexts(screen).contains(room.getString(R.string.close_room)));
        assertFalse(LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
    }

    @Test
    public void bansReachTheRoom() {
        // The operator bans the anchor from live: the show ends for the viewer.
        Backend.post(null, "/operator/liveApplication", "userId", String.valueOf(host.user.id), "status", "4");
        // The wait covers the push reaching the room; after it, the host's room is also checked to
        // be off air.
        Ui.until("the ban shown", () -> Ui.visibleTexts(screen).contains(room.getString(R.string.zhubo_be_feng)));
        assertTrue(Ui.visibleTexts(screen).contains(room.getString(R.string.zhubo_be_feng)));
        assertFalse(LiveTests.hostRoom(host).isLive());
    }

    @Test
    public void aBannedViewerLeavesTheApp() {
        // This operator call, with status value 2 for the viewer, must bring a toast, finish the
        // main screen and remove the viewer from the room on the server.
        Backend.post(null, "/operator/userStatus", "userId", String.valueOf(viewer.id), "status", "2");
        Ui.until("the ban's message and the app closed", () -> room.getString(R.string.has_be_fenhao)
                .equals(ShadowToast.getTextOfLatestToast()) && main.isFinishing()
                && !LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
        assertEquals(room.getString(R.string.has_be_fenhao), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertFalse(LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
    }

    /** The host mutes or kicks the viewer (through the server, as the host's app does); waits until done holds. */
    private void hostActs(String path, BooleanSupplier done) {
        // userId and roomId are the only parameters, so the same call serves both mute and kick,
        // chosen by path.
        Backend.post(host.session, path, "userId", String.valueOf(viewer.id), "roomId", String.valueOf(host.roomId));
        // The path goes into the wait's label, so a timeout names the action that stalled.
        Ui.until("the room to hear of " + path, done);
    }
}
