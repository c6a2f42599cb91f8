/*
 * SmartRefreshLayout subclass with the same banner rule. It keeps the down x and does not
 * intercept a move of more than 10 px while the linked BannerLayout's isTouching is set, so the
 * banner keeps the swipe. Release clears the flag.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MySmartRefreshLayout extends SmartRefreshLayout {
    public MySmartRefreshLayout(Context context) {
        super(context);
    }

    public MySmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BannerLayout bannerLayout;
    private float downX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts: down x 50 and move x 38 gives 12, which is over
                // 10.
                if (bannerLayout != null && bannerLayout.isTouching) {
                    if (Math.abs(ev.getX() - downX) > 10) {
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (bannerLayout != null) {
                    // This class only clears isTouching; it never sets it to true.
                    bannerLayout.isTouching = false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setBannerLayout(BannerLayout bannerLayout) {
        this.bannerLayout = bannerLayout;
    }
}
