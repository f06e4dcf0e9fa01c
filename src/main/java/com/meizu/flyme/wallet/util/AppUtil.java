/*
 * Two independent static helpers. One puts plain text on the clipboard and reports success as a
 * boolean. The other lists the user-installed apps as UserAppInfoBean entries holding package
 * name, label and icon.
 */
package com.meizu.flyme.wallet.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserAppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Clipboard and installed-app helpers.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    /**
     * Puts text on the clipboard; false when it could not.
     */
    public static boolean copyClipboard(Context context, String text) {
        // A null context or text returns false without touching the clipboard.
        if (context == null || text == null) {
            return false;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return false;
            }
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            return true;
        } catch (Exception e) {
            Log.e(TAG, "copyClipboard", e);
            return false;
        }
    }

    /**
     * The apps the user installed (system apps left out): package, label and icon.
     */
    public static List<UserAppInfoBean> getInstallAppPackages(Context context) {
        List<UserAppInfoBean> apps = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        for (PackageInfo info : packages) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Entries without applicationInfo are skipped, and so is any app with the FLAG_SYSTEM
            // bit set, which includes system apps that have been updated.
            if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            UserAppInfoBean bean = new UserAppInfoBean();
            bean.setPackageName(info.packageName);
            bean.setAppName(String.valueOf(appInfo.loadLabel(pm)));
            // Label and icon are loaded for every app in the loop, so the cost grows with the
            // number of apps installed.
            bean.setIcon(appInfo.loadIcon(pm));
            apps.add(bean);
        }
        return apps;
    }
}
