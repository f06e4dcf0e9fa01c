package com.evteto.hdownload.util;

import java.util.regex.Pattern;

/**
 * Checks of user-facing input.
 */
public class ValidateUtil {
    private static final Pattern URL = Pattern.compile("^(?i)(https?|ftp)://\\S+$");

    /** a full URL with an http, https or ftp scheme */
    public static boolean isUrl(String url) {
        return url != null && URL.matcher(url.trim()).matches();
    }
}
