/*
 * Callers set the listeners and setConfig first, then call one get method per request. Each get
 * method answers through the listener set for its kind; in GDTAdFactory, for example, feed
 * requests fail through the IAdView and banners through the IAdBannerListener_. Splash requests
 * take no request id, and their listener has none either.
 */
package com.vallaria.ad.main;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vallaria.ad.bean.AdResult;

/**
 * One ad network behind the AdFactory. Every request carries the position, the caller's request
 * code, the request id and the network's ad place id.
 */
public interface IAdFactory_ {
    /** the results of the current request by sort; sort 0 is the main network */
    void setConfig(SparseArray<AdResult> map, int sort);

    void setAdView(IAdView adView);

    void setUserId(String userId);

    /**
     * Takes the per-network banner listener, which carries request ids, unlike the
     * IAdBannerListener that IAdFactory takes.
     */
    void setAdBannerListener(IAdBannerListener_ adBannerListener);

    void setAdInteractionListener(IAdInteractionListener adInteractionListener);

    void setAdSplashListener(IAdSplashListener adSplashListener);

    void setAdRewardVideoListener(IAdRewardVideoListener_ adRewardVideoListener);

    void setAdVideoListener(IAdVideoListener adVideoListener);

    void setAdIconListener(IAdIconListener_ adIconListener);

    /**
     * Splash requests have no request id; the splash listener tells answers apart by request code
     * alone.
     */
    void getSplashAd(int position, int requestCode, String adPlaceId, ViewGroup adsParent, View skipView, double imgHeightPer);

    void getBaseSplashAd(int position, int requestCode, String adPlaceId, ViewGroup adsParent, View skipView, double imgHeightPer);

    void getNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId);

    void getNativeAd2(int position, int requestCode, long requestId, int count, String adPlaceId);

    void getDrawNativeAd(int position, int requestCode, long requestId, int count, String adPlaceId);

    void getExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width);

    void getDrawExpressAd(int position, int requestCode, long requestId, String adPlaceId, int count, int width);

    void getBanner(int position, int requestCode, long requestId, String adPlaceId, ViewGroup container, int width, int height);

    void getInteraction(int position, int requestCode, long requestId, String adPlaceId);

    void getIconAd(int position, int requestCode, long requestId, String adPlaceId, View container);

    void getRewardVideo(int position, int requestCode, long requestId, String adPlaceId, String userId, String rewardName, int rewardAmount);

    void resume();

    void destroy();

    /**
     * May be empty when the network has no linked SDK, as in GDTAdFactory.
     */
    String getSdkVersion();

    /** the network's name, e.g. "BAIDU" */
    String getSource();
}
