package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for the photos inside a list item: it shows all its rows at full height and never
 * scrolls, so touches go to the list around it.
 */
public class MyGridLayoutManager extends GridLayoutManager {

    /**
     * @param spanCount columns
     * @param rows      rows the photos take (1 to 3); all of them show, so nothing scrolls
     */
    public MyGridLayoutManager(Context context, int spanCount, int rows) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
