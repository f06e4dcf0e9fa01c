package com.meizu.flyme.wallet.util;

import com.meizu.flyme.wallet.logger.Log;

/**
 * Logs errors of streams that have nothing else to do with them.
 */
public class ErrorAction {
    private static final String TAG = "ErrorAction";

    public static void print(Throwable throwable) {
        Log.e(TAG, "error: " + throwable, throwable);
    }
}
