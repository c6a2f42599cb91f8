package com.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";
    /** The pattern the servers write their date strings in. */
    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats epoch milliseconds, e.g. parseToString(0L, "yyyy-MM-dd") in UTC+8 is "1970-01-01".
     */
    public static String parseToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String parseToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Formats a time given as epoch milliseconds (a number or digits), a Date, or a date string in
     * the servers' "yyyy-MM-dd HH:mm:ss" form. Null gives ""; any other text is returned as it is.
     */
    public static String parseToString(Object time, String pattern) {
        if (time == null) {
            return "";
        }
        if (time instanceof Number) {
            return parseToString(((Number) time).longValue(), pattern);
        }
        if (time instanceof Date) {
            return parseToString((Date) time, pattern);
        }
        String text = time.toString().trim();
        if (text.matches("-?\\d+")) {
            return parseToString(Long.parseLong(text), pattern);
        }
        try {
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.getDefault()).parse(text);
            return parseToString(date, pattern);
        } catch (ParseException e) {
            return text;
        }
    }

    /**
     * As parseToString(time, "yyyy-MM-dd HH:mm").
     */
    public static String parseToString(Object time) {
        return parseToString(time, DEFAULT_PATTERN);
    }

    /**
     * Parses a date string into epoch milliseconds; 0 when it is empty or does not match.
     */
    public static long parseToDateLong(String date, String pattern) {
        if (date == null) {
            return 0L;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
