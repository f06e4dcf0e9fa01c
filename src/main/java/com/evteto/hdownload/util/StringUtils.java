package com.evteto.hdownload.util;

/**
 * String helpers of the download module.
 */
public class StringUtils {
    /** null, empty or blank */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
