package com.meizu.flyme.wallet.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.DZUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Base of the app's presenters: holds the context and the view, and builds the request
 * parameters every app-server call starts with.
 */
public class BasePresenter<V> {
    /** key the request parameters are encoded with (see {@link Aes}) */
    protected static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    protected Context mContext;
    protected V mView;

    public BasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    /**
     * The common query-string parameters of every request, without a leading "&":
     * appVersion, versionCode, channel, osVersion, model and the (server-corrected) time in ms.
     * Callers append "&name=value" pairs and encode the whole text.
     */
    public static StringBuilder getDefaultBuild(Context context) {
        String versionName = "";
        long versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the empty version
        }
        StringBuilder builder = new StringBuilder();
        builder.append("appVersion=").append(encode(versionName))
                .append("&versionCode=").append(versionCode)
                .append("&channel=").append(encode(DZUtils.getChannal(context)))
                .append("&osVersion=").append(encode(Build.VERSION.RELEASE))
                .append("&model=").append(encode(Build.MODEL))
                .append("&timestamp=").append(DZUtils.getCurrentTime());
        return builder;
    }

    /**
     * {@link #getDefaultBuild(Context)} with this presenter's context.
     */
    public StringBuilder getDefaultBuild() {
        return getDefaultBuild(mContext);
    }

    /**
     * The parameters encoded for sending, see {@link Aes#encode(String, String)}.
     */
    public String getKey(StringBuilder builder) {
        return Aes.encode(builder.toString(), AES_KEY);
    }

    /**
     * Drops the view; results arriving later are not delivered to it.
     */
    public void detachView() {
        mView = null;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
