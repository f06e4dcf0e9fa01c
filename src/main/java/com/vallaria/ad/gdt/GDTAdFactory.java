/*
 * Meets the BaseAdFactory contract for a network this build cannot serve. Each request method here
 * first records a statistic for source 4, then reports failure with the NO_SDK text through the
 * listener set for that ad kind. When that listener is not set, the request ends with no callback
 * at all, so listeners must be set before requesting.
 */
package com.vallaria.ad.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.confusion.BaseAdFactory;

/**
 * Source 4: the second, repackaged GDT SDK ("com.qq2"). This build carries no such SDK
 * (AdSdkInfo.isHasGdt stays false), so every request fails at once through its listener and the
 * AdFactory falls back to the next network.
 */
public class GDTAdFactory extends BaseAdFactory {
    /**
     * The error text passed to every adFail call in this class.
     */
    private static final String NO_SDK = "GDT sdk not available";

    public GDTAdFactory(Context context) {
        super(context);
    }

    @Override
    public String getSdkVersion() {
        // There is no SDK version to report, so callers get an empty string rather than null.
        return "";
    }

    @Override
    public String getSource() {
        return "GDT";
    }

    @Override
    public void getSplashAd(int position, int requestCode, String adPlaceId, ViewGroup adsParent, View skipView, double imgHeightPer) {
        // The statistic is recorded before the failure, so the attempt is counted even though no
        // ad can load.
        addStatistics(position, 4);
        if (mAdSplashListener != null) {
            mAdSplashListener.adFail(requestCode, getAdSdkInfo(), NO_SDK);
        }
    }

    @Override
    public void getBaseSplashAd(int position, int requestCode, String adPlaceId, ViewGroup adsParent, View skipView, double imgHeightPer) {
        // The fallback splash takes the same failing path as the normal splash.
        getSplashAd(position, requestCode, adPlaceId, adsParent, skipView, imgHeightPer);
    }

    @Override
    public void getNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId) {
        // All four feed kinds go through failAdView, so each fails through the IAdView with its
        // request id.
        failAdView(position, requestCode, requestId);
    }

    @Override
    public void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId) {
        failAdView(position, requestCode, requestId);
    }

    @Override
    public void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width) {
        failAdView(position, requestCode, requestId);
    }

    @Override
    public void getDrawExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width) {
        failAdView(position, requestCode, requestId);
    }

    /**
     * Records the attempt for source 4, then fails the request through the IAdView, passing back
     * both the request code and the request id.
     */
    private void failAdView(int position, int requestCode, long requestId) {
        addStatistics(position, 4);
        if (mAdView != null) {
            mAdView.adFail(getAdSdkInfo(), requestCode, requestId, NO_SDK);
        }
    }

    @Override
    public void getBanner(int position, int requestCode, long requestId, String adPlaceId, ViewGroup container, int width, int height) {
        addStatistics(position, 4);
        if (mAdBannerListener != null) {
            mAdBannerListener.adFail(getAdSdkInfo(), requestCode, requestId, NO_SDK);
        }
    }

    @Override
    public void getInteraction(int position, int requestCode, long requestId, String adPlaceId) {
        addStatistics(position, 4);
        if (mAdInteractionListener != null) {
            // The interstitial listener's adFail takes no request id, unlike the banner and reward
            // listeners.
            mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, NO_SDK);
        }
    }

    /**
     * userId, rewardName and rewardAmount are not used, since no video can load.
     */
    @Override
    public void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId, String rewardName, int rewardAmount) {
        addStatistics(position, 4);
        if (mAdRewardVideoListener != null) {
            mAdRewardVideoListener.adFail(getAdSdkInfo(), requestCode, requestId, NO_SDK);
        }
    }
}
