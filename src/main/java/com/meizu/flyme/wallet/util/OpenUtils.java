package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.logger.Log;

/**
 * Opens a link: web addresses in the in-app browser (WebViewActivity), other links (deep links
 * such as wallet://...) with whatever activity answers to them.
 */
public class OpenUtils {
    private static final String TAG = "OpenUtils";

    public static boolean open(Context context, String url) {
        return open(context, url, false, false, null);
    }

    /**
     * @param hideTitle      the browser shows a fixed title instead of the page's
     * @param clearStackOld  an open browser page above which the new one would go is closed
     *                       (with the pages above it) and the new page takes its place
     * @param finishDeepLink link the browser opens when it is left
     * @return whether an activity was started
     */
    public static boolean open(Context context, String url, boolean hideTitle, boolean clearStackOld,
                               String finishDeepLink) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent;
            if (isWebUrl(url)) {
                intent = WebViewActivity.getIntent(context, url);
                intent.putExtra(WebViewActivity.EXTRA_KEY_HIDE_TITLE, hideTitle);
                if (!TextUtils.isEmpty(finishDeepLink)) {
                    intent.putExtra(WebViewActivity.EXTRA_KEY_FINISH_DEEP_LINK, finishDeepLink);
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    Log.e(TAG, "no activity for " + url);
                    return false;
                }
            }
            if (clearStackOld) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open " + url, e);
            return false;
        }
    }

    static boolean isWebUrl(String url) {
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
