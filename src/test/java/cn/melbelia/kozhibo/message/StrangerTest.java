/*
 * Checks that the stranger-messages screen lists only conversations with users whom the logged-in
 * user does not follow. 小王 follows 小美 but not 路人甲, and both send him a message. The screen must
 * show 路人甲's message and leave out 小美's, and tapping 路人甲's row must start the chat with his
 * account as its identify extra.
 */
package cn.melbelia.kozhibo.message;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.message.StrangerActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Stranger messages: conversations with users one does not follow. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StrangerTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void strangersConversationsAreListedApartAndOpenTheChat() {
        Messages.user(1, "小美");
        Messages.user(2, "路人甲");
        String wang = Messages.user(3, "小王");
        Messages.follow(wang, 1);
        Messages.say(1, 3, "晚上一起吃饭吗");
        Messages.say(2, 3, "你好，交个朋友");

        MainActivity main = Messages.messagesTab(3);
        Messages.tab(main).findViewById(R.id.StrangerLayout).performClick();
        StrangerActivity strangers = Messages.next(main, StrangerActivity.class);
        Messages.shows(strangers, "陌生人私信", "路人甲", "你好，交个朋友");
        assertTrue(Messages.shown(strangers).toString(),
                Messages.shown(strangers).containsAll(asList("陌生人私信", "路人甲", "你好，交个朋友")));
        // 小美 is followed, so her message belongs in the ordinary conversation list, not here.
        assertFalse(Messages.shown(strangers).contains("晚上一起吃饭吗"));

        ViewGroup list = strangers.findViewById(R.id.list_baselist);
        // The tap goes to the row's surface view, which is the view expected to open the chat.
        Messages.row(list, "路人甲").findViewById(R.id.rl_conversation_surface).performClick();
        assertEquals(Messages.account(2).account,
                Messages.started(strangers, BizChatActivity.class).getStringExtra("identify"));
    }
}
