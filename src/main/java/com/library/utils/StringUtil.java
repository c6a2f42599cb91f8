package com.library.utils;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 字符串与数字转换
 */
public class StringUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern DIGITAL_ALPHABET = Pattern.compile("^[A-Za-z0-9]+$");

    /**
     * True for null, blank text and the word "null".
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }
        String text = object.toString().trim();
        return text.length() == 0 || "null".equalsIgnoreCase(text);
    }

    /**
     * A number's long value, or the text parsed ("12", "12.8" gives 12); 0 when empty or not a
     * number.
     */
    public static long toLong(Object object) {
        if (object instanceof Number) {
            return ((Number) object).longValue();
        }
        if (isEmpty(object)) {
            return 0L;
        }
        String text = object.toString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static int toInt(Object object) {
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        return (int) toLong(object);
    }

    /**
     * A number's double value, or the text parsed; 0 when empty or not a number.
     */
    public static double toDouble(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue();
        }
        if (isEmpty(object)) {
            return 0d;
        }
        try {
            return Double.parseDouble(object.toString().trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static float toFloat(Object object) {
        return (float) toDouble(object);
    }

    /**
     * The value as text; "" for null.
     */
    public static String toString(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Two decimals, rounded half up: 3 gives "3.00", 2.345 gives "2.35".
     */
    public static String to2Decimal(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * The value rounded half up to two decimals.
     */
    public static double to2Double(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * One decimal, rounded half up: 5 gives "5.0", 2.35 gives "2.4".
     */
    public static String to1Decimal(double value) {
        return new BigDecimal(Double.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                int value = b & 0xff;
                if (value < 0x10) {
                    builder.append('0');
                }
                builder.append(Integer.toHexString(value));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * True when the text is made of letters and digits only (and is not empty).
     */
    public static boolean isDigitalAndAlphabet(String text) {
        return text != null && DIGITAL_ALPHABET.matcher(text).matches();
    }

    /**
     * Hides the middle of a phone number: 13812345678 gives 138****5678. Numbers shorter than 7
     * digits are returned unchanged.
     */
    public static String phone2Unknown(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            builder.append('*');
        }
        builder.append(phone.substring(phone.length() - 4));
        return builder.toString();
    }
}
