/*
 * Exercises three live-room extras for a viewer against the stub server: private messages,
 * screenshots and recorded clips. Messages are seeded over the server's IM endpoints before the
 * viewer enters. A block posted for one sender must keep that conversation out of the room's list,
 * and a sent text must come back masked. The screenshot test grants the capture request through
 * Robolectric's shadow activity and checks the saved image, and the record test turns a clip into
 * a post through the compose screen. setUp resets the server, signs the IM client out and leaves
 * any room before putting the host on air; the static helpers read users, IM history, files and
 * posts back for the asserts.
 */
package cn.melbelia.kozhibo.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.CateoryDialog;
import cn.melbelia.kozhibo.dialog.PrivateMessageDialog;
import cn.melbelia.kozhibo.dialog.ScreenShotDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.dynamic.CharacterActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.DynamicHandler;
import stubserver.model.DynamicPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In a live room: private messages (blocked users left out, the text filtered by the server), a
 * screenshot shared from its dialog, a recorded clip published as a post.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomExtrasTest {
    private LiveTests.Host host;

    @Before
    public void setUp() {
        StubServer.reset();
        // Logging the IM client out with no callback keeps a session from an earlier test from
        // carrying into this one.
        com.tencent.TIMManager.getInstance().logout(null);
        LiveTests.leaveAnyRoom();
        host = LiveTests.hostGoesLive("8613600000021", "主播小林", 1, "");
    }

    @Test
    public void privateMessagesLeaveOutBlockedUsersAndAreFiltered() {
        // signUp returns the session that the block request below is posted with.
        String me = Backend.signUp("8613600000022", "abc123", "观众小周");
        Backend.signUp("8613600000023", "abc123", "骚扰者");
        User pest = StubServer.state().userByPhone("8613600000023");
        // Both messages are sent before the viewer logs in, so they are waiting when the dialog
        // opens.
        imSay(host.user, account("8613600000022"), "欢迎来我的直播间");
        imSay(pest, account("8613600000022"), "加我好友");
        // The block is posted after the message already exists, so hiding that conversation
        // depends on the block list, not on the message being absent.
        Backend.post(me, "followfans/blackUser.json", "uid", String.valueOf(pest.id));
        BizLiveActivity room = enter("13600000022");

        Dialog dialog = Ui.tapForDialog(room.findViewById(R.id.tv_live_private_msg), PrivateMessageDialog.class);
        assertTrue(dialog instanceof PrivateMessageDialog);
        View screen = dialog.getWindow().getDecorView();
        Ui.until("the conversations", () -> Ui.visibleTexts(screen).containsAll(Arrays.asList("主播小林", "欢迎来我的直播间")));
        List<String> texts = Ui.visibleTexts(screen);
        assertTrue(texts.toString(), texts.contains("主播小林") && texts.contains("欢迎来我的直播间"));
        assertFalse(texts.toString(), texts.contains("骚扰者"));

        View row = LiveTests.viewWithText(screen, "主播小林");
        // Climbs the parents from the name's text view until reaching the row that holds the
        // clickable surface.
        while (row.findViewById(R.id.rl_conversation_surface) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.rl_conversation_surface).performClick();
        Ui.until("the chat", () -> dialog.findViewById(R.id.chat_input_send).isShown());
        dialog.findViewById(R.id.chat_input_send).performClick();
        Ui.settle(500);
        assertEquals(room.getString(R.string.not_null_print_content), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.chat_input_text)).setText("不聊赌博");
        dialog.findViewById(R.id.chat_input_send).performClick();
        // The server masks the banned word, so 不聊赌博 becomes 不聊**. The wait needs three results:
        // the toast naming the word, the masked text in the chat, and the masked text as the
        // newest message in the host's history.
        Ui.until("the filtered message", () -> (room.getString(R.string.comment_include) + "“赌博”"
                + room.getString(R.string.mingan_content)).equals(ShadowToast.getTextOfLatestToast())
                && Ui.visibleTexts(screen).contains("不聊**") && "不聊**".equals(lastText(host.user, account("8613600000022"))));
        assertEquals(room.getString(R.string.comment_include) + "“赌博”" + room.getString(R.string.mingan_content),
                ShadowToast.getTextOfLatestToast());
        assertTrue(Ui.visibleTexts(screen).contains("不聊**"));
        assertEquals("不聊**", lastText(host.user, account("8613600000022")));
    }

    @Test
    public void screenshotIsSharedFromItsDialog() {
        Backend.signUp("8613600000024", "abc123", "观众小吴");
        BizLiveActivity room = enter("13600000024");

        room.findViewById(R.id.tv_live_screen_shot).performClick();
        // The system asks to capture the screen; the user allows it.
        ShadowActivity.IntentForResult consent = shadowOf(room).getNextStartedActivityForResult();
        assertEquals(BizLiveActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);
        int mark = Ui.dialogsShown();
        // Granting with RESULT_OK and an empty intent lets the room take the shot and show its
        // dialog.
        shadowOf(room).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        Dialog dialog = Ui.dialog(ScreenShotDialog.class, mark);
        assertTrue(dialog instanceof ScreenShotDialog && dialog.isShowing());
        assertTrue(Ui.visibleTexts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("微博", "微信", "朋友圈", "QQ")));
        // The shot is the newest file under images in the external cache dir. Its width must equal
        // the display width, which with w360dp at xhdpi is 360 × 2 = 720 px.
        java.io.File shot = newestPng(new java.io.File(com.library.utils.SdCardUtil.getExternalCacheDir(room), "images"));
        assertEquals(room.getResources().getDisplayMetrics().widthPixels, BitmapFactory.decodeFile(shot.getPath()).getWidth());

        // The share target clicked here answers with the success toast.
        dialog.findViewById(R.id.tv_qq).performClick();
        Ui.until("the share's answer", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.iv_close).performClick();
        Ui.settle(200);
        // Closing must both dismiss the dialog and delete the image file, so neither may still
        // hold.
        assertFalse(dialog.isShowing() || shot.exists());
    }

    @Test
    public void recordedClipIsPublishedAsAPost() {
        Backend.signUp("8613600000025", "abc123", "观众小郑");
        BizLiveActivity room = enter("13600000025");

        room.findViewById(R.id.tv_live_record).performClick();
        // A stop 300 ms after starting is refused as too short; the next stop, after another 2000
        // ms, is accepted.
        room.findViewById(R.id.tv_record_start).performClick();
        Ui.settle(300);
        room.findViewById(R.id.tv_record_start).performClick();
        assertEquals(room.getString(R.string.at_least_2), ShadowToast.getTextOfLatestToast());
        Ui.settle(2000);
        room.findViewById(R.id.tv_record_start).performClick();
        // The stub server files the clip under the key vid1, which the wait polls for.
        Ui.until("the clip recorded", () -> StubServer.state().table("liveRecords").get("vid1") != null);
        @SuppressWarnings("unchecked")
        java.util.Map<String, Object> rec = (java.util.Map<String, Object>) StubServer.state().table("liveRecords").get("vid1");
        // Both sides go through String.valueOf, so the stored room id matches whatever type it is
        // kept as.
        assertEquals(String.valueOf(host.roomNumber), String.valueOf(rec.get("roomId")));

        CharacterActivity compose = LiveTests.next(room, CharacterActivity.class);
        // The length shows as 00:0 plus the duration, which holds only for single-digit seconds: a
        // duration of 2 gives 00:02.
        Ui.until("the clip's length", () -> Ui.visibleTexts(compose.getWindow().getDecorView()).contains("00:0" + rec.get("duration")));
        List<String> texts = Ui.visibleTexts(compose.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("00:0" + rec.get("duration")));
        ((EditText) compose.findViewById(R.id.et_text)).setText("主播唱得真好");
        // the screen loads its labels when it opens; the dialog shows what has arrived by the tap
        Ui.until("the labels loaded", () -> !((List<?>) ReflectionHelpers.getField(compose, "cateData")).isEmpty());
        GridView labels = Ui.tapForDialog(compose.findViewById(R.id.rl_select), CateoryDialog.class).findViewById(R.id.gridview);
        Ui.until("the labels", () -> labels.getCount() > 0);
        LiveTests.clickItem(labels, 0);
        compose.findViewById(R.id.right_btn).performClick();
        // right_btn publishes the post, and the screen finishing marks the server's answer.
        Ui.until("the post published", compose::isFinishing);
        assertTrue(compose.isFinishing());
        DynamicPost post = newestPost();
        assertEquals("主播唱得真好", post.contentText);
        // The post must carry the recorded clip's url as its video and the viewer's id as its
        // author.
        assertEquals(rec.get("url"), post.videos);
        assertEquals(account("8613600000025").id, post.uid);
    }

    private static BizLiveActivity enter(String phone) {
        return WatchLiveTest.tapRoom((MainActivity) Ui.logIn(phone, "abc123"), "主播小林");
    }

    private static User account(String phone) {
        return StubServer.state().userByPhone(phone);
    }

    /**
     * Logs in to the IM endpoint with the user's account and sign, and returns data.token; each
     * call makes a fresh login.
     */
    private static String imToken(User u) {
        return Backend.post(null, "/im/login", "identifier", u.account, "userSig", u.sign)
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** from's device sends a text to to over the IM service. */
    private static void imSay(User from, User to, String text) {
        // Builds one Text element and wraps it as a one-item JSON array, such as
        // [{"type":"Text","text":"hi"}], then sends it as a C2C message to the peer's account.
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Text");
        elem.addProperty("text", text);
        Backend.post(null, "/im/send", "token", imToken(from), "peer", to.account, "type", "C2C", "elems", "[" + elem + "]");
    }

    /** The newest text between me and peer, as me's device reads it. */
    private static String lastText(User me, User peer) {
        // The query asks for a single message, and the text of that message's first element is
        // returned.
        JsonObject m = Backend.post(null, "/im/history", "token", imToken(me), "peer", peer.account, "before", "0", "count", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        return m.getAsJsonArray("elems").get(0).getAsJsonObject().get("text").getAsString();
    }

    /**
     * Any regular file counts, whatever its extension. With equal timestamps the one listed later
     * wins, and null is returned when there are no files.
     */
    private static java.io.File newestPng(java.io.File dir) {
        java.io.File newest = null;
        for (java.io.File f : dir.listFiles()) {
            if (f.isFile() && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        return newest;
    }

    /**
     * The post with the highest id is taken as the newest; the result is null when there are no
     * posts.
     */
    private static DynamicPost newestPost() {
        DynamicPost last = null;
        for (DynamicPost p : DynamicHandler.posts(StubServer.state())) {
            if (last == null || p.id > last.id) {
                last = p;
            }
        }
        return last;
    }
}
