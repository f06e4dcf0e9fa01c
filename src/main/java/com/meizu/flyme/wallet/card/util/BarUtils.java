/*
 * Small window helpers for the status bar: its height from the framework's dimension, its colour,
 * and whether its icons are dark.
 */
package com.meizu.flyme.wallet.card.util;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * Status bar colour and icon mode.
 */
public class BarUtils {

    public static int getStatusBarHeight() {
        Resources resources = InitApp.getAppContext().getResources();
        // getIdentifier gives 0 when the framework has no such dimension, and the height is then
        // 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The window must draw the system bar backgrounds and must not be translucent for
            // setStatusBarColor to take effect. Below Lollipop nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /** dark icons on a light bar when isLightMode */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only the light-status-bar bit is set or cleared, and the other visibility flags stay
            // as they were. Below Android M nothing changes.
            int vis = decorView.getSystemUiVisibility();
            if (isLightMode) {
                vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(vis);
        }
    }
}
