/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): starts the SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final String SDK_VERSION = "stand-in";
    private static TTAdConfig sConfig;
    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new StubAdNative(context);
        }

        @Override
        public String getSDKVersion() {
            return SDK_VERSION;
        }
    };

    public static void init(Context context, TTAdConfig config) {
        // Only stores the config in this stub; the real init starts the SDK.
        sConfig = config;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
