package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.PrivateMessageDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5 (viewer side; the host's mute and kick are in HostLiveTest): the host's mini card. */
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
        MainActivity main = (MainActivity) Ui.logIn("13400000002", "abc123");
        BizLiveActivity room = (BizLiveActivity) WatchLiveTest.tapRoom(main, "主播小周");
        Ui.settle(1500);

        room.findViewById(R.id.ll_host_head_content).performClick();
        Ui.settle(1000);
        Dialog card = ShadowDialog.getLatestDialog();
        List<String> texts = Ui.visibleTexts(card.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("主播小周"));
        assertTrue(texts.contains("ID:" + host.user.id));
        assertTrue(texts.contains(room.getString(R.string.report)));

        card.findViewById(R.id.ll_dialog_minicard_report).performClick();
        LiveTests.confirm();
        assertEquals(room.getString(R.string.has_report), ShadowToast.getTextOfLatestToast());
        Map<?, ?> report = (Map<?, ?>) StubServer.state().table("liveReports").values().iterator().next();
        assertEquals(host.user.id, report.get("userId"));
        assertEquals(viewer.id, report.get("reporterId"));

        TextView follow = card.findViewById(R.id.tv_dialog_minicard_add_focus);
        assertEquals(room.getString(R.string.add_concern), follow.getText().toString());
        follow.performClick();
        Ui.settle(800);
        assertEquals(room.getString(R.string.cancle_concern), follow.getText().toString());
        assertTrue(StubServer.state().isFollowing(viewer.id, host.user.id));

        card.findViewById(R.id.tv_dialog_minicard_send_message).performClick();
        Ui.settle(500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivateMessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
