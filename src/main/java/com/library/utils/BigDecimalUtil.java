package com.library.utils;

import java.math.BigDecimal;

/**
 * 精确的加减
 */
public class BigDecimalUtil {

    /**
     * a - b without binary rounding errors: sub(10.2, 0.1) is 10.1.
     */
    public static double sub(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
