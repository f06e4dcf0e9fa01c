/*
 * Single shared instance that reads the pixel width of an activity's default display.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Window sizes.
 */
public class WindowUtil {
    private static final WindowUtil sInstance = new WindowUtil();

    public static WindowUtil getInstance() {
        return sInstance;
    }

    /** the width of the activity's display in pixels */
    public int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills fresh metrics on each call; activity must be non-null and have a window.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
