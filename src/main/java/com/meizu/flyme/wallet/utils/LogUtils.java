package com.meizu.flyme.wallet.utils;

import com.meizu.flyme.wallet.logger.Log;

/**
 * Debug log lines without a tag of their own.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
