/*
 * Reads the screen size in pixels from the display metrics of the application context that InitApp
 * holds.
 */
package com.meizu.flyme.wallet.card.util;

import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * Size of the screen in pixels.
 */
public class ScreenUtils {

    /**
     * Gives the width in pixels of the current display metrics.
     */
    public static int getScreenWidth() {
        return InitApp.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return InitApp.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }
}
