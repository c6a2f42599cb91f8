/*
 * Checks the system messages the server writes when someone follows the user. Two follows of 小王
 * produce two messages, seen first as the count on the messages tab, then in the list and in one
 * message's details. A long press plus confirmation deletes the other message, and the stub
 * server's newsMessages table must then hold only the remaining one for 小王.
 */
package cn.melbelia.kozhibo.message;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.message.SystemMessageActivity;
import cn.melbelia.kozhibo.ui.message.SystemMessageDetailsActivity;
import stubserver.StubServer;
import stubserver.model.NewsMessage;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** System messages the server wrote (here: new followers): the list, the details, deleting one. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SystemMessageTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void systemMessagesAreListedReadAndDeleted() {
        String mei = Messages.user(1, "小美");
        String passer = Messages.user(2, "路人甲");
        Messages.user(3, "小王");
        Messages.follow(mei, 3);
        Messages.follow(passer, 3);

        MainActivity main = Messages.messagesTab(3);
        // The count is filled in after the tab loads, so the test waits until it reads 2.
        Ui.until("the system messages counted", () -> "2".contentEquals(
                ((android.widget.TextView) Messages.tab(main).findViewById(R.id.systemCount)).getText()));
        assertEquals("2", ((android.widget.TextView) Messages.tab(main).findViewById(R.id.systemCount)).getText().toString());
        Messages.tab(main).findViewById(R.id.systemLayout).performClick();
        SystemMessageActivity list = Messages.next(main, SystemMessageActivity.class);
        Messages.shows(list, "系统消息", "新增粉丝", "路人甲 关注了你", "小美 关注了你");
        assertTrue(Messages.shown(list).toString(), Messages.shown(list).containsAll(asList("系统消息", "新增粉丝",
                "路人甲 关注了你", "小美 关注了你")));

        ViewGroup rows = list.findViewById(R.id.recycler_basic_list);
        Messages.row(rows, "小美 关注了你").performClick();
        SystemMessageDetailsActivity details = Messages.next(list, SystemMessageDetailsActivity.class);
        Messages.shows(details, "新增粉丝", "小美 关注了你");
        assertTrue(Messages.shown(details).toString(), Messages.shown(details).containsAll(asList("新增粉丝", "小美 关注了你")));

        int mark = Ui.dialogsShown();
        // The list activity is still alive under the details screen, so its rows can be
        // long-pressed directly; mark is the dialog count before the press.
        Messages.row(rows, "路人甲 关注了你").performLongClick();
        Messages.confirm(mark, "确定删除该消息吗？");
        Ui.until("the message gone from the list", () -> !Messages.shown(list).contains("路人甲 关注了你"));
        assertFalse(Messages.shown(list).contains("路人甲 关注了你"));
        List<String> held = new ArrayList<>();
        // Keeps only messages addressed to 小王, since the table may also hold messages for other
        // users.
        for (Object o : StubServer.state().table("newsMessages").values()) {
            if (((NewsMessage) o).toUserId == Messages.account(3).id) {
                held.add(((NewsMessage) o).content);
            }
        }
        assertEquals(asList("小美 关注了你"), held);
    }
}
