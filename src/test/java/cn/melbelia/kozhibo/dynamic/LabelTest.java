/*
 * Checks that a label screen lists only posts of its own label. One post is made with label 1 and
 * one with label 2. The feed's iv_select picks 美食 and starts CateDynamicActivity. Picking 日常 again
 * from that screen's right_btn reloads the same screen with the other post.
 */
package cn.melbelia.kozhibo.dynamic;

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
import cn.melbelia.kozhibo.ui.dynamic.CateDynamicActivity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The posts of one label, picked in CateoryDialog from the feed, and re-picked on the label screen. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LabelTest {
    @Before
    public void setUp() {
        StubServer.reset();
        Posts.locateDevice();
    }

    @Test
    public void postsOfOneLabel() {
        String author = Backend.signUp(Posts.AUTHOR, Posts.PASSWORD, "小明");
        Posts.post(author, "早上好");
        // Label 2 is the one the 美食 screen is expected to list; 早上好 keeps the default label 1
        // (日常).
        Posts.post(author, "红烧肉做好了", 2);
        Backend.signUp(Posts.READER, Posts.PASSWORD, "小红");
        DynamciActivity feed = Posts.openFeed();

        Posts.pickLabel(feed.findViewById(R.id.iv_select), "美食");
        CateDynamicActivity cate = (CateDynamicActivity) Posts.start(feed);
        // Waiting for the list's content first means the title check and both membership checks
        // run on the loaded page.
        Ui.until("the label's posts", () -> Ui.visibleTexts(cate.findViewById(R.id.listview)).contains("红烧肉做好了"));
        assertEquals("美食", ((TextView) cate.findViewById(R.id.title)).getText().toString());
        List<String> texts = Ui.visibleTexts(cate.findViewById(R.id.listview));
        assertTrue(texts.toString(), texts.contains("红烧肉做好了"));
        assertFalse(texts.contains("早上好"));

        // No new screen is started here; cate itself changes its title and its list.
        Posts.pickLabel(cate.findViewById(R.id.right_btn), "日常");
        Ui.until("the other label's posts", () -> Ui.visibleTexts(cate.findViewById(R.id.listview)).contains("早上好"));
        assertEquals("日常", ((TextView) cate.findViewById(R.id.title)).getText().toString());
        texts = Ui.visibleTexts(cate.findViewById(R.id.listview));
        assertTrue(texts.toString(), texts.contains("早上好"));
        assertFalse(texts.contains("红烧肉做好了"));
    }
}
