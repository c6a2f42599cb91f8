/*
 * Three scenarios in a host's live room, each run against a freshly reset stub server: watching
 * with a comment, a like and a follow; a password room refusing a wrong password; and repeated
 * likes hitting the server's limit. The static helpers tapRoom and tapCover walk the home tab's 热门
 * list to a room cover, and the other live tests call them too. liveRoom and roomTexts read the
 * server's side, so the assertions can compare what the app shows with what the server stored.
 * Each UI step waits with Ui.until and then makes the matching assertion.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.LivePasswordDialog;
import cn.melbelia.kozhibo.dialog.MyInputMsgDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveRoomHandler;
import stubserver.model.LiveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A viewer enters a live room from the home list, sees it, comments, likes and follows the host. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WatchLiveTest {
    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
    }

    @Test
    public void watchesCommentsLikesAndFollowsTheHost() {
        LiveTests.Host host = LiveTests.hostGoesLive("8613700000001", "主播甲", 1, "");
        Backend.signUp("8613700000002", "abc123", "观众乙");
        User viewer = StubServer.state().userByPhone("8613700000002");
        MainActivity main = (MainActivity) Ui.logIn("13700000002", "abc123");

        BizLiveActivity room = tapRoom(main, "主播甲");
        View screen = room.getWindow().getDecorView();
        // Waits for three things together: the host's name, a member count of 1, and the viewer
        // listed as a member on the server, since the screen and the join may finish in either
        // order.
        Ui.until("the host and the count shown, the viewer a member", () -> Ui.visibleTexts(screen).contains("主播甲")
                && Ui.visibleTexts(screen).contains(room.getString(R.string.txlive_member_count, 1L))
                && LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));
        List<String> texts = Ui.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("主播甲"));
        assertTrue(texts.contains(room.getString(R.string.txlive_member_count, 1L)));
        assertTrue(LiveRoomHandler.members(StubServer.state(), host.roomNumber).contains(viewer.account));

        // The host's chat line appears in the viewer's list as the name, a colon and a space, then
        // the text.
        host.say("欢迎欢迎");
        Ui.until("the host's words", () -> Ui.visibleTexts(screen).contains("主播甲: 欢迎欢迎"));
        assertTrue(Ui.visibleTexts(screen).contains("主播甲: 欢迎欢迎"));

        // A comment: the server stars the blocked word, the room gets the filtered text.
        Dialog input = Ui.tapForDialog(room.findViewById(R.id.tv_live_comment), MyInputMsgDialog.class);
        ((EditText) input.findViewById(R.id.input_message)).setText("我不赌博");
        // Typing 我不赌博 should come back as 我不**: the two blocked characters become two stars both
        // on screen and in the server's room log, and a toast quotes the blocked word between
        // comment_include and mingan_content.
        input.findViewById(R.id.confrim_btn).performClick();
        Ui.until("the filtered comment", () -> Ui.visibleTexts(screen).contains("观众乙: 我不**")
                && (room.getString(R.string.comment_include) + "“赌博”" + room.getString(R.string.mingan_content))
                .equals(ShadowToast.getTextOfLatestToast()) && roomTexts(host).contains("我不**"));
        assertEquals(room.getString(R.string.comment_include) + "“赌博”" + room.getString(R.string.mingan_content),
                ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.visibleTexts(screen).contains("观众乙: 我不**"));
        assertTrue(roomTexts(host).contains("我不**"));

        // One like must store exactly one entry under the viewer's id in the room's likes.
        room.findViewById(R.id.fl_favor).performClick();
        Ui.until("the like's answer", () -> room.getString(R.string.has_dianzan).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(room.getString(R.string.has_dianzan), ShadowToast.getTextOfLatestToast());
        assertEquals(1, liveRoom(host).likes.get(viewer.id).size());

        // Following must show concern_success, record the follow on the server and hide the follow
        // button.
        room.findViewById(R.id.tv_like_host).performClick();
        Ui.until("the follow's answer", () -> room.getString(R.string.concern_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(room.getString(R.string.concern_success), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.state().isFollowing(viewer.id, host.user.id));
        assertFalse(room.findViewById(R.id.tv_like_host).isShown());
    }

    @Test
    public void aWrongRoomPasswordIsRefused() {
        LiveTests.hostGoesLive("8613700000003", "主播丙", 2, "8888");
        Backend.signUp("8613700000004", "abc123", "观众丁");
        MainActivity main = (MainActivity) Ui.logIn("13700000004", "abc123");

        // Dialogs are counted before tapping, so Ui.dialog finds the password dialog this tap
        // opens; no room screen may start before the password is answered.
        int mark = Ui.dialogsShown();
        tapCover(main, "主播丙");
        Dialog password = Ui.dialog(LivePasswordDialog.class, mark);
        assertNull(LiveTests.startedScreen(main));
        ((EditText) password.findViewById(R.id.et_password)).setText("1234");
        // The password 1234 is refused with a toast and still starts no room screen.
        password.findViewById(R.id.commit).performClick();
        Ui.until("the refusal", () -> "房间密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(LiveTests.startedScreen(main));

        // The same dialog is shown again, and the right password is typed into the same field.
        password.show();
        ((EditText) password.findViewById(R.id.et_password)).setText("8888");
        password.findViewById(R.id.commit).performClick();
        // With 8888, the next screen started is BizLiveActivity.
        assertEquals(BizLiveActivity.class.getName(), Ui.started(main, BizLiveActivity.class).getComponent().getClassName());
    }

    @Test
    public void tooManyLikesShowTheLimit() {
        LiveTests.Host host = LiveTests.hostGoesLive("8613700000005", "主播戊", 1, "");
        Backend.signUp("8613700000006", "abc123", "观众己");
        MainActivity main = (MainActivity) Ui.logIn("13700000006", "abc123");
        BizLiveActivity room = tapRoom(main, "主播戊");

        // The server allows a few likes a minute; then the app shows the limit.
        int likes = 0;
        // Clicks until the limit toast shows, at most 10 times; each pass waits for a new toast,
        // so every click's answer is counted before the next click.
        while (!room.getString(R.string.dianzan_limit).equals(ShadowToast.getTextOfLatestToast()) && likes < 10) {
            int toasts = ShadowToast.shownToastCount();
            room.findViewById(R.id.fl_favor).performClick();
            Ui.until("the like's answer", () -> ShadowToast.shownToastCount() > toasts);
            likes++;
        }
        assertEquals(room.getString(R.string.dianzan_limit), ShadowToast.getTextOfLatestToast());
        // The last click drew the limit toast and stored nothing, so the stored likes are one
        // fewer than the clicks: a limit on the 4th click leaves 3 likes.
        assertTrue(likes > 1);
        assertEquals(likes - 1, liveRoom(host).likes.get(StubServer.state().userByPhone("8613700000006").id).size());
    }

    /** Home tab, the 热门 list, tap the host's room cover; returns the room screen, in its room. */
    static BizLiveActivity tapRoom(MainActivity main, String hostName) {
        tapCover(main, hostName);
        return LiveTests.inRoom(LiveTests.next(main, BizLiveActivity.class));
    }

    /** Home tab, the 热门 list (as the server fills it), tap the host's room cover. */
    static void tapCover(MainActivity main, String hostName) {
        // The home tab's fragment is found by the tag main_tab_0; waiting covers the case where it
        // is created late.
        Fragment home = Ui.waitFor("the home tab", () -> main.getSupportFragmentManager().findFragmentByTag("main_tab_0"));
        Ui.waitFor("the 热门 tab", () -> LiveTests.viewWithText(home.getView().findViewById(R.id.tabLayout),
                main.getString(R.string.hot))).performClick();
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        View row = Ui.waitFor("the room of " + hostName, () -> {
            List<Fragment> tabs = home.getChildFragmentManager().getFragments();
            // The current page's child fragment may not exist yet, so the lookup gives null until
            // that page's list view is there.
            View list = tabs.size() > pager.getCurrentItem() ? tabs.get(pager.getCurrentItem()).getView() : null;
            return list == null ? null : LiveTests.viewWithText(list, hostName);
        });
        // The host's name is only a label inside the row, so the code climbs parents up to the
        // first view that holds the cover image, then clicks that image.
        while (row.findViewById(R.id.imageview) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imageview).performClick();
    }

    static LiveRoom liveRoom(LiveTests.Host host) {
        // Rows of the server's liveRooms table are keyed by the room id.
        return (LiveRoom) StubServer.state().table("liveRooms").get(host.roomId);
    }

    /** The texts said in the host's iLive room so far. */
    static String roomTexts(LiveTests.Host host) {
        // Asks the server's message endpoint, with no session, for the host's room number starting
        // from 0.
        JsonObject page = Backend.post(null, "/ilive/room/messages", "roomId", String.valueOf(host.roomNumber), "since", "0")
                .getAsJsonObject("data");
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : page.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            // Only text messages are kept, one per line, so callers can look for a substring such
            // as the filtered comment.
            if ("text".equals(m.get("type").getAsString())) {
                sb.append(m.get("content").getAsString()).append('\n');
            }
        }
        return sb.toString();
    }
}
