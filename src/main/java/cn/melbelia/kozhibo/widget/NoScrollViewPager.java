/*
 * Lets a flag switch off the ViewPager's own touch handling.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止手势左右滑动的 ViewPager。禁止后仍可用 setCurrentItem 切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param noScroll true 禁止滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll set, super is never called, so no drag starts and the event is reported as
        // unhandled.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the page's children, so buttons and lists inside
        // pages still work while paging by swipe is off.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
