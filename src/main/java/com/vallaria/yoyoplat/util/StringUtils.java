package com.vallaria.yoyoplat.util;

/**
 * String helpers of the yoyoplat SDK.
 */
public class StringUtils {
    /** null, empty or blank */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
