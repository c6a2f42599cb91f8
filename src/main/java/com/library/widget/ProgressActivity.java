/*
 * Despite its name, a plain FrameLayout with no behaviour of its own: each constructor only passes
 * its arguments through, so children are laid out as in any FrameLayout.
 */
package com.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 页面内容的普通容器（名字虽叫 Activity，其实是一个 View），商城首页用它包住商品列表
 */
public class ProgressActivity extends FrameLayout {

    public ProgressActivity(Context context) {
        super(context);
    }

    public ProgressActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressActivity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
