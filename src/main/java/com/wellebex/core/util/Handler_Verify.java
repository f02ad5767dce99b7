package com.wellebex.core.util;

import java.util.List;

/**
 * Checks on values.
 */
public class Handler_Verify {

    /**
     * True when the list is null or empty.
     */
    public static boolean isListTNull(List<?> list) {
        return list == null || list.isEmpty();
    }
}
