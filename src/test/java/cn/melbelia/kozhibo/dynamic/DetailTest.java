/*
 * Tests a post's detail page. setUp has an author post, a friend comment on it and like it, and a
 * reader sign up; it then opens the post from the feed in Message2Activity. The main test adds a
 * comment, replies to the friend's comment, deletes its own comment and likes the post. Each step
 * is checked against both the screen text and the stub server's comment table or likes. The
 * comments(long) helper reads that table so counts and order can be compared with what the page
 * shows.
 */
package cn.melbelia.kozhibo.dynamic;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.dynamic.Message2Activity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import stubserver.StubServer;
import stubserver.model.DynamicComment;
import stubserver.model.DynamicPost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post's page (Message2Activity): comment, reply, delete one's own comment, see who liked. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailTest {
    /**
     * The post created in setUp; its supports map is read directly to see the like arrive.
     */
    private DynamicPost post;
    private Message2Activity detail;

    @Before
    public void setUp() {
        StubServer.reset();
        Posts.locateDevice();
        String author = Backend.signUp(Posts.AUTHOR, Posts.PASSWORD, "小明");
        // The friend's one comment and one like exist before the page opens, which the first
        // assertion reads as 评论（1) and 赞（1）.
        post = Posts.post(author, "周末去爬山");
        String friend = Backend.signUp("8613800000003", Posts.PASSWORD, "小刚");
        Backend.post(friend, "dynamic/setComment.json", "dynamicId", String.valueOf(post.id), "contentText", "带上我");
        Backend.post(friend, "dynamic/support.json", "dynamicId", String.valueOf(post.id));
        Backend.signUp(Posts.READER, Posts.PASSWORD, "小红");
        DynamciActivity feed = Posts.openFeed();
        // Tapping the post's row in the feed starts Message2Activity, which Posts.start returns.
        Posts.tap(Posts.row((ListView) feed.findViewById(R.id.listview), "周末去爬山"));
        detail = (Message2Activity) Posts.start(feed);
    }

    @Test
    public void commentReplyDeleteAndLikers() {
        Posts.assertShows(detail, "动态", "小明", "周末去爬山", "评论（1)", "赞（1）", "小刚", "带上我");

        // a comment on the post
        Posts.tap(detail.findViewById(R.id.ll_message));
        ((EditText) detail.findViewById(R.id.et_content)).setText("注意安全");
        Posts.tap(detail.findViewById(R.id.tv_send));
        Posts.assertShows(detail, "注意安全", "评论（2)");

        // a reply to 小刚: tap his comment
        Posts.tap(Posts.row(comments(), "带上我"));
        // Tapping another user's comment opens the input box to reply to them.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_etcontent).getVisibility());
        ((EditText) detail.findViewById(R.id.et_content)).setText("好呀");
        Posts.tap(detail.findViewById(R.id.tv_send));
        Posts.assertShows(detail, "回复 小刚：好呀", "评论（3)");
        // The reader's and the friend's ids, used to check the reply's uid and replyUid.
        long me = Posts.idOf(Posts.READER);
        long friend = Posts.idOf("8613800000003");
        // The friend's comment, the reader's comment and the reply make three; sorted by id, the
        // reply is at index 2.
        assertEquals(3, comments(post.id).size());
        DynamicComment reply = comments(post.id).get(2);
        assertEquals(me, reply.uid);
        assertEquals(friend, reply.replyUid);

        // delete one's own comment: long-press, 删除
        Posts.row(comments(), "注意安全").performLongClick();
        // Polls until the latest popup is showing and holds a delete button; until then, the
        // lambda returns null.
        PopupWindow popup = Ui.waitFor("the delete popup", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.tv_delete) != null ? p : null;
        });
        Posts.tap(popup.getContentView().findViewById(R.id.tv_delete));
        // Waits until the deleted text is gone and the count reads 评论（2) again.
        Ui.until("the comment gone", () -> !Posts.texts(detail).contains("注意安全")
                && Posts.texts(detail).contains("评论（2)"));
        assertFalse(Posts.texts(detail).contains("注意安全"));
        Posts.assertShows(detail, "评论（2)");
        assertEquals(2, comments(post.id).size());

        // like it, then see who liked
        Posts.tap(detail.findViewById(R.id.ll_like));
        // Waits until the reader's id appears in the post's supports map.
        Ui.until("the like held", () -> post.supports.containsKey(me));
        assertTrue(post.supports.containsKey(me));
        Posts.tap(detail.findViewById(R.id.rl_zan));
        ListView likers = (ListView) detail.findViewById(R.id.listview);
        // The likers are listed with the reader first, then the friend.
        Ui.until("the likers listed", () -> Ui.visibleTexts(likers).equals(Arrays.asList("小红", "小刚")));
        assertEquals(Arrays.asList("小红", "小刚"), Ui.visibleTexts(likers));
        Posts.assertShows(detail, "赞（2）");
    }

    @Test
    public void emptyCommentIsRefused() {
        Posts.tap(detail.findViewById(R.id.ll_message));
        // Sending with an empty box is refused by toast, so the server still holds only the
        // friend's comment.
        Posts.tap(detail.findViewById(R.id.tv_send));
        Ui.until("the toast", () -> ShadowToast.showedToast(detail.getString(R.string.comment_content_not_null)));
        assertTrue(ShadowToast.showedToast(detail.getString(R.string.comment_content_not_null)));
        assertEquals(1, comments(post.id).size());
    }

    /**
     * The comment list is R.id.listView; the likers' list is the separate R.id.listview.
     */
    private ListView comments() {
        return (ListView) detail.findViewById(R.id.listView);
    }

    /**
     * Collects this post's comments from the server table and sorts them by ascending id, so list
     * indexes do not depend on the table's iteration order.
     */
    private static List<DynamicComment> comments(long dynamicId) {
        List<DynamicComment> list = new ArrayList<>();
        for (Object o : StubServer.state().table("dynamicComments").values()) {
            DynamicComment c = (DynamicComment) o;
            if (c.dynamicId == dynamicId) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(a.id, b.id));
        return list;
    }
}
