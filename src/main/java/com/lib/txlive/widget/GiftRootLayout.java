/*
 * Keeps a queue of GiftBeans ordered by sortNum and hands the head of the queue to whichever
 * GiftItemLayout banners are free. loadGift inserts a bean and calls showNext. Each banner's end
 * callback calls showNext again, so one finished banner takes the next queued gift. ensureItems
 * must run before any gift is shown; it runs from onFinishInflate when the view comes from a
 * layout and from loadGift otherwise.
 */
package com.lib.txlive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lib.txlive.widget.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物横幅容器：两条 GiftItemLayout 轮流显示排队的礼物（sortNum 大的先显示，相同的按到达顺序）。
 * 布局中的 GiftItemLayout 子 View 会被使用，不足两条时自动补上
 */
public class GiftRootLayout extends LinearLayout implements GiftAnimListener {

    /**
     * Banners in child order. Each one reports its position here as its index.
     */
    private final List<GiftItemLayout> items = new ArrayList<>();
    private final List<GiftBean> queue = new ArrayList<>();

    public GiftRootLayout(Context context) {
        this(context, null);
    }

    public GiftRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureItems();
    }

    private void ensureItems() {
        // Skips the rescan once at least two banners are known. If the layout has three or more
        // GiftItemLayout children, all of them are used.
        if (items.size() >= 2) {
            return;
        }
        items.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GiftItemLayout) {
                items.add((GiftItemLayout) child);
            }
        }
        while (items.size() < 2) {
            GiftItemLayout item = new GiftItemLayout(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin is truncated, not rounded. For example, at density 2.75 the 6dp margin
            // becomes 16px.
            lp.topMargin = (int) (6 * getResources().getDisplayMetrics().density);
            addView(item, lp);
            items.add(item);
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setIndex(i);
            items.get(i).setGiftAnimListener(this);
        }
    }

    public void loadGift(GiftBean bean) {
        if (bean == null) {
            return;
        }
        ensureItems();
        // Inserts before the first bean with a smaller sortNum, so equal values keep their arrival
        // order. For example, with queue [5,3,3], a 4 goes to index 1 and a 3 is appended at the
        // end.
        int pos = queue.size();
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getSortNum() < bean.getSortNum()) {
                pos = i;
                break;
            }
        }
        queue.add(pos, bean);
        showNext();
    }

    private void showNext() {
        for (GiftItemLayout item : items) {
            // Each idle banner takes the head of the queue in turn, and the loop stops as soon as
            // the queue is empty.
            if (queue.isEmpty()) {
                return;
            }
            if (!item.isShowing()) {
                item.showGift(queue.remove(0));
            }
        }
    }

    @Override
    public void giftAnimEnd(int user_account) {
        showNext();
    }
}
