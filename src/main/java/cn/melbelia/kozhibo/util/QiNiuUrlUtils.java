/*
 * Holds a public, mutable files base URL taken from the app.files.base system property, or the
 * default.
 */
package cn.melbelia.kozhibo.util;

public class QiNiuUrlUtils {
    public static String QiNiuUrl = System.getProperty("app.files.base", "http://files.example/");
}
