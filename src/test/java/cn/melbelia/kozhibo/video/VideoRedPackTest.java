package cn.melbelia.kozhibo.video;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.PublishRedPackActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import stubserver.StubServer;
import stubserver.User;
import stubserver.model.HotRedPacket;
import stubserver.model.HotStore;

import static cn.melbelia.kozhibo.video.VideoSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A popularity red packet on a post (job 5): price from the server, the balance check, sending. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoRedPackTest {
    private long mid;
    private User viewer;
    private PublishRedPackActivity publish;

    @Before
    public void setUp() {
        StubServer.reset();
        mid = VideoSteps.publishVideo(VideoSteps.signUp(VideoSteps.AUTHOR, "小明"), "西湖边的早晨");
        VideoSteps.signUp(VideoSteps.VIEWER, "小红");
        viewer = VideoSteps.user(VideoSteps.VIEWER);
        viewer.gold = 100;
        VideoOrPictureDetailActivity page = VideoSteps.openFirstPost(Ui.logIn(VideoSteps.VIEWER, VideoSteps.PASSWORD));
        click(page.findViewById(R.id.btn_red_pack));
        publish = VideoSteps.next(page, PublishRedPackActivity.class);
    }

    @Test
    public void redPacketIsPaidFromTheBalance() {
        assertTrue(VideoSteps.texts(publish).contains("金币余额：100.0个，"));
        ((EditText) publish.findViewById(R.id.et_num)).setText("5");
        assertEquals("50.0", ((TextView) publish.findViewById(R.id.tv_red_pack_gold)).getText().toString());
        click(publish.findViewById(R.id.btn_send));
        Ui.settle(800);

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        assertEquals(50, viewer.gold);
        List<HotRedPacket> packets = HotStore.of(StubServer.state()).redPacketsOf(mid, HotRedPacket.HEAT);
        assertEquals(1, packets.size());
        assertEquals(5, packets.get(0).shares.size());
        assertEquals(viewer.id, packets.get(0).senderId);
    }

    @Test
    public void moreThanTheBalanceShowsItsMessageAndSendsNothing() {
        EditText num = publish.findViewById(R.id.et_num);
        num.setText("11");
        assertEquals("红包总值超过金币余额，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", num.getText().toString());
        click(publish.findViewById(R.id.btn_send));
        Ui.settle(500);

        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(100, viewer.gold);
        assertTrue(HotStore.of(StubServer.state()).redPacketsOf(mid, HotRedPacket.HEAT).isEmpty());
    }
}
