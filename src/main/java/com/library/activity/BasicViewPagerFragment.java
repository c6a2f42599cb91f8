/*
 * Fragment with no layout id and empty init and listener hooks.
 */
package com.library.activity;

public class BasicViewPagerFragment extends BasicFragment {
    @Override
    protected int getViewId() {
        return 0;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initListener() {

    }
}
