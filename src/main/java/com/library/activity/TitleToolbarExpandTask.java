/*
 * Runnable that grows the toolbar by the status bar height and pads its top by the same amount, so
 * its content sits below the status bar, and stores the new total height in Hawk. getHeight is 0
 * before layout, so the task must run after the toolbar has been measured.
 */
package com.library.activity;

import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;

class TitleToolbarExpandTask implements Runnable {
    final BasicKickActivity owner;
    final View titleToolbar;
    final BasicKickActivity context;

    TitleToolbarExpandTask(BasicKickActivity owner, View view, BasicKickActivity basicKickActivity) {
        this.owner = owner;
        this.titleToolbar = view;
        this.context = basicKickActivity;
    }

    @Override
    public void run() {
        ViewGroup.LayoutParams params = this.titleToolbar.getLayoutParams();
        int actionBarHeight = this.titleToolbar.getHeight();
        int statusBarHeight = this.context.getStatusBarHeight();
        // Example: a 144 px toolbar with a 72 px status bar becomes 216 px tall with 72 px of top
        // padding.
        params.height = actionBarHeight + statusBarHeight;
        Hawk.put("bar_hight", actionBarHeight + statusBarHeight);
        this.titleToolbar.setLayoutParams(params);
        this.titleToolbar.setPadding(0, statusBarHeight, 0, 0);
    }
}
