/*
 * Drives push notifications end to end. Actions posted to the stub server through Backend make it
 * push to the device registered under the logged-in user's alias. The helpers below find a posted
 * notification by its text, tap it, and report which screen it started. The first test follows
 * three kinds of push to the live room, the video page and the posts feed, and checks that the
 * video page adds a tag to the alias. The second turns on do-not-disturb in the settings screens
 * and compares channel importance before and after; aliases reads the server's device table, while
 * shown, open and importance read the Android NotificationManager.
 */
package cn.melbelia.kozhibo.message;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsNewsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.PushHandler;
import stubserver.StubServer;
import stubserver.model.HotStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push notifications: the device's alias is the user's, a video's page adds its tag; the server's
 * notifications (a followed anchor begins, a comment on one's video, activity on one's dynamic) open the room,
 * the video or the posts feed; with do-not-disturb on they come silently.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void notificationsOpenTheRoomTheVideoAndTheFeed() {
        String mei = Messages.user(1, "小美");
        String wang = Messages.user(3, "小王");
        // 小王 follows 小美 so that her going live is pushed to him.
        Messages.follow(wang, 1);
        Backend.post(wang, "dynamic/sendDynamic.json", "contentText", "西湖边的晚霞");
        Backend.post(wang, "/api/media/pay.json", "type", "1", "url", "http://127.0.0.1/v.mp4", "details", "西湖日落");
        // 小王 paid for a single video, so the first of his media is that video.
        long mid = HotStore.of(StubServer.state()).byUser(Messages.account(3).id).get(0).id;
        Messages.logIn(3);
        // The push goes to the alias userId_ plus the user id, so nothing can be expected until
        // login has registered it with the push service.
        Ui.until("the device's alias", () -> aliases().contains("userId_" + Messages.account(3).id));
        assertTrue(aliases().contains("userId_" + Messages.account(3).id));

        // the anchor 小美 begins a show
        StubServer.state().userByPhone("86" + Messages.phone(1)).liveApplyStatus = 3;
        Backend.post(mei, "startlive/createLiveRoom.json", "description", "小美的直播间", "liveType", "颜值", "image", "",
                "province", "浙江省", "city", "杭州市", "type", "1", "password", "", "lng", "120.15", "lat", "30.27",
                "windowsStatus", "0");
        Intent room = open("小美开播啦，快来围观吧");
        assertEquals(BizLiveActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(Messages.account(1).id, room.getLongExtra("userId", 0));

        // 小美 comments on 小王's video
        Backend.post(mei, "/api/media/comment.json", "mid", String.valueOf(mid), "content", "拍得真好");
        Intent video = open("小美评论了你的作品：拍得真好");
        assertEquals(VideoOrPictureDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(mid, video.getLongExtra("mid", 0));
        // the video's page subscribes the device to the video's tag
        Robolectric.buildActivity(VideoOrPictureDetailActivity.class, video).setup();
        Ui.until("the video's tag", () -> PushHandler.tagsOfAlias(StubServer.state(), "userId_" + Messages.account(3).id)
                .contains("open_mediaId_" + mid));
        assertTrue(PushHandler.tagsOfAlias(StubServer.state(), "userId_" + Messages.account(3).id)
                .contains("open_mediaId_" + mid));

        // 小美 likes 小王's dynamic
        Backend.post(mei, "dynamic/support.json", "dynamicId", String.valueOf(Messages.newestPost().id));
        Intent feed = open("小美：赞了你的动态");
        assertEquals(DynamciActivity.class.getName(), feed.getComponent().getClassName());
    }

    @Test
    public void doNotDisturbSilencesNotifications() {
        // the silence hours are read from the wall clock: in a zone where it is about noon the test stays away
        // from the one minute (03:22) in which the two settings agree
        TimeZone zone = TimeZone.getDefault();
        // Example: at 20:00 UTC the offset is 12 - 20 = -8, the format gives GMT-08:00, and local
        // time is about 12:00. Over hours 0 to 23 the zone runs from GMT+12:00 to GMT-11:00, and
        // %+03d always writes the sign and two digits.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", 12 - utcHour)));
        // The finally restores the saved zone so that later tests see the default again.
        try {
            String mei = Messages.user(1, "小美");
            String wang = Messages.user(3, "小王");
            Backend.post(wang, "dynamic/sendDynamic.json", "contentText", "西湖边的晚霞");
            String post = String.valueOf(Messages.newestPost().id);
            MainActivity main = Messages.logIn(3);
            Ui.until("the device's alias", () -> aliases().contains("userId_" + Messages.account(3).id));
            Backend.post(mei, "dynamic/support.json", "dynamicId", post);
            // Before do-not-disturb, the like arrives on a channel of default importance.
            assertEquals(NotificationManager.IMPORTANCE_DEFAULT, importance(shown("小美：赞了你的动态")));

            // Mine, settings, message reminders: do not disturb
            main.findViewById(R.id.rb_main_mine).performClick();
            // Lets the Mine tab come up before its settings row is looked up and tapped.
            Ui.settle(800);
            main.findViewById(R.id.rl_fragment_mine_main_settings).performClick();
            SettingsActivity settings = Messages.next(main, SettingsActivity.class);
            settings.findViewById(R.id.rl_activity_settings_news).performClick();
            SettingsNewsActivity reminders = Messages.next(settings, SettingsNewsActivity.class);
            reminders.findViewById(R.id.checkbox_no_disturb).performClick();
            // The first slot of the user's messageRemind entry dropping to 0 shows the switch has
            // reached the server, and the next push depends on it.
            Ui.until("do-not-disturb held", () -> StubServer.state().table("messageRemind").get(Messages.account(3).id) != null
                    && ((int[]) StubServer.state().table("messageRemind").get(Messages.account(3).id))[0] == 0);
            assertEquals(0, ((int[]) StubServer.state().table("messageRemind").get(Messages.account(3).id))[0]);

            Backend.post(mei, "dynamic/setComment.json", "dynamicId", post, "contentText", "真好看");
            Notification quiet = shown("小美：真好看");
            assertEquals(NotificationManager.IMPORTANCE_LOW, importance(quiet));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** How the channel of the notification alerts: DEFAULT makes a sound, LOW is silent. */
    private static int importance(Notification n) {
        // The channel is looked up by the id the notification carries, so the result is the
        // channel's importance, not a value set on the notification itself.
        return manager().getNotificationChannel(n.getChannelId()).getImportance();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The aliases the push service holds. */
    private static java.util.List<String> aliases() {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Adds one alias per stored device; duplicates are kept, and the order is the table's.
        for (Object d : StubServer.state().table("jpush.devices").values()) {
            out.add(((PushHandler.Device) d).alias);
        }
        return out;
    }

    /** The notification with this text, once the device has fetched it. */
    private static Notification shown(String text) {
        return Ui.waitFor("notification " + text, () -> {
            // Each poll scans all posted notifications and returns the first whose main text
            // equals text; a notification without text compares as the string null. Returning null
            // means no match yet.
            for (Notification n : shadowOf(manager()).getAllNotifications()) {
                if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    return n;
                }
            }
            return null;
        });
    }

    /** Taps the notification with this text; answers the screen it opens. */
    private static Intent open(String text) {
        PendingIntent tap = shown(text).contentIntent;
        try {
            // A cancelled intent is turned into an AssertionError, so the test fails with its
            // cause and needs no throws clause.
            tap.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        return Ui.waitFor("a screen opened for " + text, () -> {
            // Drains the queue of started activities, skips intents with no component, and returns
            // the first explicit one. Skipped intents are consumed and not seen again.
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
                if (i.getComponent() != null) {
                    return i;
                }
            }
            return null;
        });
    }
}
