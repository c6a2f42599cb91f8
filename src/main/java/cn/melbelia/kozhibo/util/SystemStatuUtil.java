/*
 * Returns the height of the virtual navigation bar as the display's real height minus its usable
 * height, or 0 below API 17 or when no WindowManager is available.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 系统栏相关的工具
 */
public class SystemStatuUtil {

    /**
     * 虚拟导航栏的高度：屏幕真实高度减去应用可用高度。没有虚拟导航栏时为 0。
     * Android 4.2 以下取不到真实高度，按 0 处理。
     */
    public static int getVirtualBarHeigh(Context context) {
        // getRealMetrics exists only from API 17 (JELLY_BEAN_MR1), so older systems report 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return 0;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        display.getRealMetrics(real);
        DisplayMetrics usable = new DisplayMetrics();
        display.getMetrics(usable);
        // For example, a real height of 1920 and a usable height of 1794 give 126; Math.max keeps
        // any negative difference at 0.
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }
}
