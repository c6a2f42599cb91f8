/*
 * Shows a ViewPager of intro pages built from two parallel resource arrays, with a start button
 * that appears only on the last page. GuideAdapter inflates one page for each array index, and the
 * page-change listener shows or hides the button as the user swipes. The button's click writes the
 * first-in flag to Hawk, opens the login screen only when needed, and then finishes.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.util.StatusBarUtil;

import com.library.activity.BasicActivity;
import com.library.tool.PreferenceKey;
import com.orhanobut.hawk.Hawk;

/**
 * 引导页：第一次进应用时左右翻的几页介绍，最后一页有"立即体验"按钮。点了之后记下 Hawk "first_in"
 * 为 false（以后不再出现），关掉引导页回到下面的登录/注册页；引导页若是任务里唯一的页面，就先打开
 * 登录页。
 */
public class GuideActivity extends BasicActivity {

    /**
     * IMAGES and TEXTS are read with the same page index, so TEXTS must be at least as long as
     * IMAGES: getCount uses IMAGES.length and instantiateItem reads TEXTS[position] for each of
     * those positions.
     */
    private static final int[] IMAGES = {R.mipmap.guide_page_1, R.mipmap.guide_page_2, R.mipmap.guide_page_3};
    private static final int[] TEXTS = {R.string.guide_page_1, R.string.guide_page_2, R.string.guide_page_3};

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.btn_guide_start)
    Button btnGuideStart;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init() {
        StatusBarUtil.setStatusBarTransparent(context);
        vpGuide.setAdapter(new GuideAdapter());
        btnGuideStart.setText(R.string.guide_start);
        // onPageSelected is not called for the page shown at start, so the button is set here for
        // the first page. With three pages it starts hidden; with a single page it would show at
        // once.
        btnGuideStart.setVisibility(IMAGES.length == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 只有最后一页显示按钮
                btnGuideStart.setVisibility(position == IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        btnGuideStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hawk.put(PreferenceKey.FIRST_IN, false);
                // If this screen is the only one in its task, finishing would leave nothing behind
                // it, so LoginActivity is started first. Otherwise the screen underneath is shown
                // again.
                if (isTaskRoot()) {
                    startActivity(null, LoginActivity.class);
                }
                finish();
            }
        });
    }

    private class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Comparing by identity works because instantiateItem returns the page view itself as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(context).inflate(R.layout.item_guide_page, container, false);
            ImageView ivGuideImage = (ImageView) page.findViewById(R.id.iv_guide_image);
            TextView tvGuideText = (TextView) page.findViewById(R.id.tv_guide_text);
            ivGuideImage.setImageResource(IMAGES[position]);
            tvGuideText.setText(TEXTS[position]);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
