/*
 * Wraps android.util.Log. d and i write only while PropertyUtils.isLogEnabled() is true, while
 * every e overload always writes. Each message goes through String.valueOf, so a null message logs
 * as "null" instead of failing.
 */
package com.meizu.flyme.wallet.logger;

import com.meizu.flyme.wallet.util.PropertyUtils;

/**
 * The app's log: android.util.Log behind one switch, with a default tag.
 */
public class Log {
    private static final String DEFAULT_TAG = "Wallet";

    public static void d(String tag, String msg) {
        if (PropertyUtils.isLogEnabled()) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (PropertyUtils.isLogEnabled()) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * This overload is for callers without a tag of their own; it logs under DEFAULT_TAG.
     */
    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
