/*
 * Drives pull-to-refresh for a single child by translating it vertically instead of laying it out
 * again, and paints a circular indicator into the gap this leaves. Touch flows through
 * onInterceptTouchEvent and onTouchEvent into startDragging, which picks the pulled side once the
 * finger passes the touch slop at the child's edge. Later moves set mOffset, and release goes to
 * finishPull. Every offset change, whether from a finger or from the ValueAnimator in
 * animateOffsetTo, passes through setOffset, which moves the child and triggers a redraw.
 * mRefreshing and a running animation each shut off touch handling; setRefreshing(false) brings
 * the offset back to 0.
 */
package com.library.widget.refreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ListViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 下拉刷新 / 上拉加载容器，用法与 SwipeRefreshLayout 相同：只放一个可滚动的子 View（ListView、ScrollView ...）。
 * 子 View 滚到顶部后继续下拉、或滚到底部后继续上拉（由 setDirection 决定允许哪个方向），
 * 内容跟手移动，松手时拉动距离超过指示器区域就进入刷新状态并回调 OnRefreshListener；
 * 调用方加载完后 setRefreshing(false)，内容回到原位。刷新期间不再响应拉动。
 */
public class RefreshLayout extends ViewGroup {
    /**
     * Marks that no finger is being tracked; it is set on up or cancel.
     */
    private static final int INVALID_POINTER = -1;
    /** 手指移动距离与内容移动距离之比 */
    private static final float DRAG_RATE = .5f;
    /** 刷新时为指示器留出的高度 */
    private static final int SPINNER_AREA_DP = 56;
    private static final int SPINNER_RADIUS_DP = 16;
    private static final int ARC_STROKE_DP = 2;
    /**
     * Length of the offset animation in milliseconds.
     */
    private static final int ANIMATE_DURATION = 200;

