// Small working stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served
// by any registry), written from the app's calls: a pull-to-refresh / load-more container holding one content
// view, with a header above it and a footer below it built by the default creators.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds one content view, with a header laid out just above its top edge and a footer just below
 * its bottom edge, and moves all three together by one shared offset, mSpinner. A vertical finger
 * move past the touch slop starts a pull only when the content cannot scroll further that way. The
 * offset then follows half the finger distance, up to three header or footer heights. A release
 * past one height enters refreshing or loading and calls the listener; finishRefresh or
 * finishLoadMore then animate the offset back after 300 ms, and the end of a return to zero sets
 * the state back to none. The header and footer come from the static creators, so those must be
 * set before a layout is built.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;
    /** 头部/尾部正在收回 */
    private static final int STATE_FINISHING = 5;

    /** 手指移动距离与头部/尾部露出距离之比 */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATION_DURATION = 250;
    /** 收回前“刷新完成/加载完成”停留的时间 */
    private static final int FINISH_DELAY = 300;

    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int[] mPrimaryColors;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = false;
    /** 调用过 setEnableLoadMore 之后，设置加载监听不再自动打开加载更多 */
    private boolean mManualLoadMore = false;

    private int mState = STATE_NONE;
    /** 当前偏移：大于 0 露出头部，小于 0 露出尾部 */
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private boolean mIsBeingDragged;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(60);
        mFooterHeight = dp2px(60);

        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(mHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        addView(mFooter.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        mFooter.getView().setVisibility(GONE);
        if (mPrimaryColors != null) {
            mHeader.setPrimaryColors(mPrimaryColors);
            mFooter.setPrimaryColors(mPrimaryColors);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 设置全局的头部构建器，之后创建的每个 SmartRefreshLayout 都用它来创建头部 */
    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** 设置全局的尾部构建器 */
    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** 设置加载监听；没有调用过 setEnableLoadMore 时同时打开加载更多 */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore && listener != null) {
            setLoadMoreEnabled(true);
        }
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        setLoadMoreEnabled(enabled);
        return this;
    }

    private void setLoadMoreEnabled(boolean enabled) {
        mEnableLoadMore = enabled;
        mFooter.getView().setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public SmartRefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId) {
        int[] colors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        mPrimaryColors = colors;
        // 在头部构建器里调用时头部还没有创建，创建后再设置
        if (mHeader != null) {
            mHeader.setPrimaryColors(colors);
        }
        if (mFooter != null) {
            mFooter.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            mState = STATE_FINISHING;
            mHeader.onFinish();
            animateSpinner(0, FINISH_DELAY);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_FINISHING;
            mFooter.onFinish();
            animateSpinner(0, FINISH_DELAY);
        }
        return this;
    }

    // ---------------------------------------------------------------- 布局

    /** 内容视图：第一个不是头部也不是尾部的子视图 */
    private View getContentView() {
        // Unlike the library, which uses a child implementing RefreshHeader or RefreshFooter
        // declared inside the layout as its header or footer, this stub treats the first such
        // child as the content and never measures or lays out any further child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader.getView() && child != mFooter.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeader.getView().measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
        mFooter.getView().measure(childWidthSpec, MeasureSpec.makeMeasureSpec(mFooterHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // 头部在上边界之外，尾部在下边界之外，拖动时随内容一起平移进来
        mHeader.getView().layout(0, -mHeaderHeight, width, 0);
        mFooter.getView().layout(0, height, width, height + mFooterHeight);
        View content = getContentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    // ---------------------------------------------------------------- 拖动

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    tryStartDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子视图接收按下事件时由这里接收，后续的移动才会传过来
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    tryStartDrag(ev);
                }
                if (mIsBeingDragged) {
                    onDrag(ev.getY() - mDragStartY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                break;
        }
        return true;
    }

    /** 竖直方向移动超过 touchSlop：内容已到顶部时开始下拉，已到底部且可加载更多时开始上拉 */
    private void tryStartDrag(MotionEvent ev) {
        View content = getContentView();
        if (!isEnabled() || content == null || mState != STATE_NONE) {
            return;
        }
        float dx = ev.getX() - mTouchX;
        float dy = ev.getY() - mTouchY;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return;
        }
        if (dy > 0 && !canScroll(content, -1)) {
            mState = STATE_PULL_DOWN;
            mDragStartY = mTouchY + mTouchSlop;
        } else if (dy < 0 && mEnableLoadMore && !canScroll(content, 1)) {
            mState = STATE_PULL_UP;
            mDragStartY = mTouchY - mTouchSlop;
        } else {
            return;
        }
        mIsBeingDragged = true;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** 视图或它的某个可见子视图还能朝 direction（-1 向上，1 向下）滚动 */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onDrag(float dy) {
        if (mState == STATE_PULL_DOWN) {
            int spinner = (int) Math.min(Math.max(0, dy * DRAG_RATE), mHeaderHeight * 3);
            moveSpinner(spinner);
            mHeader.onPulling(spinner >= mHeaderHeight);
        } else if (mState == STATE_PULL_UP) {
            int spinner = (int) Math.max(Math.min(0, dy * DRAG_RATE), -mFooterHeight * 3);
            moveSpinner(spinner);
            mFooter.onPulling(-spinner >= mFooterHeight);
        }
    }

    /** 松手：超过头部高度开始刷新，超过尾部高度开始加载，否则收回 */
    private void onRelease() {
        if (mState == STATE_PULL_DOWN && mSpinner >= mHeaderHeight) {
            mState = STATE_REFRESHING;
            mHeader.onRefreshing();
            animateSpinner(mHeaderHeight, 0);
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            } else {
                finishRefresh();
            }
        } else if (mState == STATE_PULL_UP && -mSpinner >= mFooterHeight) {
            mState = STATE_LOADING;
            mFooter.onLoading();
            animateSpinner(-mFooterHeight, 0);
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            } else {
                finishLoadMore();
            }
        } else {
            mState = STATE_FINISHING;
            animateSpinner(0, 0);
        }
    }

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        mHeader.getView().setTranslationY(spinner);
        mFooter.getView().setTranslationY(spinner);
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(spinner);
        }
    }

    /** 把偏移动画到 to；收回到 0 结束后回到初始状态 */
    private void animateSpinner(final int to, long delay) {
        ValueAnimator old = mAnimator;
        mAnimator = null;
        if (old != null) {
            old.cancel();
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animator) {
                    // 已被新的动画取代
                    return;
                }
                mAnimator = null;
                if (to == 0 && mState == STATE_FINISHING) {
                    mState = STATE_NONE;
                    mHeader.onPulling(false);
                    mFooter.onPulling(false);
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.end();
        }
    }
}
