/*
 * Draws group headers for a vertical RecyclerView whose items carry a group tag. isGroupFirst
 * decides from the shared item list which positions start a group. getItemOffsets reserves
 * mTitleHeight above those items, and onDraw paints the header into that gap. onDrawOver then
 * paints the header of the first visible item's group pinned at the top, over the children. The
 * list is held by reference and read on every layout and draw pass, so its positions must match
 * the adapter's.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * 竖直列表的分组标题：每组第一条上方留出 mTitleHeight 画组名（ISuspensionInterface.getSuspensionTag），
 * 列表顶部一直悬停当前组的标题，下一组标题上来时把它顶上去。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private static final int TITLE_BG_COLOR = Color.parseColor("#F2F2F2");
    private static final int TITLE_TEXT_COLOR = Color.parseColor("#666666");

    private List<? extends ISuspensionInterface> mDatas;
    private int mTitleHeight;
    private final int mTextPaddingLeft;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        this.mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                context.getResources().getDisplayMetrics());
        mTextPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        mBgPaint.setColor(TITLE_BG_COLOR);
        mTextPaint.setColor(TITLE_TEXT_COLOR);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    public SuspensionDecoration setmTitleHeight(int mTitleHeight) {
        this.mTitleHeight = mTitleHeight;
        return this;
    }

    /**
     * 该位置是不是一组的第一条（要画标题）
     */
    private boolean isGroupFirst(int position) {
        // Positions outside the list, such as when the list is shorter than the adapter, get no
        // header instead of throwing.
        if (mDatas == null || position < 0 || position >= mDatas.size()) {
            return false;
        }
        ISuspensionInterface item = mDatas.get(position);
        // Items that opt out or have no tag never start a group.
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) {
            return false;
        }
        // An item starts a group when its tag differs from the previous item's, so items with
        // equal tags must be adjacent to share one header; a null previous tag also counts as
        // different.
        return position == 0 || !item.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (isGroupFirst(position)) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (isGroupFirst(position)) {
                // The header fills the gap reserved by getItemOffsets, ending just above the
                // child's top margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The pinned header needs findFirstVisibleItemPosition, so other layout managers get none.
        if (mDatas == null || mDatas.isEmpty() || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mDatas.size()) {
            return;
        }
        String tag = mDatas.get(position).getSuspensionTag();
        if (tag == null || !mDatas.get(position).isShowSuspension()) {
            return;
        }
        int top = parent.getPaddingTop();
        // 当前组的最后一条快滑出顶部、下一组标题顶上来时，悬停标题跟着上移
        if (position + 1 < mDatas.size() && !tag.equals(mDatas.get(position + 1).getSuspensionTag())) {
            RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
            if (holder != null) {
                int childBottom = holder.itemView.getBottom();
                if (childBottom < parent.getPaddingTop() + mTitleHeight) {
                    top = childBottom - mTitleHeight;
                }
            }
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tag);
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        c.drawRect(left, top, right, top + mTitleHeight, mBgPaint);
        mTextPaint.getTextBounds(tag, 0, tag.length(), mTextBounds);
        // Centres the text by its bounds height: a 75 px bar and 30 px tall text put the baseline
        // 52.5 px below top.
        float baseline = top + mTitleHeight / 2f + mTextBounds.height() / 2f;
        c.drawText(tag, left + mTextPaddingLeft, baseline, mTextPaint);
    }
}
