/*
 * Grows a toolbar to sit under the status bar by adding the status bar height to both its height
 * and its top padding, and stores the total in "bar_hight". It reads the measured height, so it
 * must run after layout. For example, 150 + 60 gives 210 with 60 of top padding. Running it again
 * would add the status bar height a second time.
 */
package cn.melbelia.kozhibo.util;

import android.view.View;
import android.view.ViewGroup;

import com.library.activity.BasicActivity;
import com.orhanobut.hawk.Hawk;

final class ToolbarHeightTask implements Runnable {
    final View titleToolbar;
    final BasicActivity context;

    ToolbarHeightTask(View titleToolbar, BasicActivity context) {
        this.titleToolbar = titleToolbar;
        this.context = context;
    }

    @Override
    public void run() {
        // 将状态栏高度加到titleToolbar上，并记录总高度
        ViewGroup.LayoutParams layoutParams = titleToolbar.getLayoutParams();
        int titleHeight = titleToolbar.getHeight();
        int status_bar_height = context.getStatusBarHeight();
        layoutParams.height = titleHeight + status_bar_height;
        Hawk.put("bar_hight", titleHeight + status_bar_height);
        titleToolbar.setLayoutParams(layoutParams);
        titleToolbar.setPadding(0, status_bar_height, 0, 0);
    }
}
