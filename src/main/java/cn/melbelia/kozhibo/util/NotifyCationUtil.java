/*
 * Declares an empty class with no fields or methods.
 */
package cn.melbelia.kozhibo.util;

public class NotifyCationUtil {
}
