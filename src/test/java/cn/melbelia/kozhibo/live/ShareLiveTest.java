/*
 * Drives one scenario against the stub server: a host goes live, a second account sends a gift
 * through backend calls, and a third account logs in through the UI, opens the room, tries two
 * share targets and opens the giving list. Before each test, setUp resets the stub server and
 * calls LiveTests.leaveAnyRoom. The gift's gold price, read from the gift list, ties the backend
 * steps to the last checks on the giving list and on the giver's balance.
 */
package cn.melbelia.kozhibo.live;

import android.app.Dialog;
import android.widget.AdapterView;

import com.alrizo.sharesdk.MyShareDialog;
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
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.live.LiveFansGivingActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A viewer shares the live room and opens the room's fans giving list. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShareLiveTest {
    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
    }

    @Test
    public void sharesTheRoomAndSeesWhoGaveTheMost() {
        // The host goes live first, so the room exists when the gift is sent and when the viewer
        // looks for it in the home list.
        LiveTests.Host host = LiveTests.hostGoesLive("8613200000001", "主播大刘", 1, "");
        // Another viewer gives a gift (the gift's price goes to the anchor).
        String giver = Backend.signUp("8613200000003", "abc123", "土豪小赵");
        User giverUser = StubServer.state().userByPhone("8613200000003");
        // The giver gets 1000 gold before sending, so the gift can be paid and the final check can
        // expect 1000 minus the price; a 20-gold gift would leave 980.
        giverUser.gold = 1000;
        // Takes the first gift of the first entry in the gift list; its id is what gets sent, and
        // its gold field is the price checked later.
        JsonObject gift = Backend.post(giver, "live/getLiveGif.json").getAsJsonArray("data").get(0).getAsJsonObject()
                .getAsJsonArray("appLiveGifs").get(0).getAsJsonObject();
        Backend.post(giver, "live/sentLiveGif.json", "roomId", String.valueOf(host.roomId),
                "gifId", gift.get("id").getAsString(), "num", "1");
        long price = gift.get("gold").getAsLong();

        // The viewer signs up with the 86-prefixed number but logs in without the 86, as the other
        // tests here do.
        Backend.signUp("8613200000002", "abc123", "观众小孙");
        MainActivity main = (MainActivity) Ui.logIn("13200000002", "abc123");
        BizLiveActivity room = WatchLiveTest.tapRoom(main, "主播大刘");

        // The share button must open a MyShareDialog; the four target labels are read from that
        // dialog's own window.
        Dialog share = Ui.tapForDialog(room.findViewById(R.id.tv_live_share), MyShareDialog.class);
        assertTrue(share instanceof MyShareDialog);
        List<String> targets = Ui.visibleTexts(share.getWindow().getDecorView());
        assertTrue(targets.toString(), targets.contains("新浪微博") && targets.contains("微信")
                && targets.contains("微信朋友圈") && targets.contains("QQ好友"));
        AdapterView<?> grid = share.findViewById(R.id.gridview);
        // Grid item 3 answers with the 分享成功 toast and item 1 with 未安装微信客户端; waiting for each exact
        // text keeps the second check from reading the first toast.
        LiveTests.clickItem(grid, 3);
        Ui.until("the share's answer", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        LiveTests.clickItem(grid, 1);
        Ui.until("the WeChat share's answer", () -> "未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());
        share.dismiss();

        // The received-gold counter opens the giving list, which should name the giver and show
        // the price paid.
        room.findViewById(R.id.tv_received_gold).performClick();
        LiveFansGivingActivity fans = LiveTests.next(room, LiveFansGivingActivity.class);
        Ui.until("the givers", () -> Ui.visibleTexts(fans.getWindow().getDecorView()).contains("土豪小赵"));
        List<String> rows = Ui.visibleTexts(fans.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.contains("土豪小赵"));
        // The price is matched as a substring of all row texts joined together, since the amount
        // may sit inside a longer label.
        assertTrue(rows.toString(), rows.toString().contains(String.valueOf(price)));
        assertEquals(1000 - price, giverUser.gold);
    }
}
