package com.vallaria.ad.main;

import android.view.View;
import android.view.ViewGroup;

/**
 * The app's entry to the ad module: set the listeners, then ask for an ad of one kind for a
 * position. Each request picks a configured network by weight and falls back to a second one.
 */
public interface IAdFactory {
    void setAdView(IAdView adView);

    void setUserId(String userId);

    void setAdBannerListener(IAdBannerListener adBannerListener);

    void setAdInteractionListener(IAdInteractionListener adInteractionListener);

    void setAdSplashListener(IAdSplashListener listener);

    void setAdRewardVideoListener(IAdRewardVideoListener adRewardVideoListener);

    void setAdIconListener(IAdIconListener_ adIconListener);

    void setAdVideoListener(IAdVideoListener adVideoListener);

    /** the cached fallback splash, asked of every configured network */
    void getBaseSplashAd(int position, int requestCode, ViewGroup adsParent, View skipView, double imgHeightPer);

    void getSplash(int position, int requestCode, ViewGroup adsParent, View skipView, double imgHeightPer);

    /** flushTime: the fallback network is tried only before this time (0: always) */
    void getSplash(int position, int requestCode, ViewGroup adsParent, View skipView, double imgHeightPer, long flushTime);

    /** feed ads, answered through the IAdView */
    void getExpressAd(int position, int requestCode, int size, int width);

    void getBanner(int position, int requestCode, ViewGroup adParentView, int bannerWidth, int bannerHeight);

    void getInteraction(int position, int requestCode);

    void getIconAd(int position, int requestCode, View container);

    void getRewardVideo(int position, int requestCode, String userId, String rewardName, int rewardAmount);

    void destroy();
}
