package com.vallaria.yoyoplat.sdk;

import android.content.Context;

/**
 * The yoyoplat SDK's start-up: keeps the app id that every request to the ad server names.
 */
public class YYSdk {
    public static final String SDK_VERSION = "1.1";
    private static volatile YYSdk sInstance;
    private Context mContext;
    private String mAppId;

    public static YYSdk getInstance() {
        if (sInstance == null) {
            synchronized (YYSdk.class) {
                if (sInstance == null) {
                    sInstance = new YYSdk();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
        mContext = context.getApplicationContext();
        mAppId = appId;
    }

    /** the app id given to init, null before */
    public String getAppId() {
        return mAppId;
    }
}
