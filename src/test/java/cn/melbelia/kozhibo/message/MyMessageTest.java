/*
 * Checks the my-messages screen, which lists what other users did on one's own dynamics. Before
 * any screen opens, Backend calls to the stub server set the scene: 小王 posts two dynamics, 小美
 * comments on the first and likes the second, and 小王 then deletes the second. The test opens the
 * list from the messages tab and taps the like row, which must toast that the dynamic is deleted.
 * It then taps the comment row, replies through the dialog and the dynamic's page, and reads the
 * stub server's comment table to see what was stored.
 */
package cn.melbelia.kozhibo.message;

import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.ReplyDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.dynamic.Message2Activity;
import cn.melbelia.kozhibo.ui.message.MyMessageActivity;
import stubserver.model.DynamicComment;
import stubserver.StubServer;
import stubserver.model.DynamicPost;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My messages: what others did on my dynamics; reply from a comment; a deleted dynamic says so. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyMessageTest {
    @Before
    public void setUp() {
        Messages.freshStart();
    }

    @Test
    public void aCommentIsRepliedToAndADeletedDynamicSaysSo() {
        String mei = Messages.user(1, "小美");
        String wang = Messages.user(3, "小王");
        Backend.post(wang, "dynamic/sendDynamic.json", "contentText", "西湖边的晚霞");
        // newestPost is read right after each send, so sunset and snow each hold the post just
        // created.
        DynamicPost sunset = Messages.newestPost();
        Backend.post(wang, "dynamic/sendDynamic.json", "contentText", "断桥残雪");
        DynamicPost snow = Messages.newestPost();
        Backend.post(mei, "dynamic/setComment.json", "dynamicId", String.valueOf(sunset.id), "contentText", "真好看");
        Backend.post(mei, "dynamic/support.json", "dynamicId", String.valueOf(snow.id));
        // Deleting after the like leaves the like among the messages while its dynamic is gone,
        // which is what the tap below must report.
        Backend.post(wang, "dynamic/delDynamic.json", "ids", String.valueOf(snow.id));

        MainActivity main = Messages.messagesTab(3);
        Messages.tab(main).findViewById(R.id.mymessageLayout).performClick();
        MyMessageActivity mine = Messages.next(main, MyMessageActivity.class);
        Messages.shows(mine, "我的消息", "小美", "评论了你的动态", "真好看", "赞了你的动态");
        assertTrue(Messages.shown(mine).toString(), Messages.shown(mine).containsAll(asList("我的消息", "小美",
                "评论了你的动态", "真好看", "赞了你的动态")));

        // the like on the deleted dynamic
        ViewGroup rows = mine.findViewById(R.id.recycler_basic_list);
        Messages.row(rows, "赞了你的动态").performClick();
        Ui.until("the toast", () -> "该动态已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该动态已删除", ShadowToast.getTextOfLatestToast());

        // the comment: reply, on the dynamic's page with its input open
        int mark = Ui.dialogsShown();
        Messages.row(rows, "真好看").performClick();
        Messages.answer(ReplyDialog.class, mark, "回复", R.id.textReply);
        Message2Activity detail = Messages.next(mine, Message2Activity.class);
        Messages.shows(detail, "西湖边的晚霞");
        assertTrue(Messages.shown(detail).toString(), Messages.shown(detail).contains("西湖边的晚霞"));
        ((EditText) detail.findViewById(R.id.et_content)).setText("谢谢喜欢");
        detail.findViewById(R.id.tv_send).performClick();
        // Two comments means 小美's plus the reply; waiting on the count keeps the read below from
        // running before the send lands.
        Ui.until("the reply held", () -> StubServer.state().table("dynamicComments").size() == 2);
        DynamicComment reply = null;
        // The loop leaves reply holding the last value iterated, and the assertions then require
        // it to be 小王's reply on the sunset post.
        for (Object o : StubServer.state().table("dynamicComments").values()) {
            reply = (DynamicComment) o;
        }
        assertEquals(sunset.id, reply.dynamicId);
        assertEquals(Messages.account(3).id, reply.uid);
        assertEquals("谢谢喜欢", reply.contentText);
    }
}
