/* Stand-in for com.baidu.mobads (not served by any registry): interstitial events. */
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdFailed(String reason);

    void onAdDismissed();
}
