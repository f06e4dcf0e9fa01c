/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): the SDK's start-up settings. */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String mAppId;

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
