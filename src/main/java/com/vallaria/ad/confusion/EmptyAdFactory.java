/*
 * Fallback factory for when no ad SDK applies: every request it overrides answers at once with a
 * failure carrying the reason "AD_EMPTY", sent through the listener or ad view set for that
 * format, and does nothing when none is set. It is built with a null context, so isDestroyed
 * reports true and getApplication throws for it. getDrawExpressAd, getDrawNativeAd and resume keep
 * the base no-ops and send no failure.
 */
package com.vallaria.ad.confusion;

import android.view.View;
import android.view.ViewGroup;

public class EmptyAdFactory extends BaseAdFactory {
    private static final String AD_EMPTY = "AD_EMPTY";

    public EmptyAdFactory() {
        super(null);
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getSource() {
        // This string doubles as the source name in every SdkInfo this factory reports.
        return EmptyAdFactory.AD_EMPTY;
    }

    @Override
    public void getSplashAd(int sort, int adPositionId, String key, ViewGroup viewGroup, View skipView, double wh) {
        // The failure is reported synchronously, before this call returns, so the listener must be
        // set before the request.
        if (mAdSplashListener != null) {
            mAdSplashListener.adFail(adPositionId, getAdSdkInfo(), EmptyAdFactory.AD_EMPTY);
        }
    }

    @Override
    public void getBaseSplashAd(int sort, int adPositionId, String key, ViewGroup viewGroup, View skipView, double wh) {
        if (mAdSplashListener != null) {
            mAdSplashListener.adFail(adPositionId, getAdSdkInfo(), EmptyAdFactory.AD_EMPTY);
        }
    }

    @Override
    public void getNativeAd(int sort, int adPositionId, long adId, int num, String key) {
        if (mAdView != null) {
            mAdView.adFail(getAdSdkInfo(), adPositionId, adId, EmptyAdFactory.AD_EMPTY);
        }
    }

    @Override
    public void getExpressAd(int sort, int adPositionId, long adId, String key, int width, int height) {
        if (mAdView != null) {
            mAdView.adFail(getAdSdkInfo(), adPositionId, adId, EmptyAdFactory.AD_EMPTY);
        }
    }


    @Override
    public void getNativeAd2(int sort, int adPositionId, long adId, int num, String key) {
        if (mAdView != null) {
            mAdView.adFail(getAdSdkInfo(), adPositionId, adId, EmptyAdFactory.AD_EMPTY);
        }
    }

    @Override
    public void getBanner(int sort, int adPositionId, long adId, String key, ViewGroup viewGroup, int width, int height) {
        if (mAdBannerListener != null) {
            mAdBannerListener.adFail(getAdSdkInfo(), adPositionId, adId, EmptyAdFactory.AD_EMPTY);
        }
    }

    @Override
    public void getInteraction(int sort, int adPositionId, long adId, String key) {
        if (mAdInteractionListener != null) {
            // Interaction and icon failures carry no strategy id, matching their listeners' adFail
            // parameters.
            mAdInteractionListener.adFail(getAdSdkInfo(), adPositionId, AD_EMPTY);
        }
    }

    @Override
    public void getRewardVideo(int sort, int adPositionId, long adId, String key, String reward_name, String reward_amount, int userId) {
        if (mAdRewardVideoListener != null) {
            mAdRewardVideoListener.adFail(getAdSdkInfo(), adPositionId, adId, AD_EMPTY);
        }
    }

    @Override
    public void getIconAd(int sort, int adPositionId, long adId, String key, View container) {
        if (mAdIconListener != null) {
            mAdIconListener.adFail(getAdSdkInfo(), adPositionId, AD_EMPTY);
        }
    }
}
