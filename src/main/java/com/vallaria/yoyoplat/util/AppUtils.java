/*
 * Reports whether a package is installed by asking PackageManager for its ApplicationInfo. A null
 * or empty name is false without a lookup, and NameNotFoundException means not installed.
 */
package com.vallaria.yoyoplat.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Looks up apps on the device.
 */
public class AppUtils {
    /** the package is installed */
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
