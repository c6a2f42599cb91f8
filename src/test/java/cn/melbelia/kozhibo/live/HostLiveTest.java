/*
 * Runs one host session end to end: the app goes live as an approved anchor, and a viewer played
 * by backend posts enters and speaks. The test uses the mini card on the viewer's avatar to mute
 * and then kick, lifts both through LiveBlackListActivity, and closes the live. Each step waits on
 * the room screen's texts and on r, the server's LiveRoom record, whose fields reflect each change
 * as it happens.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.MiniCardDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.live.LiveBlackListActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveHandler;
import stubserver.handlers.LiveRoomHandler;
import stubserver.model.LiveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Host side: the anchor hosts the room (heartbeat, a viewer comes in and talks), mutes and
 * kicks the viewer from the mini card, lifts both from the mute and black lists, and closes the live.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostLiveTest {
    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
    }

    @Test
    public void hostsModeratesAndClosesTheRoom() {
        Backend.signUp("8613500000001", "abc123", "主播阿强");
        User anchor = StubServer.state().userByPhone("8613500000001");
        LiveTests.approve(anchor);
        MainActivity main = (MainActivity) Ui.logIn("13500000001", "abc123");
        BizLiveActivity room = LiveTests.goLive(main, "晚安电台");
        LiveRoom r = LiveHandler.roomOfUser(StubServer.state(), anchor.id);
        // The decor view is searched, so texts from any part of the room layout count.
        View screen = room.getWindow().getDecorView();

        LiveTests.Viewer viewer = LiveTests.viewerEnters(r.id, r.roomNumber, "8613500000002", "观众阿花");
        viewer.say("主播晚上好");
        // anchorBeat rising past startTime shows the screen sent a heartbeat after going live; the
        // member-count string takes a long, hence 1L for the one viewer.
        Ui.until("the viewer's entry, words and count, the anchor's heartbeat", () -> {
            List<String> t = Ui.visibleTexts(screen);
            return t.contains("观众阿花 " + room.getString(R.string.txlive_member_enter)) && t.contains("观众阿花: 主播晚上好")
                    && t.contains(room.getString(R.string.txlive_member_count, 1L)) && r.anchorBeat > r.startTime;
        });
        List<String> texts = Ui.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("观众阿花 " + room.getString(R.string.txlive_member_enter)));
        assertTrue(texts.contains("观众阿花: 主播晚上好"));
        assertTrue(texts.contains(room.getString(R.string.txlive_member_count, 1L)));
        assertTrue("anchor heartbeat", r.anchorBeat > r.startTime);

        // The viewer's avatar: the mini card with mute and kick.
        Dialog card = openCard(room);
        assertTrue(Ui.visibleTexts(card.getWindow().getDecorView()).contains("观众阿花"));
        // mark is taken before the tap, so confirm picks the HintDialog this tap opens.
        int mark = Ui.dialogsShown();
        // As the wait below shows, the report row is the one that mutes: confirming it adds the
        // viewer's id to shutUp.
        card.findViewById(R.id.ll_dialog_minicard_report).performClick();
        LiveTests.confirm(mark);
        Ui.until("the viewer muted", () -> r.shutUp.contains(viewer.user.id));
        assertTrue(r.shutUp.contains(viewer.user.id));
        mark = Ui.dialogsShown();
        // The delete row kicks: the id goes into black and the account leaves the iLive room's
        // members.
        card.findViewById(R.id.ll_dialog_minicard_delete).performClick();
        LiveTests.confirm(mark);
        Ui.until("the viewer kicked", () -> r.black.contains(viewer.user.id)
                && !LiveRoomHandler.members(StubServer.state(), r.roomNumber).contains(viewer.user.account));
        assertTrue(r.black.contains(viewer.user.id));
        assertFalse(LiveRoomHandler.members(StubServer.state(), r.roomNumber).contains(viewer.user.account));
        Ui.until("the viewer's leaving shown",
                () -> Ui.visibleTexts(screen).contains("观众阿花 " + room.getString(R.string.txlive_member_quit)));
        assertTrue(Ui.visibleTexts(screen).contains("观众阿花 " + room.getString(R.string.txlive_member_quit)));

        // There is a single viewer, so once it is lifted each list on the server is empty.
        liftFromList(room, R.id.tv_shut_up, room.getString(R.string.quxiao_jinyan));
        assertTrue(r.shutUp.isEmpty());
        liftFromList(room, R.id.tv_black_list, room.getString(R.string.cancle_black));
        assertTrue(r.black.isEmpty());

        mark = Ui.dialogsShown();
        // Closing asks for confirmation first.
        room.findViewById(R.id.tv_live_close).performClick();
        LiveTests.confirm(mark);
        Ui.until("the live's end", () -> !r.isLive() && Ui.visibleTexts(screen).contains(room.getString(R.string.txlive_host_end)));
        texts = Ui.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains(room.getString(R.string.txlive_host_end)));
        // The end screen counts 1 person and 0 gold, since no gift was sent.
        assertTrue(texts.contains(room.getString(R.string.txlive_close_people, "1")));
        assertTrue(texts.contains(room.getString(R.string.txlive_close_gold, 0L)));
        assertFalse(r.isLive());
        // After the close, no account is left in the iLive room, the anchor's included.
        assertTrue(LiveRoomHandler.members(StubServer.state(), r.roomNumber).isEmpty());
    }

    private static Dialog openCard(BizLiveActivity room) {
        ViewGroup members = room.findViewById(R.id.ll_member_list);
        // The viewer's avatar is the first child of the guest list, the only guest here.
        return Ui.tapForDialog(members.getChildAt(0).findViewById(R.id.iv_guest_head), MiniCardDialog.class);
    }

    /** The mute or black list from the host's tools: the viewer is listed; the row's button lifts it. */
    private static void liftFromList(BizLiveActivity room, int tool, String button) {
        // The tool opens LiveBlackListActivity for either the mute or the black list.
        room.findViewById(tool).performClick();
        LiveBlackListActivity list = LiveTests.next(room, LiveBlackListActivity.class);
        View screen = list.getWindow().getDecorView();
        Ui.until("the viewer listed", () -> Ui.visibleTexts(screen).contains("观众阿花"));
        assertTrue(Ui.visibleTexts(screen).contains("观众阿花"));
        // The button is found by its text; with one row it is the viewer's, and the row disappears
        // once the viewer is lifted.
        LiveTests.viewWithText(screen, button).performClick();
        Ui.until("the viewer's row gone", () -> !Ui.visibleTexts(screen).contains("观众阿花"));
        assertFalse(Ui.visibleTexts(screen).contains("观众阿花"));
        list.finish();
    }
}
