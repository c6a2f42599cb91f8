// Small working stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served
// by any registry), written from the app's calls: the layout as the listeners and creators receive it.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

public interface RefreshLayout {

    /** 结束刷新：头部收回 */
    RefreshLayout finishRefresh();

    /** 结束加载更多：尾部收回 */
    RefreshLayout finishLoadMore();

    /** 主题色资源：第一个是头部/尾部的背景色，第二个是文字颜色 */
    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);
}
