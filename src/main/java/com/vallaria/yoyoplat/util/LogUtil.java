/*
 * Writes error and debug lines to Android's log, under "yoyoplat" unless a tag is given.
 * String.valueOf turns a null message into "null".
 */
package com.vallaria.yoyoplat.util;

import android.util.Log;

/**
 * The yoyoplat SDK's log.
 */
public class LogUtil {
    private static final String TAG = "yoyoplat";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
