/*
 * Drives two connect-mic flows against the stub server. The app is on the device under test, and
 * the other party is played by direct backend posts. In the first flow the app is the host: it
 * invites a viewer from ConnectMicActivity, is refused, invites again, sees the link come up and
 * cuts it. In the second flow the app is the viewer: it applies for the mic, accepts the host's
 * invite from MemberMicWaitDialog and hangs up. Each step is checked on screen and in server
 * state, largely through the custom commands that cmds reads back from the iLive room.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.library.dialog.HintDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.MemberMicWaitDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.live.ConnectMicActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveHandler;
import stubserver.handlers.LiveRoomHandler;
import stubserver.model.LiveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Connect mic: the host invites a viewer (who refuses, then accepts) and cuts the link; a viewer
 * queues for the mic, accepts the host's invite and hangs up. The other side is a second device.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ConnectMicTest {
    @Before
    public void setUp() throws Exception {
        // Starts from a reset stub server so the phone numbers below can be signed up again in
        // every test.
        StubServer.reset();
        // The iLive room manager is one instance for the whole process, so a room that an earlier
        // test's screen entered must be left before this test's screen enters one.
        LiveTests.leaveAnyRoom();
        // Animations end at once: each idle would otherwise run the room's floating hearts to their end and move
        // the clock by seconds, past the 15 s an invite waits.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 0f);
    }

    @After
    public void tearDown() throws Exception {
        // Puts the animation scale back to 1 so later tests in the same process see normal
        // durations.
        android.animation.ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
    }

    @Test
    public void hostInvitesAViewerAndCutsTheLink() {
        Backend.signUp("8613600000001", "abc123", "主播小云");
        User anchor = StubServer.state().userByPhone("8613600000001");
        LiveTests.approve(anchor);
        // goLive returns only once the host screen is inside its iLive room, so the connect-mic
        // tool below already has a room to work with.
        BizLiveActivity room = LiveTests.goLive((MainActivity) Ui.logIn("13600000001", "abc123"), "连麦聊天");
        LiveRoom r = LiveHandler.roomOfUser(StubServer.state(), anchor.id);
        // The viewer is a second device made of backend posts; it joins the same iLive room so the
        // host's list can offer it.
        LiveTests.Viewer v = LiveTests.viewerEnters(r.id, r.roomNumber, "8613600000002", "观众小雨");

        room.findViewById(R.id.tv_live_connect_mic).performClick();
        invite(LiveTests.next(room, ConnectMicActivity.class), "观众小雨");
        // The invite is the custom command from the anchor with the viewer's account as parameter,
        // read back as "anchor 2002 viewer"; until waits for it, and the assert then states it
        // plainly.
        Ui.until("the invite sent", () -> cmds(r.roomNumber).contains(anchor.account + " 2002 " + v.user.account));
        assertTrue(cmds(r.roomNumber).contains(anchor.account + " 2002 " + v.user.account));

        // While the invite waits for an answer, a second one is refused on the list.
        room.findViewById(R.id.tv_live_connect_mic).performClick();
        ConnectMicActivity again = LiveTests.next(room, ConnectMicActivity.class);
        Ui.waitFor("the viewer's 连麦 button", () -> LiveTests.viewWithText(again.findViewById(R.id.rv_list),
                room.getString(R.string.lianmai))).performClick();
        // While the first invite is unanswered, the app refuses another with a toast giving the
        // seconds left as one or two digits, which fits the 15 s wait named in setUp.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("已发出连麦邀请，请\\d{1,2}秒后再试"));
        again.finish();

        // The viewer refuses: the host is told and goes back to the list, and invites again.
        int mark = Ui.dialogsShown();
        // mark was taken just before, so Ui.dialog only matches a HintDialog shown after the
        // viewer's 2004 reply.
        cmd(v, 2004);
        assertTrue(Ui.visibleTexts(Ui.dialog(HintDialog.class, mark).getWindow().getDecorView())
                .contains(room.getString(R.string.refuse_lianmai)));
        // Confirming the refusal sends the host back to the list, which invite then uses to ask a
        // second time.
        LiveTests.confirm(mark);
        invite(LiveTests.next(room, ConnectMicActivity.class), "观众小雨");

        // The viewer accepts: its video goes up, the host gets the news and the hang-up button.
        Backend.post(null, "/ilive/room/video", "identifier", v.user.account, "instance", v.instance,
                "roomId", String.valueOf(r.roomNumber), "on", "1");
        // The viewer's video was switched on just before, so when 2003 arrives the server already
        // counts it among the video members checked below.
        cmd(v, 2003);
        Ui.until("the host told of the link", () -> room.getString(R.string.agree_lianmai).equals(ShadowToast.getTextOfLatestToast())
                && room.findViewById(R.id.tv_live_close_mic).isShown());
        assertEquals(room.getString(R.string.agree_lianmai), ShadowToast.getTextOfLatestToast());
        assertTrue(LiveRoomHandler.videoMembers(StubServer.state(), r.roomNumber).contains(v.user.account));
        assertTrue(room.findViewById(R.id.tv_live_close_mic).isShown());

        // A fresh mark is needed because the refusal's HintDialog is already counted.
        mark = Ui.dialogsShown();
        // The close-mic tap asks first, in a HintDialog that names the linked viewer by nickname.
        room.findViewById(R.id.tv_live_close_mic).performClick();
        assertTrue(Ui.visibleTexts(Ui.dialog(HintDialog.class, mark).getWindow().getDecorView())
                .contains("确定断开与观众小雨的连线吗？"));
        LiveTests.confirm(mark);
        // Confirming sends the anchor's 2005 command for the viewer and hides the close-mic button
        // again.
        Ui.until("the link cut", () -> cmds(r.roomNumber).contains(anchor.account + " 2005 " + v.user.account)
                && !room.findViewById(R.id.tv_live_close_mic).isShown());
        assertTrue(cmds(r.roomNumber).contains(anchor.account + " 2005 " + v.user.account));
        assertFalse(room.findViewById(R.id.tv_live_close_mic).isShown());
    }

    @Test
    public void viewerQueuesAcceptsTheInviteAndHangsUp() {
        // Type 1 with an empty password makes a public room, and hostGoesLive also creates its
        // iLive room so the app's viewer can join it.
        LiveTests.Host host = LiveTests.hostGoesLive("8613600000003", "主播小风", 1, "");
        Backend.signUp("8613600000004", "abc123", "观众小星");
        User viewer = StubServer.state().userByPhone("8613600000004");
        // This time the app's user is the viewer, entering the host's room from the home list by
        // the host's nickname.
        BizLiveActivity room = WatchLiveTest.tapRoom((MainActivity) Ui.logIn("13600000004", "abc123"), "主播小风");

        room.findViewById(R.id.tv_live_connect_mic).performClick();
        ConnectMicActivity mic = LiveTests.next(room, ConnectMicActivity.class);
        // The apply button's text depends on the link status the screen loads, so it is read only
        // after loading ends.
        Ui.until("the link status", () -> !Ui.loading(mic));
        Button apply = mic.findViewById(R.id.btn_confirm);
        // Before applying, the button shows the qiangmai label; once the application is listed, it
        // shows the cancle label, checked below.
        assertEquals(mic.getString(R.string.qiangmai), apply.getText().toString());
        apply.performClick();
        // A lone applicant is listed at queue position 1 beside its nickname, and the server's
        // micQueue for the room holds its user id.
        Ui.until("the application listed", () -> mic.getString(R.string.has_apply_lianmai).equals(ShadowToast.getTextOfLatestToast())
                && Ui.visibleTexts(mic.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("麦序：1", "观众小星")));
        assertEquals(mic.getString(R.string.has_apply_lianmai), ShadowToast.getTextOfLatestToast());
        List<String> texts = Ui.visibleTexts(mic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("麦序：1") && texts.contains("观众小星"));
        assertEquals(mic.getString(R.string.cancle), apply.getText().toString());
        assertTrue(LiveTests.hostRoom(host).micQueue.contains(viewer.id));
        mic.finish();

        // The host's device picks the viewer and invites it in the room.
        int mark = Ui.dialogsShown();
        // The host's side takes two posts: startLiveLink for this viewer on the server, then the
        // 2002 custom command with the viewer's account, which reaches the app through the iLive
        // room.
        Backend.post(host.session, "live/startLiveLink.json", "roomId", String.valueOf(host.roomId),
                "userId", String.valueOf(viewer.id));
        Backend.post(null, "/ilive/room/send", "identifier", host.user.account, "instance", host.instance,
                "roomId", String.valueOf(host.roomNumber), "type", "custom",
                "content", "{\"userAction\":2002,\"actionParam\":\"" + viewer.account + "\"}");
        // The invite shows up as a MemberMicWaitDialog opened after mark.
        Dialog wait = Ui.dialog(MemberMicWaitDialog.class, mark);
        assertTrue(wait instanceof MemberMicWaitDialog && wait.isShowing());
        assertTrue(Ui.visibleTexts(wait.getWindow().getDecorView()).contains("主播邀请你连麦"));
        // Accepting must do three things, waited for together: turn the viewer's video on, send
        // 2003 with its own account as both sender and parameter, and take it off the room's
        // micQueue.
        wait.findViewById(R.id.tv_start).performClick();
        Ui.until("the viewer linked", () -> LiveRoomHandler.videoMembers(StubServer.state(), host.roomNumber).contains(viewer.account)
                && cmds(host.roomNumber).contains(viewer.account + " 2003 " + viewer.account)
                && !LiveTests.hostRoom(host).micQueue.contains(viewer.id));
        assertTrue(LiveRoomHandler.videoMembers(StubServer.state(), host.roomNumber).contains(viewer.account));
        assertTrue(cmds(host.roomNumber).contains(viewer.account + " 2003 " + viewer.account));
        assertFalse(LiveTests.hostRoom(host).micQueue.contains(viewer.id));

        mark = Ui.dialogsShown();
        // Confirming the close-mic HintDialog ends the link: the viewer leaves the video members
        // and the button is hidden.
        room.findViewById(R.id.tv_live_close_mic).performClick();
        LiveTests.confirm(mark);
        Ui.until("the link ended", () -> !LiveRoomHandler.videoMembers(StubServer.state(), host.roomNumber).contains(viewer.account)
                && !room.findViewById(R.id.tv_live_close_mic).isShown());
        assertFalse(LiveRoomHandler.videoMembers(StubServer.state(), host.roomNumber).contains(viewer.account));
        assertFalse(room.findViewById(R.id.tv_live_close_mic).isShown());
    }

    /** On the host's list (ConnectMicActivity 10000): the row of the viewer, its 连麦 button. */
    private static void invite(ConnectMicActivity list, String name) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // Waits until the list has loaded a shown TextView with the nickname.
        android.view.View row = Ui.waitFor("the row of " + name, () -> LiveTests.viewWithText(rows, name));
        // The match may sit deep inside a row, so the loop climbs to the direct child of the
        // RecyclerView; the button lookup then stays within that one row.
        while (row.getParent() != rows) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.btn_connect_mic_link).performClick();
        // A sent invite finishes the list screen.
        Ui.until("the list closed", list::isFinishing);
        assertTrue(list.isFinishing());
    }

    /** The viewer's device sends a connect-mic command (its own account as the parameter) to the room. */
    private static void cmd(LiveTests.Viewer v, int cmd) {
        // This is the type custom, JSON-content shape that cmds reads back; for example, cmd 2004
        // from account a is listed as "a 2004 a".
        Backend.post(null, "/ilive/room/send", "identifier", v.user.account, "instance", v.instance,
                "roomId", String.valueOf(v.roomNumber), "type", "custom",
                "content", "{\"userAction\":" + cmd + ",\"actionParam\":\"" + v.user.account + "\"}");
    }

    /** The custom commands said in the iLive room so far, as "sender cmd param". */
    static List<String> cmds(int roomNumber) {
        // since 0 asks for the room's messages from the start, so commands sent earlier in the
        // test are included.
        JsonObject page = Backend.post(null, "/ilive/room/messages", "roomId", String.valueOf(roomNumber), "since", "0")
                .getAsJsonObject("data");
        List<String> out = new ArrayList<>();
        for (JsonElement e : page.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Text messages are skipped; a custom message is expected to carry JSON content with
            // userAction and actionParam.
            if ("custom".equals(m.get("type").getAsString())) {
                JsonObject c = com.google.gson.JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject();
                // For example, the anchor inviting account x yields "anchorAccount 2002 x", the
                // string the tests look for with contains.
                out.add(m.get("sender").getAsString() + " " + c.get("userAction").getAsInt() + " "
                        + c.get("actionParam").getAsString());
            }
        }
        return out;
    }
}
