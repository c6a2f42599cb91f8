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
 * 轮播图：图片翻页，底部居中一排圆点标出当前页。多于一张时每 3 秒自动翻到下一张（最后一张之后回到
 * 第一张），手指按住时暂停。点击图片回调 OnBannerItemClickListener，参数是图片在 setViewUrls 列表里的位置。
 */
public class MyBannerLayout extends RelativeLayout {

    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<String> urls = new ArrayList<>();
    private final BannerAdapter adapter = new BannerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnBannerItemClickListener onBannerItemClickListener;
    private boolean isAttached;
    private boolean isTouching;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                int next = (viewPager.getCurrentItem() + 1) % urls.size();
                // 回到第一张时直接跳过去，不倒着滑过所有页
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public MyBannerLayout(Context context) {
        this(context, null);
    }

    public MyBannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
                updateIndicator(position);
            }
        });
    }

    /**
     * 换成这组图片，从第一张开始显示并重新开始自动翻页；空列表什么也不显示。
     */
    public void setViewUrls(List<String> viewUrls) {
        stopAutoPlay();
        urls.clear();
        if (viewUrls != null) {
            urls.addAll(viewUrls);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        buildIndicator();
        startAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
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

    private void startAutoPlay() {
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
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadPicture(urls.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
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
