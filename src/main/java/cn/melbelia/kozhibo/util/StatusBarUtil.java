/*
 * Declares status bar helpers whose methods have empty bodies, plus a shared screen-position
 * buffer.
 */
package cn.melbelia.kozhibo.util;

import android.view.View;

import com.library.activity.BasicActivity;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    public static void setStatusBarTransparent(BasicActivity activity) {
    }

    /**
     * Filled with x and y by ToolbarResetTask.
     */
    static int[] location = new int[2];

    public static void setTitleToolbarHeight(BasicActivity context, View view, View titleToolbar) {
    }
}
