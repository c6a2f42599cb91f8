/*
 * Exercises a post's detail page against a stub server that setUp fills with one author, one video
 * and the author's own comment on it. Tests log in as a viewer or the author, or open the app as a
 * guest, act on the page, and then check the visible texts and the server's HotMedia record read
 * through media(mid). Covered are play counting, likes, following, a comment and a nested reply,
 * and the refusal of an empty comment. Also covered are guests being sent to login for each
 * action, the watch-time ring reporting one full cycle as the app-wide total crosses it, and the
 * author deleting a picture post.
 */
package cn.melbelia.kozhibo.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.base.AppApplication;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.HotComment;
import stubserver.model.HotMedia;

import static cn.melbelia.kozhibo.video.VideoSteps.click;
import static cn.melbelia.kozhibo.video.VideoSteps.media;
import static cn.melbelia.kozhibo.video.VideoSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A video's page: watching, likes, comments and replies, following, the watch-time ring, deleting. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoDetailTest {
    /**
     * Id of setUp's video; its record is fetched afresh through media(mid) after each action.
     */
    private long mid;
    private User author;

    @Before
    public void setUp() {
        StubServer.reset();
        String session = VideoSteps.signUp(VideoSteps.AUTHOR, "小明");
        author = VideoSteps.user(VideoSteps.AUTHOR);
        mid = VideoSteps.publishVideo(session, "西湖边的早晨");
        // The author's comment makes the list start with one entry, which the reply test taps and
        // the empty-comment test counts against.
        Backend.post(session, "/api/media/comment.json", "mid", String.valueOf(mid), "content", "欢迎来看");
    }

    @Test
    public void viewerWatchesLikesCommentsRepliesAndFollows() {
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        User viewer = VideoSteps.user(VideoSteps.VIEWER);
        VideoOrPictureDetailActivity page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "西湖边的早晨", "播放量", "0", "小明", "(ID:" + author.id + ")", "+关注", "评论（1）", "欢迎来看")));
        // The play is reported after the page opens, so the test polls until the server has
        // counted it.
        Ui.until("the play counted", () -> media(mid).playVolume == 1);
        assertEquals(1, media(mid).playVolume);

        TextView likes = page.findViewById(R.id.tv_num_like);
        click(page.findViewById(R.id.btn_like));
        // The counter on screen is polled, since it and the toast update only after the server
        // replies.
        Ui.until("the like counted", () -> "1".equals(likes.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_num_like)).getText().toString());
        assertTrue(media(mid).likes.contains(viewer.id));

        click(page.findViewById(R.id.btn_attention));
        Ui.until("the follow", () -> "已关注".equals(((TextView) page.findViewById(R.id.btn_attention)).getText().toString()));
        assertEquals("已关注", ((TextView) page.findViewById(R.id.btn_attention)).getText().toString());
        assertTrue(StubServer.state().isFollowing(viewer.id, author.id));

        // a comment of one's own, then a reply to the author's comment (tapped in the list)
        click(page.findViewById(R.id.btn_comment));
        VideoSteps.send((EditText) page.findViewById(R.id.et_comment), "拍得真好");
        ListView comments = page.findViewById(R.id.lv_comment);
        Ui.until("the comment in the list", () -> Ui.visibleTexts(comments).contains("拍得真好"));
        // Row 1 must be the author's comment, as the hint checked next shows, so the viewer's
        // newer comment is listed above it.
        click(comments.getChildAt(1).findViewById(R.id.ll_comment));
        EditText box = page.findViewById(R.id.et_comment);
        // Tapping a comment turns the box into a reply to that comment's author, shown in its
        // hint.
        assertEquals("回复小明：", box.getHint().toString());
        VideoSteps.send(box, "谢谢分享");
        Ui.until("the reply in the list", () -> Ui.visibleTexts(comments).contains("小红：谢谢分享"));

        HotMedia m = media(mid);
        // Three records: setUp's comment, the viewer's comment and the reply, whose parent is
        // setUp's comment at index 0.
        assertEquals(3, m.comments.size());
        HotComment reply = m.comments.get(2);
        assertEquals(m.comments.get(0).id, reply.parentId);
        assertEquals(viewer.id, reply.userId);
        shown = Ui.visibleTexts(comments);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("拍得真好", "欢迎来看", "小红：谢谢分享")));
        // The header counts 2 while the server holds 3, so the reply is not counted as a top-level
        // comment.
        assertEquals("评论（2）", ((TextView) page.findViewById(R.id.tv_num_comment)).getText().toString());
    }

    @Test
    public void emptyCommentShowsPrintContentAndSendsNothing() {
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        VideoOrPictureDetailActivity page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
        click(page.findViewById(R.id.btn_comment));
        // An empty text is refused on the device: the toast is read at once, and the server still
        // holds only setUp's comment.
        VideoSteps.send((EditText) page.findViewById(R.id.et_comment), "");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(1, media(mid).comments.size());
    }

    @Test
    public void guestIsSentToLoginForLikeFollowCommentGiftAndRedPacket() {
        // Built without logging in, so the post is opened as a guest.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoOrPictureDetailActivity page = VideoSteps.openFirstPost(main);
        // Each of the five action buttons must lead to LoginActivity instead of acting.
        for (int id : new int[]{R.id.btn_like, R.id.btn_attention, R.id.btn_comment, R.id.btn_gift, R.id.btn_red_pack}) {
            click(page.findViewById(id));
            assertEquals(LoginActivity.class.getName(), VideoSteps.started(page));
        }
        // The comment box stays hidden, because the comment tap went to login.
        assertEquals(View.GONE, page.findViewById(R.id.rl_comment).getVisibility());
        assertTrue(media(mid).likes.isEmpty());
        assertTrue(StubServer.state().followersOf(author.id).isEmpty());
    }

    @Test
    public void watchTimeRingReportsEachFullCycle() {
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        User viewer = VideoSteps.user(VideoSteps.VIEWER);
        VideoOrPictureDetailActivity page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
        // the viewer has watched videos for 159 ticks of 125 ms before: the ring stands one tick short of full
        AppApplication.total = 159 * 125;
        // The VideoView is the first child of the player container and must carry the post's URL.
        VideoView player = (VideoView) ((ViewGroup) page.findViewById(R.id.PLVideView)).getChildAt(0);
        assertEquals(media(mid).url, shadowOf(player).getVideoPath());
        // Robolectric plays no media, so the prepared callback is fired by hand; that is what lets
        // the page's watch handling begin.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer());
        Ui.until("the full cycle reported", () -> StubServer.state().table("mediaWatchCycles").get(viewer.id) != null);

        // Exactly one cycle is counted for the viewer, kept in the server's mediaWatchCycles
        // table.
        assertEquals(1L, StubServer.state().table("mediaWatchCycles").get(viewer.id));
        // The total is at least 20000 ms, so crossing a cycle does not wrap it back below the
        // mark.
        assertTrue(AppApplication.total >= 160 * 125);
        click(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void authorOpensOwnPicturePostAndDeletesIt() {
        // The picture post is made through a separate server login, independent of the app session
        // opened next.
        long pictures = VideoSteps.publishPictures(Backend.login("86" + VideoSteps.AUTHOR, VideoSteps.PASSWORD), "两张西湖的照片");
        VideoOrPictureDetailActivity page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.AUTHOR, VideoSteps.PASSWORD));
        List<String> shown = texts(page);
        // Picture posts label their count 浏览量 instead of 播放量, and the author's own opening already
        // counts as 1.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("两张西湖的照片", "浏览量", "1")));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bannerView).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.PLVideView).getVisibility());

        // For the author, the popup's report entry is relabelled as a delete action.
        PopupWindow menu = VideoSteps.menu(page);
        TextView delete = menu.getContentView().findViewById(R.id.tv_report);
        assertEquals("删除", delete.getText().toString());
        click(delete);
        Ui.until("the page to close", page::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // Only the picture post is gone; setUp's video is untouched.
        assertNull(media(pictures));
        assertNotNull(media(mid));
    }
}
