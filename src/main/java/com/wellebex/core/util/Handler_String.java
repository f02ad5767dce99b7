package com.wellebex.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String helpers.
 */
public class Handler_String {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The value rounded half up to the given number of decimals, always showing them: 2.5 → "2.50".
     */
    public static String keepDecimal(double value, int decimals) {
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }
}
