/* Stand-in for com.tencent.tauth (not served by any registry): QQ / Qzone sharing handed to the QQ client with a plain text share intent. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Shares a link to the QQ client: the title, summary and target URL of the params go out as one
 * text through ACTION_SEND. Without the client the listener gets onError.
 */
public class Tencent {
    /** error code of a missing QQ client */
    public static final int ERROR_NOT_INSTALLED = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        return new Tencent(appId, context);
    }

    public String getAppId() {
        return mAppId;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        StringBuilder text = new StringBuilder();
        append(text, params.getString("title"));
        append(text, params.getString("summary"));
        append(text, params.getString("targetUrl"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.setPackage(QQ_PACKAGE);
        Context context = activity != null ? activity : mContext;
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ client not installed", null));
            }
            return;
        }
        try {
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (listener != null) {
                listener.onComplete(null);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(part);
        }
    }
}
