// Small working stand-in for SwipeLayout (com.daimajia.swipe:library, not served by any registry), written from
// the app's calls: a row whose surface view (its last child that is not a drag view, so it is drawn on top) can
// be dragged left to reveal the bottom view registered with addDrag(DragEdge.Right, view), which lies under the
// surface at the right edge (ShowMode.LayDown). Released past half way the row stays open, otherwise it closes.
package com.daimajia.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        /** The bottom view stays in place under the surface. */
        LayDown
    }

    public enum DragEdge {
        /** The bottom view sits at the right edge; the surface is dragged to the left. */
        Right
    }

    private final Map<DragEdge, View> mDragEdges = new HashMap<>();
    private ShowMode mShowMode = ShowMode.LayDown;
    private final ViewDragHelper mDragHelper;
    /** Horizontal offset of the surface: 0 closed, minus the bottom view's width when open. */
    private int mSurfaceOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    /**
     * Registers child as the view revealed by dragging from the given edge. Calling it again for
     * the same edge replaces the view.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdges.put(dragEdge, child);
        requestLayout();
    }

    /**
     * Puts the surface back over the bottom view at once (used when a row is reused).
     */
    public void close() {
        mDragHelper.abort();
        mSurfaceOffset = 0;
        requestLayout();
    }

    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!mDragEdges.containsValue(child)) {
                return child;
            }
        }
        return null;
    }

    private int getDragDistance() {
        View bottom = mDragEdges.get(DragEdge.Right);
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = mDragEdges.get(DragEdge.Right);
        if (bottomView != null && mShowMode == ShowMode.LayDown) {
            int r = getWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), getPaddingTop(),
                    r, getPaddingTop() + bottomView.getMeasuredHeight());
        }
        View surface = getSurfaceView();
        if (surface != null) {
            mSurfaceOffset = Math.max(-getDragDistance(), Math.min(0, mSurfaceOffset));
            surface.offsetLeftAndRight(mSurfaceOffset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && getDragDistance() > 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            return Math.max(start - getDragDistance(), Math.min(start, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // A list around the row must not take the gesture over once the row is dragged.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSurfaceOffset = left - getPaddingLeft();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int distance = getDragDistance();
            boolean open = xvel < 0 || (xvel == 0 && -mSurfaceOffset > distance / 2);
            int finalLeft = getPaddingLeft() - (open ? distance : 0);
            mDragHelper.settleCapturedViewAt(finalLeft, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
        }
    };
}
