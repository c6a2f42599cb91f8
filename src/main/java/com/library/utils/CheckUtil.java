package com.library.utils;

/**
 * 判空与比较
 */
public class CheckUtil {

    /**
     * True for null, for text (String, StringBuilder, ...) that is blank or the word "null", and
     * false for any other object, e.g. a list is only checked for null (callers check its size).
     */
    public static boolean isNull(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof CharSequence) {
            String text = object.toString().trim();
            return text.length() == 0 || "null".equalsIgnoreCase(text);
        }
        return false;
    }

    /**
     * Compares two values by their text, so an id held as a String equals the same id held as a
     * long ("12" and 12L). Two nulls are equal, null and a value are not.
     */
    public static boolean checkEquels(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b) || String.valueOf(a).equals(String.valueOf(b));
    }

    /**
     * True for an http or https address, i.e. an image that is already uploaded (as opposed to a
     * local file path).
     */
    public static boolean checkURL(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
