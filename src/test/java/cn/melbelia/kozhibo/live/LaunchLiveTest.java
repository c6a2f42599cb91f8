/*
 * Covers LaunchLiveActivity's form. An approved anchor with a known location goes live, and the
 * server's room is checked field by field. An empty description and a private room without a
 * password are both stopped before any room is made.
 */
package cn.melbelia.kozhibo.live;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
import cn.melbelia.kozhibo.ui.live.LaunchLiveActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.handlers.LiveHandler;
import stubserver.handlers.LiveRoomHandler;
import stubserver.model.LiveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An approved anchor starts a live from the publish button; the launch form's checks. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchLiveTest {
    @Before
    public void setUp() {
        StubServer.reset();
        LiveTests.leaveAnyRoom();
    }

    @Test
    public void startsALiveFromThePublishButton() {
        Backend.signUp("8613600000001", "abc123", "主播小美");
        User anchor = StubServer.state().userByPhone("8613600000001");
        LiveTests.approve(anchor);
        // Set up before the app starts, so the form finds a location when it asks for one.
        LiveTests.deviceAtWestLake();
        MainActivity main = (MainActivity) Ui.logIn("13600000001", "abc123");

        LaunchLiveActivity launch = LiveTests.openLaunch(main);
        TextView location = launch.findViewById(R.id.tv_get_location);
        // The form shows province and city together, while the server keeps only the city, as
        // checked below.
        Ui.until("the location", () -> "浙江省杭州市".equals(location.getText().toString()));
        assertEquals("浙江省杭州市", ((TextView) launch.findViewById(R.id.tv_get_location)).getText().toString());
        // goLive opens its own launch form from main and fills it; the form above served only to
        // check the location.
        BizLiveActivity room = LiveTests.goLive(main, "今晚一起聊天");

        LiveRoom r = LiveHandler.roomOfUser(StubServer.state(), anchor.id);
        assertTrue(r.isLive());
        assertEquals("今晚一起聊天", r.description);
        // The category comes from the grid item that goLive picks.
        assertEquals("聊天", r.liveType);
        assertEquals(LiveRoom.PUBLIC, r.type);
        assertEquals("杭州市", r.city);
        // The cover picked in goLive is uploaded, so the room's image is a path under /files/.
        assertTrue(r.image, r.image.contains("/files/"));
        assertTrue(LiveRoomHandler.members(StubServer.state(), r.roomNumber).contains(anchor.account));
        List<String> texts = Ui.visibleTexts(room.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("主播小美"));
        assertTrue(texts.contains(room.getString(R.string.txlive_room_num, String.valueOf(r.roomNumber))));
    }

    @Test
    public void theFormAsksForTheDescriptionThenThePrivatePassword() {
        Backend.signUp("8613600000002", "abc123", "主播小丽");
        LiveTests.approve(StubServer.state().userByPhone("8613600000002"));
        MainActivity main = (MainActivity) Ui.logIn("13600000002", "abc123");
        LaunchLiveActivity launch = LiveTests.openLaunch(main);

        // An empty description is caught before the privacy choice is looked at.
        launch.findViewById(R.id.btn_start_live).performClick();
        assertEquals(launch.getString(R.string.print_zhibo_miaoshu), ShadowToast.getTextOfLatestToast());

        Ui.settle(100);
        ((EditText) launch.findViewById(R.id.et_content)).setText("私密小课堂");
        CheckBox privacy = launch.findViewById(R.id.tv_show_type);
        // Checking the privacy box relabels it simi and shows the password field.
        privacy.performClick();
        assertEquals(launch.getString(R.string.simi), privacy.getText().toString());
        assertTrue(launch.findViewById(R.id.et_password).isShown());
        Ui.settle(100);
        // With the password still empty, the second check fires.
        launch.findViewById(R.id.btn_start_live).performClick();
        assertEquals(launch.getString(R.string.print_zhibo_psw), ShadowToast.getTextOfLatestToast());

        Ui.settle(300);
        // startedScreen gives null when no screen was started, and the empty liveRooms table shows
        // that neither tap reached the server.
        assertEquals(null, LiveTests.startedScreen(launch));
        assertTrue(StubServer.state().table("liveRooms").isEmpty());
    }
}
