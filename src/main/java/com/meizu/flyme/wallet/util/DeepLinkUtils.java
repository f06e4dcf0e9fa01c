package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells whether a link can be opened on this device.
 */
public class DeepLinkUtils {

    /**
     * True for a web address (the in-app browser shows it) and for any other link some activity
     * on the device answers to. Empty or unparsable links give false.
     */
    public static boolean resolveAction(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (OpenUtils.isWebUrl(url)) {
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
