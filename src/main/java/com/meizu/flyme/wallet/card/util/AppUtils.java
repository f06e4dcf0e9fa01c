package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * Facts about this app's own package.
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * The version name of this app (as in its manifest), or "" when it cannot be read.
     */
    public static String getAppVersionName() {
        Context context = InitApp.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getAppVersionName failed: " + e);
            return "";
        }
    }
}
