/*
 * Letters are laid out in equal slots. onMeasure asks for 1.4 text lines per letter, while onDraw
 * and onTouchEvent both divide the actual height by the letter count, so the slot a finger is in
 * holds the letter drawn there. A touch shows that letter in the optional pressed TextView and
 * scrolls the layout manager to the first source item tagged with it. Real-index mode reads the
 * tags IndexBarDataHelperImpl writes while sorting, so in that mode letters appear only after
 * setmSourceDatas.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录右侧的 A-Z 索引条。字母从上到下平均排开；手指按在某个字母上时，把列表滚到第一个该字母开头的
 * 条目，并在 mPressedShowTextView 里显示这个字母，抬起后隐藏。
 * setmSourceDatas 会把数据就地按拼音排好序（见 IndexBarDataHelperImpl）；setNeedRealIndex(true) 时只
 * 显示数据里出现过的字母，否则显示全部 A-Z 和 "#"。设置方法都返回自身，可以连着调用。
 */
public class IndexBar extends View {

    private static final String[] DEFAULT_INDEX = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private static final int PRESSED_BACKGROUND = Color.parseColor("#33000000");

    private final List<String> mIndexDatas = new ArrayList<>();
    private final IIndexBarDataHelper mDataHelper = new IndexBarDataHelperImpl();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isNeedRealIndex;
    /**
     * This is the caller's list itself; it is sorted in place, so the caller's adapter sees the
     * new order.
     */
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        // Fills in the default letters, since real-index mode is off at construction.
        resetIndexDatas();
    }

    /**
     * 按下字母时显示该字母的 TextView
     */
    public IndexBar setmPressedShowTextView(TextView mPressedShowTextView) {
        this.mPressedShowTextView = mPressedShowTextView;
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(GONE);
        }
        return this;
    }

    /**
     * true：只显示数据里有的字母；false：显示全部 A-Z 和 "#"
     */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        // Turning real-index mode on before any data is set leaves the letter list empty, so
        // nothing is drawn and touches go to the base View.
        resetIndexDatas();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
        return this;
    }

    /**
     * 数据会被就地排序；之后由调用方刷新列表。
     */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> mSourceDatas) {
        this.mSourceDatas = mSourceDatas;
        mDataHelper.sortSourceDatas(mSourceDatas);
        resetIndexDatas();
        // The letter count may have changed, so the wanted height is measured again.
        requestLayout();
        return this;
    }

    private void resetIndexDatas() {
        mIndexDatas.clear();
        // getSortedIndexDatas only appends, which is why the list is cleared first.
        if (isNeedRealIndex) {
            mDataHelper.getSortedIndexDatas(mSourceDatas, mIndexDatas);
        } else {
            for (String index : DEFAULT_INDEX) {
                mIndexDatas.add(index);
            }
        }
    }

    private float lineHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Full text height plus 40% extra spacing for each letter.
        return (fm.descent - fm.ascent) * 1.4f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = mPaint.measureText("W");
        // Uses the width of "W" as the widest letter, doubled, plus padding.
        int wantWidth = (int) (maxWidth * 2) + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) (lineHeight() * mIndexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndexDatas.isEmpty()) {
            return;
        }
        float slot = slotHeight();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            // 字母在各自格子里竖直居中
            float centerY = getPaddingTop() + slot * i + slot / 2f;
            float baseline = centerY - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mIndexDatas.get(i), x, baseline, mPaint);
        }
    }

    private float slotHeight() {
        // Callers check for an empty list first, because this divides by the letter count.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setBackgroundColor(PRESSED_BACKGROUND);
                // 按下和滑动都按当前位置选字母
            case MotionEvent.ACTION_MOVE:
                // For example, 27 letters, a height of 540 px and 12 px padding give slots of
                // about 19.1 px; y = 100 gives (100 - 12) / 19.1 = 4.6, so index 4 and the letter
                // E. Touches above or below the strip are clamped to the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / slotHeight());
                index = Math.max(0, Math.min(mIndexDatas.size() - 1, index));
                onIndexPressed(mIndexDatas.get(index));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action, including UP and CANCEL, clears the pressed state.
            default:
                setBackgroundColor(Color.TRANSPARENT);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                break;
        }
        // Consuming DOWN is what makes the view receive the MOVE and UP events that follow.
        return true;
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager == null || mSourceDatas == null) {
            return;
        }
        // Linear search for the first match. A letter with no items, such as one from the default
        // list, leaves the list where it is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (text.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Offset 0 puts the matched item at the top of the list.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
