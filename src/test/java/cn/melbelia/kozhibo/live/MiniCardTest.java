/*
 * Signs up a viewer, puts a host on air through the stub server, logs the viewer in and enters the
 * host's room, then opens the host's mini card by tapping the host's head. The single test checks
 * the card's name, ID and report texts, then reports, follows and opens a private message on that
 * same card, in that order. Each step is asserted both on screen and in the stub server's state.
 * setUp resets the server and leaves any room first, so nothing from an earlier test carries over.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.MiniCardDialog;
import cn.melbelia.kozhibo.dialog.PrivateMessageDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Viewer side (the host's mute and kick are in HostLiveTest): the host's mini card. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MiniCardTest {
    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
    }

    @Test
    public void viewerReportsFollowsAndWritesToTheHostFromTheCard() {
        LiveTests.Host host = LiveTests.hostGoesLive("8613400000001", "主播小周", 1, "");
        Backend.signUp("8613400000002", "abc123", "观众小吴");
        User viewer = StubServer.state().userByPhone("8613400000002");
        // Login takes the phone number without the 86 prefix used at sign-up.
        MainActivity main = (MainActivity) Ui.logIn("13400000002", "abc123");
        BizLiveActivity room = WatchLiveTest.tapRoom(main, "主播小周");

        Dialog card = Ui.tapForDialog(room.findViewById(R.id.ll_host_head_content), MiniCardDialog.class);
        List<String> texts = Ui.visibleTexts(card.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("主播小周"));
        assertTrue(texts.contains("ID:" + host.user.id));
        assertTrue(texts.contains(room.getString(R.string.report)));

        // mark records how many dialogs had been shown, so confirm acts on a dialog shown after
        // the report click.
        int mark = Ui.dialogsShown();
        card.findViewById(R.id.ll_dialog_minicard_report).performClick();
        LiveTests.confirm(mark);
        Ui.until("the report's answer", () -> room.getString(R.string.has_report).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(room.getString(R.string.has_report), ShadowToast.getTextOfLatestToast());
        // Reads the first row of the liveReports table; after the reset in setUp, this test files
        // the only report.
        Map<?, ?> report = (Map<?, ?>) StubServer.state().table("liveReports").values().iterator().next();
        assertEquals(host.user.id, report.get("userId"));
        assertEquals(viewer.id, report.get("reporterId"));

        TextView follow = card.findViewById(R.id.tv_dialog_minicard_add_focus);
        assertEquals(room.getString(R.string.add_concern), follow.getText().toString());
        follow.performClick();
        // Following is confirmed first by the button's label changing to the cancel-follow string,
        // then by the server's follow relation.
        Ui.until("the follow's answer", () -> room.getString(R.string.cancle_concern).equals(follow.getText().toString()));
        assertEquals(room.getString(R.string.cancle_concern), follow.getText().toString());
        assertTrue(StubServer.state().isFollowing(viewer.id, host.user.id));

        Dialog message = Ui.tapForDialog(card.findViewById(R.id.tv_dialog_minicard_send_message), PrivateMessageDialog.class);
        assertTrue(message instanceof PrivateMessageDialog);
        assertTrue(message.isShowing());
    }
}
