/*
 * Writes log lines through android.util.Log; each message is turned into text first, so a null
 * message logs as "null".
 */
package com.library.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void simpleLog(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
