// Small working stand-in for FlycoTabLayout (com.flyco.tablayout:FlycoTabLayout_Lib, not served by any
// registry), written from the app's calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** 点击了另一个标签，ViewPager 已切到这一页 */
    void onTabSelect(int position);

    /** 点击了当前标签 */
    void onTabReselect(int position);
}
