/*
 * Converts dp or sp to pixels and back with a context's display metrics, rounding each result to
 * the nearest whole pixel.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;

import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * dp/sp to px and back, by the display's density.
 */
public class DisplayUtils {

    public static int dp2px(float dp) {
        return dp2px(InitApp.getAppContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the truncating cast rounds positive values to nearest: 10dp at density
        // 2.75 is 27.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
