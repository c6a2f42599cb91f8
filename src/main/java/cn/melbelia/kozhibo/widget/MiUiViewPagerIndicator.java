/*
 * Sets up a horizontal LinearLayout that centers its children vertically and adds no other
 * behavior.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 首页顶部的页签条容器（MIUI 风格，横向排列）。HomeFragment 只绑定它，页签本身由同一布局里的
 * SlidingTabLayout 显示。
 */
public class MiUiViewPagerIndicator extends LinearLayout {

    public MiUiViewPagerIndicator(Context context) {
        this(context, null);
    }

    public MiUiViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the orientation and gravity hold however the view is
        // created.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
