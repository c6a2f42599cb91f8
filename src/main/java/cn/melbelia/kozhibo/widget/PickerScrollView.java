/*
 * Draws a vertical wheel of text items around mCurrentSelected and turns drags into selection
 * changes. onTouchEvent adds finger movement to mMoveLen, and each time the offset passes half a
 * row it moves the selection one item and folds the offset back by a row. onDraw places rows
 * relative to the center plus that offset, and drawItem sizes and fades each row by its distance
 * from the center. On release, settle animates the offset back to zero and reports the selected
 * Pickers to the listener.
 */
package cn.melbelia.kozhibo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 滚轮选择器：竖排显示 Pickers 的文字，中间一行是选中项（字大、颜色深），越往上下字越小越淡。
 * 上下拖动换行，松手后停到最近的一项并回调 onSelectListener；第一项和最后一项处拖不过头。
 */
public class PickerScrollView extends View {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * Holds the caller's list itself; setSelected rotates it in place.
     */
    private List<Pickers> mDataList = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMaxTextSize;
    private final float mMinTextSize;
    /**
     * Each row is 44 dp tall; text ranges from 14 sp at the edges to 20 sp at the center.
     */
    private final float mItemHeight;
    private int mCurrentSelected;
    /** 手指拖动的距离，正数是往下拖 */
    private float mMoveLen;
    private float mLastDownY;
    private ValueAnimator mSettleAnimator;
    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        float density = getResources().getDisplayMetrics().density;
        mMaxTextSize = 20 * scaledDensity;
        mMinTextSize = 14 * scaledDensity;
        mItemHeight = 44 * density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public void setData(List<Pickers> datas) {
        mDataList = datas != null ? datas : new ArrayList<Pickers>();
        // Starts at the middle item, for example index 3 of 7 items or of 6 items.
        mCurrentSelected = mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 直接把第 selected 项放到中间，传进来的列表也跟着转，让它落在列表正中一格；不回调监听。
     */
    public void setSelected(int selected) {
        if (selected < 0 || selected >= mDataList.size()) {
            return;
        }
        // Rotating by the middle index minus selected moves the chosen item to the middle. For
        // example, with 5 items and selected 4 the rotation is -2, so the item moves from index 4
        // to index 2.
        Collections.rotate(mDataList, mDataList.size() / 2 - selected);
        mCurrentSelected = mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认高度显示 5 行
        int height = resolveSize((int) (mItemHeight * 5) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDataList.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f + mMoveLen;
        // Counts the rows on each side plus one, so partly visible rows at the edges are drawn
        // while dragging. For example, a height of 660 px with 132 px rows gives 2 + 1 = 3 rows
        // each way.
        int visibleHalf = (int) (getHeight() / 2 / mItemHeight) + 1;
        for (int offset = -visibleHalf; offset <= visibleHalf; offset++) {
            int index = mCurrentSelected + offset;
            // Rows past either end of the list are skipped, not wrapped.
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float y = centerY + offset * mItemHeight;
            drawItem(canvas, mDataList.get(index).getShowConetnt(), y);
        }
    }

    private void drawItem(Canvas canvas, String text, float y) {
        // 离中线越远字越小越淡，远到一行半以外就是最小最淡
        float distance = Math.abs(y - getHeight() / 2f);
        // At one row from the center, scale is 1 - 1/1.5 = 0.33, which gives 16 sp text, alpha 165
        // and the normal color. At the center, scale 1 gives 20 sp text, alpha 255 and the
        // selected color.
        float scale = Math.max(0, 1 - distance / (mItemHeight * 1.5f));
        mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
        mPaint.setColor(scale > 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
        // setColor also sets the alpha, so the fade has to be applied after it.
        mPaint.setAlpha((int) (120 + 135 * scale));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Shifts the baseline so the vertical middle of the text sits on y.
        float baseline = y - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text == null ? "" : text, getWidth() / 2f, baseline, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettleAnimator != null) {
                    // Stops a settle in progress so the new drag continues from the rows' current
                    // offset.
                    mSettleAnimator.cancel();
                }
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 拖过半行就换选中项，把拖动距离折回到中线附近
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    // For example, with 132 px rows and a 200 px drag down from item 3, the first
                    // step gives item 2 and an offset of 68, and the second gives item 1 and an
                    // offset of -64.
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                // 两头最多再拖半行
                mMoveLen = Math.max(-mItemHeight / 2, Math.min(mItemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        // Consuming every event keeps the drag's MOVE and UP events coming to this view.
        return true;
    }

    /**
     * 把选中项滑回中线，停稳后回调。
     */
    private void settle() {
        // Animates from the current offset, which is at most half a row, back to zero over 150 ms.
        mSettleAnimator = ValueAnimator.ofFloat(mMoveLen, 0);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
        mMoveLen = 0;
        if (mSelectListener != null) {
            // Called right after the animation starts, with the item that was chosen during the
            // drag.
            mSelectListener.onSelect(mDataList.get(mCurrentSelected));
        }
    }

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }
}
