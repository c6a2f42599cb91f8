/*
 * Checks the contact list reached through the Messages tab's right button. Account 3 follows
 * accounts 1 and 2 and sees both, opens a chat with one by a tap, and unfollows the other by a
 * long press and confirming the dialog. The unfollow check waits on both the list and the server's
 * follow state, and also asserts that the other follow remains.
 */
package cn.melbelia.kozhibo.message;

import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.message.ContactActivity;
import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contacts: the users one follows, by initial; a tap chats, a long press unfollows. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContactTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void contactsChatAndUnfollow() {
        Messages.user(1, "小美");
        Messages.user(2, "Amy");
        String wang = Messages.user(3, "小王");
        Messages.follow(wang, 1);
        Messages.follow(wang, 2);

        MainActivity main = Messages.messagesTab(3);
        Messages.tab(main).findViewById(R.id.right_btn).performClick();
        ContactActivity contacts = Messages.next(main, ContactActivity.class);
        Messages.shows(contacts, "通讯录", "Amy", "小美");
        assertTrue(Messages.shown(contacts).toString(), Messages.shown(contacts).containsAll(asList("通讯录", "Amy", "小美")));

        ViewGroup list = contacts.findViewById(R.id.rv);
        Messages.row(list, "小美").performClick();
        // The chat is started with the peer's IM account as the identify extra, not with the
        // numeric id.
        assertEquals(Messages.account(1).account,
                Messages.started(contacts, BizChatActivity.class).getStringExtra("identify"));

        // The dialog count is taken before the long press so confirm finds the dialog it opens,
        // not an earlier one.
        int mark = Ui.dialogsShown();
        Messages.row(list, "Amy").performLongClick();
        Messages.confirm(mark, "确定删除该联系人吗？");
        // Unfollowing is asynchronous, so the wait covers both the shown list and the server.
        Ui.until("Amy unfollowed and gone from the list", () -> !Messages.shown(contacts).contains("Amy")
                && !StubServer.state().isFollowing(Messages.account(3).id, Messages.account(2).id));
        assertFalse(Messages.shown(contacts).contains("Amy"));
        assertFalse(StubServer.state().isFollowing(Messages.account(3).id, Messages.account(2).id));
        assertTrue(StubServer.state().isFollowing(Messages.account(3).id, Messages.account(1).id));
    }
}
