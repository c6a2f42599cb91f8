/*
 * Checks sending gifts as a viewer from the live room's gift dialog, against a host made live
 * through the backend. setUp gives the viewer 100 gold, enters the room and waits until the dialog
 * shows its tabs and balance. Each test then sends one way and compares the dialog, the room
 * screen and the server balances. A sent gift must also reach the host as the room's last custom
 * command, which lastCustomMessage reads back.
 */
package cn.melbelia.kozhibo.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.library.dialog.HintDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.GetGiftDialog2;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayActivity;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A viewer sends gifts in a live room from the gift dialog. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GiftTest {
    /**
     * Set in setUp; JUnit makes a new instance for each test, and the server is reset each time.
     */
    private LiveTests.Host host;
    private User viewer;
    private BizLiveActivity room;
    private GetGiftDialog2 gifts;

    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
        host = LiveTests.hostGoesLive("8613500000001", "主播小美", 1, "");
        Backend.signUp("8613500000002", "abc123", "观众阿强");
        viewer = StubServer.state().userByPhone("8613500000002");
        // Gold is set straight on the server's user, so each test starts from a known 100, which
        // the dialog shows as 100.00.
        viewer.gold = 100;
        room = WatchLiveTest.tapRoom((MainActivity) Ui.logIn("13500000002", "abc123"), "主播小美");
        gifts = Ui.tapForDialog(room.findViewById(R.id.tv_live_gift), GetGiftDialog2.class);
        // No test taps before both the tabs and the 100.00 balance are on screen.
        Ui.until("the gifts and the gold coins", () -> Ui.visibleTexts(gifts.getWindow().getDecorView()).containsAll(
                Arrays.asList("豪华", "玫瑰", gifts.getContext().getString(R.string.tocharge) + "100.00 酷币")));
    }

    @Test
    public void aGiftGoesToTheHostAndShowsInTheRoom() {
        List<String> shown = Ui.visibleTexts(gifts.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("热门", "豪华", "玫瑰", "1 酷币",
                gifts.getContext().getString(R.string.tocharge) + "100.00 酷币")));
        LiveTests.clickItem((GridView) gifts.findViewById(R.id.gridview), 0); // 玫瑰, sent 30 at a time
        gifts.findViewById(R.id.tv_send).performClick();
        String received = room.getString(R.string.txlive_received_gold, "30");
        // The room's received-gold text is the first sign that the send went through, so the
        // checks below wait on it.
        Ui.until("the gift received", () -> Ui.visibleTexts(room.findViewById(R.id.tv_received_gold)).contains(received));
        // the room's gift banner (shown for a few seconds of the looper's clock, which runs fast here)
        assertEquals(Arrays.asList("观众阿强", "送了玫瑰", "x30"), texts(room.findViewById(R.id.gift_item_first)));
        // Worked: 100 gold minus 30 roses leaves 70 on the viewer, and the freshly made host's
        // balance reaches 30.
        assertEquals(70, viewer.gold);
        // compareTo is used rather than equals, so 30 matches whatever scale the BigDecimal
        // balance holds, such as 30.00.
        assertEquals(0, new BigDecimal(30).compareTo(host.user.balance));
        // The dialog's own balance is polled separately, since it updates apart from the room's
        // banner.
        Ui.until("the gold coins left", () -> Ui.visibleTexts(gifts.getWindow().getDecorView())
                .contains(room.getString(R.string.tocharge) + "70.00 酷币"));
        assertTrue(Ui.visibleTexts(gifts.getWindow().getDecorView())
                .contains(room.getString(R.string.tocharge) + "70.00 酷币"));
        // the host's device reads the gift from the room's custom command 3000
        JsonObject cmd = lastCustomMessage();
        assertEquals(3000, cmd.get("userAction").getAsInt());
        assertTrue(cmd.get("actionParam").getAsString().contains("\"name\":\"玫瑰\""));
    }

    @Test
    public void noGiftChosenShowsTheHint() {
        // With no gift selected, the send tap only toasts; the gold staying at 100 shows nothing
        // was charged.
        gifts.findViewById(R.id.tv_send).performClick();
        Ui.settle(300);
        assertEquals(room.getString(R.string.select_send_gift), ShadowToast.getTextOfLatestToast());
        assertEquals(100, viewer.gold);
    }

    @Test
    public void tooLittleGoldOpensTheRecharge() {
        // 豪华 is a tab; tapping it swaps the grid's gifts, and the settle lets the grid redraw
        // before item 0 is taken.
        LiveTests.viewWithText(gifts.getWindow().getDecorView(), "豪华").performClick();
        Ui.settle(300);
        LiveTests.clickItem((GridView) gifts.findViewById(R.id.gridview), 0); // 跑车, 520
        int mark = Ui.dialogsShown();
        // 520 is more than the 100 gold, so instead of sending, the app closes the gift dialog and
        // asks for a recharge in a HintDialog.
        gifts.findViewById(R.id.tv_send).performClick();
        HintDialog hint = Ui.dialog(HintDialog.class, mark);
        assertFalse(gifts.isShowing());
        assertEquals(room.getString(R.string.to_recharge), Ui.visibleTexts(hint.getWindow().getDecorView()).get(0));
        LiveTests.confirm(mark);
        // Confirming the hint starts AccountPayActivity from the room screen.
        assertEquals(AccountPayActivity.class.getName(), Ui.started(room, AccountPayActivity.class).getComponent().getClassName());
        assertEquals(100, viewer.gold);
    }

    /** The texts of the TextViews in the view, shown or not. */
    private static List<String> texts(View v) {
        // Reads views whether or not they are shown, depth first in child order, so the banner's
        // three texts compare as an ordered list.
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The last custom command said in the host's iLive room, as the host's app reads it. */
    private JsonObject lastCustomMessage() {
        JsonObject page = Backend.post(null, "/ilive/room/messages", "roomId", String.valueOf(host.roomNumber), "since", "0")
                .getAsJsonObject("data");
        // Stays null if the room has no custom message; each custom one overwrites it, so the last
        // in the returned order wins.
        JsonObject last = null;
        for (JsonElement e : page.getAsJsonArray("messages")) {
            if ("custom".equals(e.getAsJsonObject().get("type").getAsString())) {
                last = new JsonParser().parse(e.getAsJsonObject().get("content").getAsString()).getAsJsonObject();
            }
        }
        return last;
    }
}
