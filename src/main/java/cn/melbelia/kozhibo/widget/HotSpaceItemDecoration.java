/*
 * Adds pixel gaps around RecyclerView items in three modes: a plain list, a two-column grid with
 * edge gaps, and a padded two-column grid. The grid modes treat even and odd adapter positions as
 * the two columns, so they rely on exactly two spans. Every mode gives every item a bottom gap.
 */
package cn.melbelia.kozhibo.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HotSpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpaceLeft, mSpaceTop, mSpaceRight, mSpaceBottom;
    private boolean isGrid = false;
    private boolean isPadding = false;

    public HotSpaceItemDecoration(int spaceLeft, int spaceTop, int spaceRight, int spaceBottom, boolean isGrid) {
        this.mSpaceLeft = spaceLeft;
        this.mSpaceTop = spaceTop;
        this.mSpaceRight = spaceRight;
        this.mSpaceBottom = spaceBottom;
        this.isGrid = isGrid;
    }

    /**
     * 瀑布流间距
     */
    public HotSpaceItemDecoration(int spaceLeft, boolean isGrid, boolean isPadding) {
        // Uses one value for all four sides.
        this.mSpaceLeft = spaceLeft;
        this.mSpaceTop = spaceLeft;
        this.mSpaceRight = spaceLeft;
        this.mSpaceBottom = spaceLeft;
        this.isGrid = isGrid;
        this.isPadding = isPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (isGrid) {
            // In the padded grid only even positions get a right gap and no left or top is set, so
            // space 8 gives position 2 right 8 and bottom 8, and position 3 only bottom 8.
            if (isPadding) {

                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.right = mSpaceRight;
                }
            } else {
                // In the edge grid with space 10, position 1 gets left 10, top 10, right 10 and
                // bottom 10, while position 2 gets left 10 and bottom 10.
                outRect.left = mSpaceLeft;

                if (parent.getChildAdapterPosition(view) == 0 || parent.getChildAdapterPosition(view) == 1) {
                    outRect.top = mSpaceTop;
                }

                if (parent.getChildAdapterPosition(view) % 2 != 0) {
                    outRect.right = mSpaceRight;
                }
            }

        } else {
            // In list mode every item gets both side gaps and only position 0 gets a top gap.
            outRect.left = mSpaceLeft;
            outRect.right = mSpaceRight;

            //只设置了top，是为了头一个Item距离顶部的距离
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpaceTop;
            }
        }
        //bottom不需要做判断，因为每一个的下边都是有距离的
        outRect.bottom = mSpaceBottom;
    }
}
