/*
 * Checks the my-dynamics screen against the stub server. Three posts are made through Backend, the
 * list is opened from the Mine tab, one row is liked and two rows are ticked in edit mode and
 * deleted after a confirm dialog. Each step waits for the list to change, then checks both the
 * shown rows and the DynamicPost records the server holds, read through post.
 */
package cn.melbelia.kozhibo.mine;

import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.mine.mydynamic.MyDynamicActivity;
import stubserver.StubServer;
import stubserver.handlers.DynamicHandler;
import stubserver.model.DynamicPost;

import static cn.melbelia.kozhibo.mine.MineSteps.click;
import static cn.melbelia.kozhibo.mine.MineSteps.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My dynamics from the Mine tab: like one, then tick two in the edit mode and delete them. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyDynamicTest {
    @Before
    public void setUp() {
        // Empties the stub server, so the list holds only the three posts made below.
        StubServer.reset();
    }

    @Test
    public void likesOneThenDeletesTheTickedOnes() {
        String me = MineSteps.signUp(1, "小明");
        // Posted in this order, so the list, newest first, is expected as 晚安, 午安, 早安.
        for (String text : asList("早安", "午安", "晚安")) {
            Backend.post(me, "dynamic/sendDynamic.json", "contentText", text);
        }
        // The user's id is the key expected in the liked post's supports map.
        long my = MineSteps.user(1).id;
        MyDynamicActivity mine = MineSteps.fromMine(MineSteps.mineTab(1), R.id.rl_fragment_mine_main_dynamic,
                MyDynamicActivity.class);
        ListView list = mine.findViewById(R.id.listview_activity_mydynamic);
        // The list fills only after the server answers; waiting for exactly three rows also fails
        // on any extra post.
        Ui.until("my dynamics", () -> list.getChildCount() == 3);
        assertEquals(asList("晚安", "午安", "早安"), texts(list));
        assertEquals("编辑", text(mine, R.id.right_btn));

        // like the newest
        View newest = list.getChildAt(0);
        click(newest.findViewById(R.id.rl_item_mydynamic_original_lick));
        // Reads the first row afresh through getChildAt(0) rather than through newest, so the
        // count is read from whatever view the list holds at that moment.
        Ui.until("the like counted", () -> "1".equals(text(list.getChildAt(0), R.id.tv_item_mydynamic_original_support)));
        assertEquals("1", text(list.getChildAt(0), R.id.tv_item_mydynamic_original_support));
        assertTrue(post("晚安").supports.containsKey(my));

        // edit: tick 午安 and 早安, delete after confirming
        click(mine, R.id.right_btn);
        // In edit mode the right button reads 删除; confirm taps that same button and accepts the
        // dialog it opens.
        assertEquals("删除", text(mine, R.id.right_btn));
        // Rows 1 and 2 are 午安 and 早安, by the newest-first order checked above.
        click(list.getChildAt(1).findViewById(R.id.cheBox_item_mydynamic_original_edit));
        click(list.getChildAt(2).findViewById(R.id.cheBox_item_mydynamic_original_edit));
        MineSteps.confirm(mine.findViewById(R.id.right_btn), "确定删除选中的动态吗？");
        // Waits for both the list to drop to one row and the server to flag both posts; the posts
        // stay in the server's list with deleted set, which is why post can still find them.
        Ui.until("the ticked deleted", () -> list.getChildCount() == 1 && post("午安").deleted && post("早安").deleted);
        assertEquals(asList("晚安"), texts(list));
        assertEquals("编辑", text(mine, R.id.right_btn));
        assertTrue(post("午安").deleted && post("早安").deleted);
        // The untouched post must not be flagged, so only the ticked rows were sent for deletion.
        assertTrue(!post("晚安").deleted);
    }

    /** The text of each dynamic the list shows. */
    private static List<String> texts(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_item_mydynamic_original_text));
        }
        return out;
    }

    private static DynamicPost post(String text) {
        // Scans every post the server holds, deleted ones included, and returns the first whose
        // text matches; the texts in this test are distinct.
        for (DynamicPost p : DynamicHandler.posts(StubServer.state())) {
            if (text.equals(p.contentText)) {
                return p;
            }
        }
        // Throws instead of returning null, so a missing post fails the test with its text.
        throw new AssertionError("no post " + text);
    }
}
