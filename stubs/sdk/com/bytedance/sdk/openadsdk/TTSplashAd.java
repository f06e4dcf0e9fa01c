/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): a loaded splash. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {
    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    /** the app runs the countdown: no onAdTimeOver from the SDK */
    void setNotAllowSdkCountdown();

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
