/*
 * Pairs the H5 game screen with its presenter. The presenter rewrites the game URL and requests
 * banner, interstitial (spot), reward video and splash ads. The view receives each ad's life-cycle
 * callbacks with an SdkInfo and an int state.
 */
package com.meizu.flyme.wallet.common.contract;

import android.app.Activity;
import android.view.ViewGroup;

import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * The H5 game screen: game URL and its banner, interstitial (spot), reward video and splash ads.
 */
public interface VLionGameContract {

    interface View {
        /**
         * Unlike the other views in this package it does not extend BaseView, so the Activity an
         * implementation needs comes only from this method.
         */
        Activity getActivity();

        void adDislikeSelected(SdkInfo sdkInfo, int position, String extend);

        void bannerAdShow(SdkInfo sdkInfo, int state, ViewGroup bannerContainer);

        void bannerAdClick(SdkInfo sdkInfo, int state);

        void bannerAdDismissed(SdkInfo sdkInfo, int state, ViewGroup bannerContainer);

        void bannerAdFail(SdkInfo sdkInfo, int state, String message);

        /**
         * The ready callback hands over the YoYoAd itself, so the view holds the interstitial
         * until it chooses to show it.
         */
        void spotAdReady(SdkInfo sdkInfo, int state, YoYoAd yoYoAd);

        void spotAdShow(SdkInfo sdkInfo, int state);

        void spotAdClick(SdkInfo sdkInfo, int state);

        void spotAdDismissed(SdkInfo sdkInfo, int state);

        void spotAdFail(SdkInfo sdkInfo, int state, String message);

        void rewardVideoAdSuccess(SdkInfo sdkInfo, int state);

        void adRewardVerify(SdkInfo sdkInfo, int state, List<?> list);

        void rewardVideoAdFail(SdkInfo sdkInfo, int state, String message);

        void rewardVideoAdClose(SdkInfo sdkInfo, int state);

        void rewardVideoAdSkip(SdkInfo sdkInfo, int state);

        /**
         * Splash callbacks take the state before the SdkInfo, the reverse of the banner, spot and
         * reward callbacks, so argument order must be checked when implementing them.
         */
        void splashAdReady(int state, SdkInfo sdkInfo);

        void splashAdReadyShow(int state, SdkInfo sdkInfo);

        void splashAdShow(int state, SdkInfo sdkInfo);

        /**
         * Each tick carries the skip view and the time left in milliseconds as a boxed Long.
         */
        void splashAdTick(int state, SdkInfo sdkInfo, android.view.View skipView, Long millisUntilFinished);

        void splashAdClick(int state, SdkInfo sdkInfo);

        /**
         * isUserClose tells a dismissal the user made from one that happened without them.
         */
        void splashAdDismissed(int state, boolean isUserClose, SdkInfo sdkInfo);

        void splashAdFail(int state, SdkInfo sdkInfo, String message);
    }

    interface Presenter {
        String convertUrl(String url);

        void requestBannerAd(ViewGroup adContainer);

        void requestSpotAd();

        void requestRewardVideoAd();

        void requestSplashAd(ViewGroup adSlot, android.view.View splashBack);
    }
}