    /**
     * The first child, picked up lazily by ensureTarget and kept from then on; any other children
     * are neither measured nor laid out.
     */
    private View mTarget;
    private OnRefreshListener mListener;
    private RefreshLayoutDirection mDirection = RefreshLayoutDirection.BOTH;
    /** 当前这次拉动（或刷新）来自哪一边：TOP 或 BOTTOM */
    private RefreshLayoutDirection mPullFrom = RefreshLayoutDirection.TOP;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Where the tracked finger went down; mInitialMotionY is this point shifted by the touch slop
     * once a drag starts.
     */
    private float mInitialDownY;
    private float mInitialMotionY;
    private final int mTouchSlop;
    private final float mSpinnerArea;
    private final float mSpinnerRadius;
    /** 内容当前的纵向偏移，下拉为正，上拉为负 */
    private float mOffset;
    private ValueAnimator mAnimator;
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    /**
     * This array is never empty. drawSpinner indexes it modulo its length, and
     * setColorSchemeResources keeps the old array when given no ids.
     */
    private int[] mColors = new int[]{Color.DKGRAY};

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Converts dp to pixels; at density 2 the area is 112 px and the radius 32 px.
        mSpinnerArea = SPINNER_AREA_DP * density;
        mSpinnerRadius = SPINNER_RADIUS_DP * density;
        mBackPaint.setStyle(Paint.Style.FILL);
        mBackPaint.setColor(Color.WHITE);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(density);
        mRingPaint.setColor(0xFFDDDDDD);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(ARC_STROKE_DP * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 设置允许的拉动方向：TOP 只能下拉刷新，BOTTOM 只能上拉加载，BOTH 两者都可以
     */
    public void setDirection(RefreshLayoutDirection direction) {
        mDirection = direction;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * 结束（false）或由代码开始（true，显示在顶部）刷新状态；不会回调 OnRefreshListener
     */
    public void setRefreshing(boolean refreshing) {
        // A repeated call with the same value is ignored, so no animation restarts.
        if (mRefreshing == refreshing) {
            return;
        }
        mRefreshing = refreshing;
        ensureTarget();
        if (refreshing) {
            // A refresh started from code always shows at the top, even when the direction is
            // BOTTOM.
            mPullFrom = RefreshLayoutDirection.TOP;
            animateOffsetTo(mSpinnerArea);
        } else {
            // The offset returns to 0 from whichever side the refresh came from.
            animateOffsetTo(0);
        }
    }

    /**
     * 指示器的颜色，刷新时依次循环使用
     */
    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        if (colors.length > 0) {
            mColors = colors;
        }
        invalidate();
    }

    private void ensureTarget() {
        if (mTarget == null && getChildCount() > 0) {
            mTarget = getChildAt(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (mTarget == null) {
            return;
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // The child gets exactly the space inside the padding; max(0, ...) keeps the spec valid
        // when the padding exceeds the size.
        mTarget.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget == null) {
            return;
        }
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Layout never includes the pull offset, which translationY carries, so dragging causes no
        // relayout.
        mTarget.layout(left, top, left + mTarget.getMeasuredWidth(), top + mTarget.getMeasuredHeight());
    }

    /**
     * 子 View 能否继续朝 direction 方向滚动（负数向上，正数向下）
     */
    private boolean canChildScroll(int direction) {
        // A negative direction asks whether the child can still scroll toward its top, so false
        // means it sits at the top.
        if (mTarget instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) mTarget, direction);
        }
        return mTarget.canScrollVertically(direction);
    }

    private boolean canPullDown() {
        return mDirection != RefreshLayoutDirection.BOTTOM && !canChildScroll(-1);
    }

    private boolean canPullUp() {
        return mDirection != RefreshLayoutDirection.TOP && !canChildScroll(1);
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // While the view is disabled, refreshing, childless or animating, every event passes to
        // the child untouched.
        if (!isEnabled() || mRefreshing || mTarget == null || isAnimating()) {
            return false;
        }
        int pointerIndex;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                startDragging(ev.getY(pointerIndex));
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
        }
        // Once this returns true, the framework sends the child a cancel and delivers the rest of
        // the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTarget();
        if (!isEnabled() || mRefreshing || mTarget == null || isAnimating()) {
            return false;
        }
        int pointerIndex;
        switch (ev.getActionMasked()) {
            // A down arrives here when no child took it, so the start point is recorded here as
            // well.
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                mInitialDownY = ev.getY(0);
                break;
            case MotionEvent.ACTION_MOVE: {
                pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                float y = ev.getY(pointerIndex);
                startDragging(y);
                if (mIsBeingDragged) {
                    // Example at density 2 with a 16 px slop: a down at 100 and the finger at 340
                    // start the drag with mInitialMotionY at 116. That gives (340-116)*0.5 = 112,
                    // exactly the refresh threshold.
                    float offset = (y - mInitialMotionY) * DRAG_RATE;
                    if (mPullFrom == RefreshLayoutDirection.TOP) {
                        // The offset is clamped to one side of 0 and to twice the area, 224 px in
                        // that example; pulling back past the start holds it at 0.
                        offset = Math.max(0, Math.min(offset, mSpinnerArea * 2));
                    } else {
                        offset = Math.min(0, Math.max(offset, -mSpinnerArea * 2));
                    }
                    setOffset(offset);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The newest finger takes over tracking.
                mActivePointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean dragged = mIsBeingDragged;
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                if (dragged) {
                    // Only a real lift can start a refresh; a cancel always springs back.
                    finishPull(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return false;
            }
        }
        // Consuming the event keeps this view receiving the whole gesture.
        return true;
    }

    /**
     * 移动超过 touchSlop 且子 View 已到顶（下拉）或到底（上拉）时开始拖动
     */
    private void startDragging(float y) {
        if (mIsBeingDragged) {
            return;
        }
        float dy = y - mInitialDownY;
        if (dy > mTouchSlop && canPullDown()) {
            mPullFrom = RefreshLayoutDirection.TOP;
            // Starting from the slop-shifted point makes the offset grow from 0 instead of jumping
            // by the slop.
            mInitialMotionY = mInitialDownY + mTouchSlop;
            mIsBeingDragged = true;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mPullFrom = RefreshLayoutDirection.BOTTOM;
            mInitialMotionY = mInitialDownY - mTouchSlop;
            mIsBeingDragged = true;
        }
    }

    /**
     * 松手：拉够了进入刷新并回调，否则回弹
     */
    private void finishPull(boolean released) {
        // The threshold uses the absolute offset, so the same rule serves both sides.
        if (released && Math.abs(mOffset) >= mSpinnerArea) {
            mRefreshing = true;
            boolean fromTop = mPullFrom == RefreshLayoutDirection.TOP;
            // The listener runs right after the settle animation starts, not after it ends.
            animateOffsetTo(fromTop ? mSpinnerArea : -mSpinnerArea);
            if (mListener != null) {
                if (fromTop) {
                    mListener.onPullDownToRefresh();
                } else {
                    mListener.onPullUpToRefresh();
                }
            }
        } else {
            animateOffsetTo(0);
        }
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            // When the tracked finger lifts, the other of the first two fingers takes over: index
            // 1 if index 0 left, otherwise index 0.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private void animateOffsetTo(float to) {
        if (mAnimator != null) {
            // Cancelling first stops two animations from writing the offset in turn.
            mAnimator.cancel();
        }
        if (mOffset == to) {
            // The offset is already there, so there is no animation, but a redraw lets the spinner
            // pick up a changed refreshing state.
            invalidate();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(ANIMATE_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (mTarget != null) {
            // Only the child's drawing position moves; its layout bounds stay the same.
            mTarget.setTranslationY(offset);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            // Stops offset updates once the view has left the window.
            mAnimator.cancel();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the spinner sits on top of them.
        drawSpinner(canvas);
    }

    /**
     * 在内容让出的空白处画圆形指示器：拖动时弧长随距离增长，刷新时旋转
     */
    private void drawSpinner(Canvas canvas) {
        float distance = Math.abs(mOffset);
        if (distance <= 0) {
            return;
        }
        // progress reaches 1 at the refresh threshold and stays there; a half pull gives 0.5,
        // which means half the radius and a 150 degree arc.
        float progress = Math.min(1f, distance / mSpinnerArea);
        float cx = getWidth() / 2f;
        // The spinner is centred in the gap: a 112 px pull from the top puts its centre 56 px
        // below the top padding.
        float cy = mPullFrom == RefreshLayoutDirection.TOP
                ? getPaddingTop() + distance / 2f
                : getHeight() - getPaddingBottom() - distance / 2f;
        float radius = mSpinnerRadius * progress;
        canvas.drawCircle(cx, cy, radius, mBackPaint);
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        float arcRadius = radius * 0.6f;
        mArcRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        if (mRefreshing) {
            long now = SystemClock.uptimeMillis();
            // The colour steps once per second through mColors, and the start angle makes one full
            // turn per second.
            mArcPaint.setColor(mColors[(int) ((now / 1000) % mColors.length)]);
            canvas.drawArc(mArcRect, (now % 1000) * 360f / 1000f, 270, false, mArcPaint);
            // This keeps redrawing every frame while refreshing with a nonzero offset, which is
            // what animates the rotation.
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mArcPaint.setColor(mColors[0]);
            canvas.drawArc(mArcRect, -90, 300 * progress, false, mArcPaint);
        }
    }

    public interface OnRefreshListener {
        /**
         * 下拉刷新
         */
        void onPullDownToRefresh();

        /**
         * 上拉加载更多
         */
        void onPullUpToRefresh();
    }
}
