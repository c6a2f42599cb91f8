/*
 * Thin static wrappers over android.util.Log; String.valueOf logs a null message as the text
 * "null" instead of passing null to Log.
 */
package com.lib.txlive.utils;

import android.util.Log;

/**
 * 直播模块日志，输出到 android.util.Log
 */
public class SxbLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
