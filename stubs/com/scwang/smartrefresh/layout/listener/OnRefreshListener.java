// Small working stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served
// by any registry), written from the app's calls.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    /** 下拉过刷新距离后松手时调用；完成后调用 refreshLayout.finishRefresh() */
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
