/* Stand-in for com.baidu.mobads (not served by any registry): splash events. */
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdClick();
}
