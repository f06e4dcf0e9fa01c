package com.vallaria.ad.confusion;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ByteDance ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {
    private static boolean sInit;

    public static synchronized void init(Context context, String appId) {
        if (!sInit) {
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId).build());
            sInit = true;
        }
    }

    /** the SDK's manager; init must have run */
    public static TTAdManager get() {
        if (!sInit) {
            throw new IllegalStateException("TTAdManagerHolder.init was not called");
        }
        return TTAdSdk.getAdManager();
    }
}
