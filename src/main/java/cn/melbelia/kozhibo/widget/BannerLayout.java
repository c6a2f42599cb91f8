/*
 * setViewUrls copies the images into urls, which the adapter, realPosition, the dots and the
 * auto-play task all read. The adapter multiplies the page count by LOOP_ROUNDS, and realPosition
 * maps any pager position back to an image with a modulo, so page changes and clicks speak in
 * image indexes. One main-thread Handler carries a self-reposting task. startAutoPlay only posts
 * it while attached, untouched and holding more than one image, and touch, attach, detach and
 * setViewUrls all stop or restart it.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.library.utils.Dp2PxUtil;
import com.library.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：图片翻页，底部居中一排圆点标出当前页。多于一张时每 4 秒自动翻到下一张，最后一张之后接着
 * 第一张（页数放大成循环），手指按住时暂停。点击图片回调 OnBannerItemClickListener，参数是图片在
 * setViewUrls 列表里的位置。
 * isTouching 在手指按下时为 true；外层的 MyRefreshLayout / MySmartRefreshLayout 读它来把横向滑动让给
 * 轮播图，手势结束时再把它清掉。
 */
public class BannerLayout extends RelativeLayout {

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 4000;
    /** 循环翻页时每张图重复的轮数，起始页放在中间，向左向右都能一直翻 */
    private static final int LOOP_ROUNDS = 1000;

    public boolean isTouching;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<String> urls = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean isAttached;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With one or no image the task stops reposting itself, ending the loop.
            if (urls.size() > 1) {
                // Advances through the inflated page range with a smooth scroll; realPosition
                // turns the new position back into an image index for the dots.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = Dp2PxUtil.dip2px(context, 8);
        addView(indicatorLayout, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions run into the thousands, so they are reduced to an image index
                // before the dots are updated.
                updateIndicator(realPosition(position));
            }
        });
    }

    /**
     * 换成这组图片，从第一张开始显示并重新开始自动翻页；空列表什么也不显示。
     */
    public void setViewUrls(List<String> viewUrls) {
        // Stops the pending turn first so the old list's timer cannot move the pager while it is
        // rebuilt.
        stopAutoPlay();
        urls.clear();
        if (viewUrls != null) {
            urls.addAll(viewUrls);
        }
        // Notified before the jump so the pager already knows the inflated count. With three
        // images the count becomes 3000, the pager jumps to 3 * 500 = 1500, and realPosition maps
        // 1500 % 3 to 0, the first image.
        adapter.notifyDataSetChanged();
        // 多张图时从中间那一轮的第一张开始
        viewPager.setCurrentItem(urls.size() > 1 ? urls.size() * (LOOP_ROUNDS / 2) : 0, false);
        // The dots are built after the jump so they mark the page now shown, and auto-play
        // restarts with a full delay.
        buildIndicator();
        startAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masked actions keep a second finger's down or up from toggling the flag; only the first
        // finger down and the last finger up or a cancel count.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // startAutoPlay rechecks attachment and image count, so lifting a finger off a
                // single image does not start turning.
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        isAttached = false;
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private int realPosition(int position) {
        // Empty lists give 0 instead of dividing by zero; for example, position 1501 with three
        // images gives 1501 % 3 = 1, the second image.
        return urls.isEmpty() ? 0 : position % urls.size();
    }

    private void startAutoPlay() {
        // Removing first keeps at most one copy of the task pending, so repeated starts cannot
        // speed up the turning.
        stopAutoPlay();
        if (isAttached && !isTouching && urls.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    private void buildIndicator() {
        indicatorLayout.removeAllViews();
        // 只有一张图时不显示圆点
        if (urls.size() <= 1) {
            return;
        }
        int size = Dp2PxUtil.dip2px(getContext(), 6);
        int margin = Dp2PxUtil.dip2px(getContext(), 3);
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(dot, params);
        }
        // New dot views have no background, so they are coloured here for the current page.
        updateIndicator(realPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The shown image gets an opaque white dot and the others a half-transparent one; each
            // dot gets its own new drawable.
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One image or none gives its own count, so a single image cannot be swiped and no
            // loop is faked.
            return urls.size() > 1 ? urls.size() * LOOP_ROUNDS : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Captured per page so clicks report the image index, not the pager position.
            final int index = realPosition(position);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadPicture(urls.get(index), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // 换图片后所有页重建
            return POSITION_NONE;
        }
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }
}
