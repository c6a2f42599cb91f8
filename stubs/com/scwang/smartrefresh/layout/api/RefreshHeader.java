// Small working stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served
// by any registry), written from the app's calls: the header view that SmartRefreshLayout shows above its content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    /** 头部的视图 */
    View getView();

    /** 主题色：colors[0] 背景色，colors[1] 文字颜色 */
    void setPrimaryColors(int... colors);

    /** 下拉中；releaseToRefresh 为 true 时已拉过刷新距离，松手即刷新 */
    void onPulling(boolean releaseToRefresh);

    /** 正在刷新 */
    void onRefreshing();

    /** 刷新完成，头部开始收回 */
    void onFinish();
}
