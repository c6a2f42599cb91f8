package cn.melbelia.kozhibo;

import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.home.HomeFragment;
import cn.melbelia.kozhibo.ui.mall.MallFragment;
import cn.melbelia.kozhibo.ui.message.MessageFragment;
import cn.melbelia.kozhibo.ui.mine.MineFragment;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app starts from its launcher and shows the five tabs; each tab shows its fragment (as a guest). */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void startsOnHomeAndEachTabShowsItsFragment() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.settle(500);
        int[] tabs = {R.id.rb_main_home, R.id.rb_main_video, R.id.rb_main_mall, R.id.rb_main_message, R.id.rb_main_mine};
        String[] labels = {"首页", "视频", "商城", "消息", "我的"};
        Class<?>[] fragments = {HomeFragment.class, VideoFragment.class, MallFragment.class, MessageFragment.class, MineFragment.class};
        assertTrue(shown(main, 0) instanceof HomeFragment);
        for (int i = 0; i < tabs.length; i++) {
            RadioButton tab = main.findViewById(tabs[i]);
            assertEquals(labels[i], tab.getText().toString());
            tab.performClick();
            Ui.settle(300);
            Fragment f = shown(main, i);
            assertEquals(fragments[i], f.getClass());
            assertTrue(f.isVisible() && f.getView().isShown());
            for (int j = 0; j < i; j++) {
                assertFalse(shown(main, j).isVisible());
            }
        }
    }

    private static Fragment shown(MainActivity main, int index) {
        return main.getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }
}
