/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.umsdk:analytics). The served analytics 8.0.0 does
 * not run with any served umsdk:common (missing or changed internals), and analytics only reports to
 * Umeng's servers: this keeps the settings the app makes and sends nothing. Written from the app's calls.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType;
    private static boolean catchUncaughtExceptions;
    private static boolean debugMode;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }
}
