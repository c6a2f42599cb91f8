package com.library.widget.refreshlayout;

/**
 * RefreshLayout 允许的拉动方向
 */
public enum RefreshLayoutDirection {
    /**
     * 只允许下拉刷新
     */
    TOP,
    /**
     * 只允许上拉加载
     */
    BOTTOM,
    /**
     * 下拉刷新和上拉加载都允许
     */
    BOTH
}
