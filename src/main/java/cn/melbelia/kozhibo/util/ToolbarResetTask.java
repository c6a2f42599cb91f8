/*
 * Undoes the status bar offset when the toolbar is not at the top of the screen. It writes the
 * screen position into the shared StatusBarUtil.location buffer, and a nonzero y subtracts the
 * status bar height, removes the padding and stores Flag_StatusBar_Set as false. For example, 210
 * − 60 gives 150.
 */
package cn.melbelia.kozhibo.util;

import android.view.View;
import android.view.ViewGroup;

import com.library.activity.BasicActivity;
import com.orhanobut.hawk.Hawk;

final class ToolbarResetTask implements Runnable {

    final View titleToolbar;
    final BasicActivity context;

    ToolbarResetTask(View titleToolbar, BasicActivity context) {
        this.titleToolbar = titleToolbar;
        this.context = context;
    }

    @Override
    public void run() {

        titleToolbar.getLocationOnScreen(StatusBarUtil.location);
        // A y of 0 means the toolbar is already at the top, so nothing changes.
        if (StatusBarUtil.location[1] != 0) {
            //如果有了状态栏，则将该界面的titleToolbar高度修改回之前的高度（也就是去掉状态栏的高度）
            ViewGroup.LayoutParams layoutParams = titleToolbar.getLayoutParams();
            int titleHeight = titleToolbar.getHeight();
            int status_bar_height = context.getStatusBarHeight();
            layoutParams.height = titleHeight - status_bar_height;
            titleToolbar.setLayoutParams(layoutParams);
            titleToolbar.setPadding(0, 0, 0, 0);
            Hawk.put("Flag_StatusBar_Set", false);
        }
    }
}
