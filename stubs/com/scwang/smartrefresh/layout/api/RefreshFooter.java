// Small working stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served
// by any registry), written from the app's calls: the footer view that SmartRefreshLayout shows below its content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** 尾部的视图 */
    View getView();

    /** 主题色：colors[0] 背景色，colors[1] 文字颜色 */
    void setPrimaryColors(int... colors);

    /** 上拉中；releaseToLoad 为 true 时已拉过加载距离，松手即加载 */
    void onPulling(boolean releaseToLoad);

    /** 正在加载 */
    void onLoading();

    /** 加载完成，尾部开始收回 */
    void onFinish();
}
