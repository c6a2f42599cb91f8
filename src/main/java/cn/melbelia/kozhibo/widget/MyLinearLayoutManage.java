package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * List for the photos inside a list item: it shows all its items at full size and never scrolls,
 * so touches go to the list around it.
 */
public class MyLinearLayoutManage extends LinearLayoutManager {

    public MyLinearLayoutManage(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
