/*
 * Checks a one-to-one chat between two signed-up accounts: account 1 writes from its own device
 * through the IM service, and account 3 opens the conversation from the Messages tab and replies
 * through the chat screen. One test sends a plain text and one containing a blocked word,
 * expecting the server to store and show that word as ** and raise a warning toast; it then checks
 * that a tap on the peer's avatar opens their page. The other test checks that an empty text is
 * refused. Messages.freshStart resets the server and the IM login before each test, and sent texts
 * are read back from the server's message table.
 */
package cn.melbelia.kozhibo.message;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A private chat: two accounts talk through the IM service; the server filters each text first. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void twoAccountsChatAndTheServerMasksBlockedWords() {
        Messages.user(1, "小美");
        String wang = Messages.user(3, "小王");
        Messages.follow(wang, 1);
        Messages.say(1, 3, "晚上一起吃饭吗");
        BizChatActivity chat = openChat();
        Messages.shows(chat, "小美", "晚上一起吃饭吗");
        assertTrue(Messages.shown(chat).toString(), Messages.shown(chat).containsAll(asList("小美", "晚上一起吃饭吗")));

        send(chat, "好呀，去吃火锅");
        // Sending is asynchronous; waiting for the first stored text keeps the two sends in order.
        Ui.until("the text sent", () -> Messages.texts(3, 1).size() == 1);
        send(chat, "顺便聊聊赌博");
        Ui.until("the masked text sent and shown", () -> Messages.texts(3, 1).size() == 2
                && Messages.shown(chat).contains("顺便聊聊**"));
        // The warning toast names the blocked word, while the stored and shown text carries ** in
        // its place.
        assertEquals("消息中包含“赌博”等敏感词", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("好呀，去吃火锅", "顺便聊聊**"), Messages.texts(3, 1));
        assertTrue(Messages.shown(chat).toString(), Messages.shown(chat).containsAll(asList("好呀，去吃火锅", "顺便聊聊**")));

        // the other device answers; the avatar of their message opens their page
        Messages.say(1, 3, "七点西湖见");
        ViewGroup list = chat.findViewById(R.id.chat_list);
        Ui.until("the answer shown", () -> Ui.text(list, "七点西湖见") != null);
        // The answer sits on the left side, so its left avatar is the peer's; the page it starts
        // carries their numeric id as the uid extra.
        Messages.row(list, "七点西湖见").findViewById(R.id.chat_left_avatar).performClick();
        assertEquals(Messages.account(1).id,
                Messages.started(chat, PersonalHomePageActivity.class).getLongExtra("uid", 0));
    }

    @Test
    public void anEmptyTextIsNotSent() {
        Messages.user(1, "小美");
        String wang = Messages.user(3, "小王");
        Messages.follow(wang, 1);
        Messages.say(1, 3, "在吗");
        BizChatActivity chat = openChat();
        send(chat, "");
        // An empty text raises only a toast; nothing is stored from account 3 to account 1.
        Ui.until("the toast", () -> "请重新输入内容".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请重新输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), Messages.texts(3, 1));
    }

    /** User 3 opens the chat with 小美 from the Messages tab. */
    private static BizChatActivity openChat() {
        MainActivity main = Messages.messagesTab(3);
        ViewGroup list = Messages.tab(main).findViewById(R.id.listview);
        Ui.until("小美's conversation", () -> Ui.text(list, "小美") != null);
        // The tap goes to the row's surface view, which is what starts the chat.
        Messages.row(list, "小美").findViewById(R.id.rl_conversation_surface).performClick();
        return Messages.next(main, BizChatActivity.class);
    }

    private static void send(BizChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText(text);
        chat.findViewById(R.id.chat_input_send).performClick();
        // The short settle lets the send reach the server before the caller checks.
        Ui.settle(300);
    }
}
