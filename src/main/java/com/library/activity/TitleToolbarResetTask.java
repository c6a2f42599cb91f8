/*
 * Runnable that undoes the toolbar expansion. It reads the toolbar's screen position into the
 * owner's shared location array. If the toolbar is not at the top of the screen, it shrinks the
 * toolbar by the status bar height, removes the padding and records in Hawk that the status bar
 * flag is off.
 */
package com.library.activity;

import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;

class TitleToolbarResetTask implements Runnable {
    final BasicKickActivity owner;
    final View titleToolbar;
    final BasicKickActivity context;

    TitleToolbarResetTask(BasicKickActivity owner, View view, BasicKickActivity basicKickActivity) {
        this.owner = owner;
        this.titleToolbar = view;
        this.context = basicKickActivity;
    }

    @Override
    public void run() {
        this.titleToolbar.getLocationOnScreen(this.owner.location);
        // A nonzero y means the toolbar starts below the status bar; for example, a height of 216
        // with a status bar of 72 gives 144 again.
        if (this.owner.location[1] != 0) {
            ViewGroup.LayoutParams params = this.titleToolbar.getLayoutParams();
            int actionBarHeight = this.titleToolbar.getHeight();
            int statusBarHeight = this.context.getStatusBarHeight();
            params.height = actionBarHeight - statusBarHeight;
            this.titleToolbar.setLayoutParams(params);
            this.titleToolbar.setPadding(0, 0, 0, 0);
            Hawk.put("Flag_StatusBar_Set", Boolean.valueOf(false));
        }
    }
}
