/*
 * Forwards the author's post as the reader and checks three results: the stored post, the reloaded
 * feed row, and the message the author receives. The share button on a feed row starts
 * TramsmitActivity, and its right_btn sends the forward and finishes the screen.
 */
package cn.melbelia.kozhibo.dynamic;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.dynamic.TramsmitActivity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import stubserver.StubServer;
import stubserver.model.DynamicPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forwarding a post from the feed (TramsmitActivity). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForwardTest {
    @Before
    public void setUp() {
        StubServer.reset();
        Posts.locateDevice();
    }

    @Test
    public void forwardAPost() {
        String author = Backend.signUp(Posts.AUTHOR, Posts.PASSWORD, "小明");
        DynamicPost original = Posts.post(author, "原创内容");
        Backend.signUp(Posts.READER, Posts.PASSWORD, "小红");
        DynamciActivity feed = Posts.openFeed();
        ListView list = (ListView) feed.findViewById(R.id.listview);

        Posts.tap(Posts.row(list, "原创内容").findViewById(R.id.ll_share));
        TramsmitActivity forward = (TramsmitActivity) Posts.start(feed);
        Posts.assertShows(forward, "转发", "发送", "选择分类", "小明：", "原创内容");
        ((EditText) forward.findViewById(R.id.et_text)).setText("转发一下");
        // 日常 is stored as labelId 1, the same label Posts.post uses by default.
        Posts.pickLabel(forward.findViewById(R.id.rl_select), "日常");
        Posts.tap(forward.findViewById(R.id.right_btn));
        Ui.until("the forward sent and the feed reloaded", () -> forward.isFinishing()
                && Ui.visibleTexts(list).contains("转发一下"));

        assertTrue(forward.isFinishing());
        // newest returns the post with the highest id, which is the forward because the original
        // was made first.
        DynamicPost post = Posts.newest();
        assertEquals("转发一下", post.contentText);
        assertEquals(original.id, post.originId);
        assertEquals(1, post.labelId);
        assertEquals(Posts.idOf(Posts.READER), post.uid);
        // the feed reloaded: the forward, with the original inside; the original counts one forward
        List<String> row = Ui.visibleTexts(Posts.row(list, "转发一下"));
        assertTrue(row.toString(), row.containsAll(Arrays.asList("小红", "小明：", "原创内容")));
        // List.contains matches whole texts, so 小明 finds the original's row and not the forward,
        // whose inner author reads 小明：. tv_share in that row counts the one forward.
        assertEquals("1", ((TextView) Posts.row(list, "小明").findViewById(R.id.tv_share)).getText().toString());
        // the author's messages tab reads the forward once, with its text
        assertEquals("小红转发了你的动态：转发一下", Backend.post(author, "mes/getRecentlyMes.json")
                .getAsJsonArray("data").get(1).getAsJsonObject().get("contet").getAsString());
    }
}
