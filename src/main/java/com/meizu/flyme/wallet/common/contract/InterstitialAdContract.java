/*
 * The Presenter asks for an ad at a position; the View, not a BaseView here, gets the ad or an
 * error message and hears of clicks.
 */
package com.meizu.flyme.wallet.common.contract;

import com.vallaria.ad.main.YoYoAd;

/**
 * Requesting an interstitial ad.
 */
public interface InterstitialAdContract {

    interface View {
        void loadAd(boolean success, YoYoAd ad, String errMsg);

        void onAdClick();
    }

    interface Presenter {
        void requestAd(int pos);
    }
}
