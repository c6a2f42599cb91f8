/*
 * Checks what account 3's Messages tab lists: the system, my-messages and stranger rows with their
 * counts, and one conversation row in the listview per followed friend who wrote. Data is prepared
 * through the sign-up, follow, post and comment endpoints and the IM service; the tab is then
 * opened and waited on, because its rows arrive asynchronously. Later tests write while the tab is
 * open to check that rows are re-sorted, reloaded for friends not yet listed, kept unique, and
 * deleted by the row actually tapped. rows, name and message read the list's children back as
 * text.
 */
package cn.melbelia.kozhibo.message;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.message.StrangerActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Messages tab: conversations with friends, the strangers', system and "my messages" rows. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageTabTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void theTabListsFriendsAndCountsStrangersAndServerMessages() {
        String mei = Messages.user(1, "小美");
        Messages.user(2, "路人甲");
        String wang = Messages.user(3, "小王");
        Messages.follow(wang, 1);
        // Account 1 follows back; with the comment posted below, this gives the system and
        // my-messages rows one entry each.
        Messages.follow(mei, 3);
        Backend.post(wang, "dynamic/sendDynamic.json", "contentText", "西湖边的晚霞");
        Backend.post(mei, "dynamic/setComment.json", "dynamicId", String.valueOf(Messages.newestPost().id),
                "contentText", "真好看");
        Messages.say(1, 3, "晚上一起吃饭吗");
        // Account 2 is not followed, so its message counts under strangers and its name never
        // shows on the tab.
        Messages.say(2, 3, "你好，交个朋友");

        MainActivity main = Messages.messagesTab(3);
        List<String> expected = asList("消息", "通讯录", "系统消息", "小美 关注了你", "我的消息",
                "小美评论了你的动态：真好看", "陌生人私信", "你好，交个朋友", "小美", "晚上一起吃饭吗");
        Ui.until("the tab's rows and counts", () -> Ui.visibleTexts(Messages.tab(main)).containsAll(expected)
                && "1".contentEquals(((TextView) Messages.tab(main).findViewById(R.id.StrangerCount)).getText()));
        List<String> texts = Ui.visibleTexts(Messages.tab(main));
        assertTrue(texts.toString(), texts.containsAll(expected));
        assertFalse(texts.toString(), texts.contains("路人甲"));
        for (int id : new int[]{R.id.systemCount, R.id.mymessageCount, R.id.StrangerCount}) {
            assertEquals("1", ((TextView) Messages.tab(main).findViewById(id)).getText().toString());
        }

        // the friend's conversation opens the chat with them
        ViewGroup list = Messages.tab(main).findViewById(R.id.listview);
        // Only the followed writer gets a row; the stranger's conversation stays out of the list.
        assertEquals(1, list.getChildCount());
        Messages.row(list, "小美").findViewById(R.id.rl_conversation_surface).performClick();
        assertEquals(Messages.account(1).account,
                Messages.started(main, BizChatActivity.class).getStringExtra("identify"));
    }

    @Test
    public void aBlockedUsersConversationIsNotListed() {
        Messages.user(1, "小美");
        String wang = Messages.user(3, "小王");
        Messages.follow(wang, 1);
        Messages.say(1, 3, "在吗");
        // Account 3 blacklists account 1 after the message, so the test expects it neither in the
        // list nor on the strangers screen.
        Backend.post(wang, "followfans/blackUser.json", "uid", String.valueOf(Messages.account(1).id));

        MainActivity main = Messages.messagesTab(3);
        // Absence cannot be waited for, so a fixed settle gives the tab time to load before the
        // empty list is checked.
        Ui.settle(1500);
        assertEquals(0, ((ViewGroup) Messages.tab(main).findViewById(R.id.listview)).getChildCount());
        Messages.tab(main).findViewById(R.id.StrangerLayout).performClick();
        StrangerActivity strangers = Messages.next(main, StrangerActivity.class);
        Ui.settle(1000);
        assertFalse(Messages.shown(strangers).toString(), Messages.shown(strangers).contains("在吗"));
    }

    @Test
    public void eachConversationKeepsItsPeersNameWhenTheListIsSortedAgain() {
        Messages.user(1, "白露");
        Messages.user(2, "Zara");
        String me = Messages.user(3, "小王");
        Messages.follow(me, 1);
        Messages.follow(me, 2);
        Messages.say(2, 3, "Zara的消息");
        MainActivity main = Messages.messagesTab(3);
        ViewGroup list = Messages.tab(main).findViewById(R.id.listview);
        Ui.until("Zara's conversation named", () -> list.getChildCount() == 1 && "Zara".equals(name(list, 0)));

        // 白露 writes: her conversation comes first, the list is sorted and its rows bound again
        Messages.say(1, 3, "白露的消息");
        // After the re-sort the rows are bound again, and each must still pair a name with its own
        // last text, as asserted next.
        Ui.until("both conversations named", () -> list.getChildCount() == 2 && !name(list, 0).isEmpty()
                && !name(list, 1).isEmpty());
        assertEquals(asList("白露", "白露的消息", "Zara", "Zara的消息"), asList(name(list, 0), message(list, 0),
                name(list, 1), message(list, 1)));
    }

    @Test
    public void twoUnlistedFriendsWritingInOneDeliveryAreListedOnceEach() {
        Messages.user(1, "白露");
        Messages.user(2, "Zara");
        Messages.user(4, "陈橙");
        Messages.user(5, "钱多多");
        String me = Messages.user(3, "小王");
        Messages.follow(me, 1);
        Messages.follow(me, 2);
        Messages.follow(me, 4);
        Messages.say(5, 3, "钱多多的消息");
        Messages.say(1, 3, "白露的消息");
        MainActivity main = Messages.messagesTab(3);
        ViewGroup list = Messages.tab(main).findViewById(R.id.listview);
        TextView strangers = Messages.tab(main).findViewById(R.id.StrangerCount);
        // rows sorts by name, so the comparison does not depend on the list's row order.
        Ui.until("白露's row and one stranger", () -> "[白露=白露的消息]".equals(rows(list)) && "1".contentEquals(strangers.getText()));

        // Zara and 陈橙, not on the list, write at once: the list reloads for both
        Messages.say(2, 3, "Zara的消息");
        Messages.say(4, 3, "陈橙的消息");
        // Splitting on '=' gives one part more than the rows, e.g. '[a=x, b=y, c=z]' splits into
        // 4, so this waits for three rows.
        Ui.until("three rows", () -> rows(list).split("=").length == 4);

        // then Zara and the listed 白露 write at once, after both reloads have answered
        Messages.say(2, 3, "Zara的第二条");
        Messages.say(1, 3, "白露的第二条");
        // Each of the three friends appears once with its newest text, while the stranger count
        // stays at 1.
        Ui.until("each conversation once with its last text",
                () -> rows(list).equals("[Zara=Zara的第二条, 白露=白露的第二条, 陈橙=陈橙的消息]"));
        assertEquals("1", strangers.getText().toString());
    }

    @Test
    public void deletingARowMovedByANewMessageDeletesThatRowsConversation() {
        Messages.user(1, "白露");
        Messages.user(2, "Zara");
        Messages.user(4, "陈橙");
        Messages.user(5, "钱多多");
        String me = Messages.user(3, "许知远");
        Messages.follow(me, 1);
        Messages.follow(me, 2);
        Messages.follow(me, 4);
        Messages.say(2, 3, "周末去骑车吗");
        Messages.say(4, 3, "借我本书");
        Messages.say(1, 3, "早上好");
        // The second of the last message sent before the tab opens; the next message is sent only
        // once the clock has passed it, so it sorts later.
        long lastWritten = System.currentTimeMillis() / 1000;
        MainActivity main = Messages.messagesTab(3);
        ViewGroup list = Messages.tab(main).findViewById(R.id.listview);
        Ui.until("three rows, newest first", () -> list.getChildCount() == 3 && "白露".equals(name(list, 0))
                && "陈橙".equals(name(list, 1)) && "Zara".equals(name(list, 2)));

        // Zara writes again, in a later second than the others: her row moves to the top
        Ui.until("a new second", () -> System.currentTimeMillis() / 1000 > lastWritten);
        Messages.say(2, 3, "在吗？");
        Ui.until("Zara's row first", () -> "Zara".equals(name(list, 0)) && "在吗？".equals(message(list, 0)));
        // The delete button of the top row, Zara's after the move, is tapped.
        list.getChildAt(0).findViewById(R.id.ll_conversation_delete).performClick();

        // a stranger writes: a conversation not on the list reloads it from IM
        Messages.say(5, 3, "你好");
        TextView strangers = Messages.tab(main).findViewById(R.id.StrangerCount);
        Ui.until("the list reloaded", () -> "1".contentEquals(strangers.getText()));
        assertEquals("[白露=早上好, 陈橙=借我本书]", rows(list));
    }

    /** The rows' names and last texts, in the order of the names. */
    private static String rows(ViewGroup list) {
        // Each row becomes name=text and the list is sorted, so the result follows name order, not
        // row position.
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(name(list, i) + "=" + message(list, i));
        }
        java.util.Collections.sort(rows);
        return rows.toString();
    }

    private static String name(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_conversation_name)).getText().toString();
    }

    private static String message(ViewGroup list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_conversation_message)).getText().toString();
    }
}
