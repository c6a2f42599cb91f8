/*
 * start rebuilds everything on each call. It cancels the pending turn, builds one ImageView per
 * image into pages and one dot per page into points, replaces the page listener and adapter, and
 * then schedules turnPage. The adapter hands out the prebuilt views from pages. turnPage, the
 * touch handler and onDetachedFromWindow share one Handler and the stored interval.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.library.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：pages of images that turn by themselves at a fixed interval, with one dot per page in a
 * LinearLayout the caller supplies. Turning stops while a finger is on the banner and when it
 * leaves the window.
 */
public class BannerView extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Prebuilt page views, one per image, handed out by the adapter and reused rather than
     * recreated.
     */
    private final List<ImageView> pages = new ArrayList<>();
    /**
     * Dot views in page order; empty when no layout was given or there is one page.
     */
    private final List<ImageView> points = new ArrayList<>();
    /**
     * Kept so a lifted finger can restart turning at the same pace.
     */
    private int interval;
    private int pointSelectedRes;
    private int pointNormalRes;
    private OnItemClickListener onItemClickListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                // Wraps with a modulo: with three pages, page 2 goes to (2 + 1) % 3 = 0, scrolling
                // back to the first page.
                setCurrentItem((getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, interval);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the images at urls, or, when urls is null, the drawables in localImages.
     *
     * @param interval         milliseconds between two pages; 0 or less keeps the page still
     * @param pointLayout      gets one dot per page (none for a single page)
     * @param pointSelectedRes dot of the page shown
     * @param pointNormalRes   dot of the other pages
     */
    public void start(Context context, String[] urls, int[] localImages, int interval,
                      LinearLayout pointLayout, int pointSelectedRes, int pointNormalRes) {
        // Cancels the turn left from an earlier call so repeated starts never leave two timers
        // running.
        handler.removeCallbacks(turnPage);
        this.interval = interval;
        this.pointSelectedRes = pointSelectedRes;
        this.pointNormalRes = pointNormalRes;

        pages.clear();
        // urls win when both are given; with both null there are no pages and nothing turns.
        int count = urls != null ? urls.length : (localImages != null ? localImages.length : 0);
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (urls != null) {
                GlideUtil.loadPicture(urls[i], imageView);
            } else {
                imageView.setImageResource(localImages[i]);
            }
            // Final copy of the loop index so each click reports its own page.
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index);
                    }
                }
            });
            pages.add(imageView);
        }

        // Cleared even when pointLayout is null, so selectPoint then touches no dots.
        points.clear();
        if (pointLayout != null) {
            pointLayout.removeAllViews();
            if (count > 1) {
                int margin = (int) (4 * getResources().getDisplayMetrics().density);
                for (int i = 0; i < count; i++) {
                    ImageView point = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margin, 0, margin, 0);
                    pointLayout.addView(point, params);
                    points.add(point);
                }
            }
        }

        // Removes every page-change listener, including any added from outside, so listeners from
        // earlier starts do not pile up.
        clearOnPageChangeListeners();
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        // A new adapter makes the pager drop the previous page views and read the new pages list.
        setAdapter(new BannerAdapter());
        setCurrentItem(0);
        // Marks the first dot directly, without waiting for a page-selected event.
        selectPoint(0);

        // Turning is scheduled only for more than one page and a positive interval.
        if (count > 1 && interval > 0) {
            handler.postDelayed(turnPage, interval);
        }
    }

    private void selectPoint(int position) {
        for (int i = 0; i < points.size(); i++) {
            points.get(i).setImageResource(i == position ? pointSelectedRes : pointNormalRes);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down pauses the timer; up or cancel restarts it with a full interval under the same
        // rules start uses.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(turnPage);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(turnPage);
                if (pages.size() > 1 && interval > 0) {
                    handler.postDelayed(turnPage, interval);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the handler no longer reposts for a view that has left the window.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Hands out the stored view instead of building one, so every page keeps its loaded
            // image.
            ImageView page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int curIndex);
    }
}
