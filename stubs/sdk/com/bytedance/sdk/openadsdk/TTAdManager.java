/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): the started SDK. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    /** a loader of ads for this context (an Activity for splash, interstitial and reward ads) */
    TTAdNative createAdNative(Context context);

    String getSDKVersion();
}
