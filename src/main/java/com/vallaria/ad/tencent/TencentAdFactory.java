/*
 * Adapts one ad SDK to the app's BaseAdFactory contract, loading splash, native, express,
 * interstitial, reward video and banner ads on request. The get methods that have bodies each
 * build a fresh SDK loader with an anonymous listener that captures that call's arguments, then
 * start the load. The listener later records statistics and forwards results to the matching
 * listener: mAdSplashListener, mAdView, mAdInteractionListener, mAdRewardVideoListener or
 * mAdBannerListener. For native, express, reward video and banner ads, when isMain is false the
 * loaded ad is not reported as a success but stored in map under sort. Loaders and loaded native
 * items stay in fields so that resume and destroy can reach them.
 */
package com.vallaria.ad.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.BaseAdFactory;
import com.vallaria.ad.confusion.YYBannerAd;
import com.vallaria.ad.confusion.YYRewardVideoAd;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.yoyoplat.util.LogUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TencentAdFactory extends BaseAdFactory {

    /**
     * Kept so that onADLoaded can call showAd after the fetch started by fetchAdOnly completes;
     * each getSplashAd call replaces it.
     */
    private SplashAD mSplashAD;
    /**
     * Created on the first non-empty native load and appended to on every later one, so resume and
     * destroy act on each item loaded through this factory.
     */
    private List<NativeUnifiedADData> mNativeUnifiedADDataList;
    private boolean hasCallback;
    /**
     * Disposed in destroy if it is still active.
     */
    private Disposable mAutoCloseDisposable;
    private final int adType;

    public TencentAdFactory(Context context) {
        super(context);
        adType = 2;
    }

    @Override
    public String getSource() {
        return "TENCENT";
    }

    @Override
    public String getSdkVersion() {
        return "4.270.1140";
    }

    @Override
    public void getBaseSplashAd(int position, int requestCode, String adPlaceId, ViewGroup adsParent, final View skipView, double timeout) {
    }

    @Override
    public void getSplashAd(final int position, final int requestCode, String adPlaceId, final ViewGroup adsParent, final View skipView, double timeout) {
        // The skip view is shown before the load starts; a CircleBarView starts at full progress
        // with drawing on, and its countdown is only set in onADPresent.
        skipView.setVisibility(View.VISIBLE);
        if (skipView instanceof CircleBarView) {
            CircleBarView view = ((CircleBarView) skipView);
            view.setProgress(100f);
            view.setIsDraw(true);
        }
        mSplashAD = new SplashAD(mContext, skipView, adPlaceId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                LogUtil.e("onADDismissed");
                splashDismiss(requestCode);
            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtil.e("onNoAD");
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, getAdSdkInfo(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                LogUtil.e("onADLoaded" + expireTimestamp);
                // adReady is reported first, then adReadyShow decides whether to display now; a
                // false answer leaves the ad fetched but unshown. Statistic 11 and showAd run only
                // when the answer is true or no listener is set.
                if (null != mAdSplashListener) {
                    mAdSplashListener.adReady(requestCode, getAdSdkInfo());
                }
                if (null != mAdSplashListener && !mAdSplashListener.adReadyShow(requestCode, getAdSdkInfo())) {
                    return;
                }
                addStatistics(position, 11);
                if (mSplashAD != null) {
                    mSplashAD.showAd(adsParent);
                }
            }

            @Override
            public void onADPresent() {
                LogUtil.e("onADPresent");
                addStatistics(position, 3);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adShow(requestCode, getAdSdkInfo());
                }
                // The click handler is installed only once the ad is presented; a tap records
                // statistic 6 and dismisses the splash.
                skipView.setOnClickListener(v -> {
                    addStatistics(position, 6);
                    splashDismiss(requestCode);
                });
                if (skipView instanceof CircleBarView) {
                    ((CircleBarView) skipView).setProgressNum(100f, 5000);
                }
            }

            @Override
            public void onADClicked() {
                LogUtil.e("onADClicked");
                addStatistics(position, 5);
                if (null != mAdSplashListener) {
                    mAdSplashListener.adClick(requestCode, getAdSdkInfo());
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                LogUtil.e("onADTick");
                if (mAdSplashListener != null) {
                    // Remaining time is passed in whole seconds by integer division, so 4999 ms
                    // gives 4 and 999 ms gives 0.
                    mAdSplashListener.adTick(requestCode, getAdSdkInfo(), skipView, millisUntilFinished / 1000);
                }
                // less than one second left: close the splash
                if (millisUntilFinished < 1000) {
                    splashDismiss(requestCode);
                }

            }

            @Override
            public void onADExposure() {
                LogUtil.e("onADExposure");
            }
        }, 3);

        // This call only loads; display happens later in onADLoaded through showAd, which lets
        // adReadyShow veto it.
        mSplashAD.fetchAdOnly();
    }

    @Override
    public void getIconAd(int position, int requestCode, long time, String adPlaceId, View view) {

    }

    @Override
    public void getNativeAd(final int position, final int requestCode, long time, int adCount, final String adPlaceId) {

    }

    @Override
    public void getNativeAd2(final int position, final int requestCode, final long time, int adCount, final String adPlaceId) {
        // Each loaded item is tracked for resume and destroy and given its own event listener,
        // then wrapped as a TencentYoYoAd before the whole batch is reported or stored.
        NativeUnifiedAD ad = new NativeUnifiedAD(mContext, adPlaceId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError error) {
                if (error != null) {
                    LogUtil.e("onNoAD " + error.getErrorMsg());
                }
                noAd(error, position, requestCode, time);
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adDataList) {
                int length = adDataList.size();
                if (length > 0) {
                    if (mNativeUnifiedADDataList == null) {
                        mNativeUnifiedADDataList = new ArrayList<>();
                    }
                    // Items from every load are appended, so an earlier batch stays referenced
                    // after a later one arrives.
                    mNativeUnifiedADDataList.addAll(adDataList);

                    List<YoYoAd> ads = new ArrayList(adDataList.size());
                    for (NativeUnifiedADData data : adDataList) {
                        // info is taken once per item at load time, so that item's exposure, click
                        // and error callbacks all report the SdkInfo from when the ad loaded.
                        SdkInfo info = getAdSdkInfo();
                        data.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {
                                addStatistics(position, 3);
                                if (mAdView != null)
                                    mAdView.adShow(info, requestCode, time);
                            }

                            @Override
                            public void onADClicked() {
                                addStatistics(position, 5);
                                if (mAdView != null)
                                    mAdView.onAdClick(info, requestCode, time, null);
                            }

                            @Override
                            public void onADError(AdError adError) {
                                addStatistics(position, 4);
                                if (mAdView != null)
                                    mAdView.adFail(info, requestCode, time, "no ad");
                            }

                            @Override
                            public void onADStatusChanged() {

                            }
                        });
                        ads.add(new TencentYoYoAd(mContext, adPlaceId, data));
                    }
                    // With isMain the batch goes straight to mAdView together with statistic 11;
                    // otherwise it is stored in the map entry for sort, which must already exist.
                    if (isMain) {
                        addStatistics(position, 11);
                        if (mAdView != null)
                            mAdView.adSuccess(getAdSdkInfo(), requestCode, time, ads);
                    } else {
                        map.get(sort).setList(ads);
                    }
                } else {
                    // An empty list is treated as a failure, with statistic 4 and the message no
                    // ad.
                    addStatistics(position, 4);
                    if (mAdView != null)
                        mAdView.adFail(getAdSdkInfo(), requestCode, time, "no ad");
                }
            }
        });
        ad.setVideoPlayPolicy(1);
        ad.setVideoADContainerRender(1);
        // Requests adCount items in one load; the options above are set on the loader before this
        // call.
        ad.loadData(adCount);
    }

    /**
     * Shared failure path for the native and express loaders: it records statistic 4 and forwards
     * the SDK's error message to mAdView.
     */
    private void noAd(AdError error, int position, int requestCode, long time) {
        addStatistics(position, 4);
        if (mAdView != null)
            mAdView.adFail(getAdSdkInfo(), requestCode, time, error.getErrorMsg());
    }

    /**
     * Latest express loader; each getExpressAd call replaces it, and destroy only drops the
     * reference.
     */
    private NativeExpressAD nativeExpressAD;

    /**
     * A new express loader is built on each call, so the listener keeps the position,
     * requestCode, time and adPlaceId of that call.
     */
    @Override
    public void getExpressAd(final int position, final int requestCode, final long time, final String adPlaceId, int adCount, int width) {
        // The requested size is full width with automatic height.
        nativeExpressAD = new NativeExpressAD(mContext, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), adPlaceId,
                new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        if (error != null) {
                            LogUtil.e("onNoAD " + error.getErrorMsg());
                        }
                        noAd(error, position, requestCode, time);
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        LogUtil.e("onRenderFail ");
                        // A render failure is reported like onNoAD, with statistic 4, but with the
                        // message render fail instead of the SDK message.
                        addStatistics(position, 4);
                        if (mAdView != null)
                            mAdView.adFail(getAdSdkInfo(), requestCode, time, "render fail");
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Unlike the native path, an empty list is not a failure here: it is
                        // passed on or stored as an empty batch, and no statistic 11 is recorded
                        // on this path.
                        int length = list.size();
                        List<YoYoAd> ads = new ArrayList(length);
                        for (NativeExpressADView ad : list) {
                            ads.add(new TencentYoYoAd(adPlaceId, ad));
                        }
                        if (isMain) {
                            if (mAdView != null)
                                mAdView.adSuccess(getAdSdkInfo(), requestCode, time, ads);
                        } else {
                            map.get(sort).setList(ads);
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        // Clicks and exposures call getAdSdkInfo at event time, and the clicked
                        // view itself is passed to onAdClick.
                        addStatistics(position, 5);
                        if (mAdView != null)
                            mAdView.onAdClick(getAdSdkInfo(), requestCode, time, adView);
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {
                        addStatistics(position, 3);
                        if (mAdView != null)
                            mAdView.adShow(getAdSdkInfo(), requestCode, time);
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView adView) {

                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {

                    }
                });

        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.setBrowserType(BrowserType.Inner); // 设置浏览器的类型
        nativeExpressAD.setMaxVideoDuration(60);
        // Options are set on the loader before loadAD requests adCount ads.
        nativeExpressAD.loadAD(adCount);
    }

    /**
     * Latest interstitial. The listener reads this field when onADReceive fires, so a newer call
     * that replaces it before an older ad arrives changes which ad gets wrapped.
     */
    private UnifiedInterstitialAD iad;

    @Override
    public void getInteraction(final int position, final int requestCode, final long time, final String adPlaceId) {
        // Interstitials need an Activity; otherwise the failure is reported at once and nothing is
        // loaded.
        if (!(mContext instanceof Activity)) {
            if (null != mAdInteractionListener) {
                mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, "must in activity");
            }
            return;
        }
        // A new interstitial is built on each call, so that call's adPlaceId, position and
        // requestCode reach the listener.
        iad = new UnifiedInterstitialAD((Activity) mContext, adPlaceId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                hasCallback = true;
                // Only readiness is reported here; the ad is handed over wrapped in a
                // TencentYoYoAd, and showing it is left to the listener.
                TencentYoYoAd yoYoAd = new TencentYoYoAd(adPlaceId, iad);
                if (null != mAdInteractionListener) {
                    mAdInteractionListener.adReady(getAdSdkInfo(), requestCode, yoYoAd);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                hasCallback = true;
                // Interstitial statistics go through AnalysisUtils with the id stored in adIds for
                // this position, or 0 when it has none.
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, adError.getErrorMsg());
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADOpened() {
                hasCallback = true;
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adShow(getAdSdkInfo(), requestCode);
                }
            }

            @Override
            public void onADExposure() {
                // hasCallback is set on receive, no-ad, open and exposure, but not on click, leave
                // or close.
                hasCallback = true;
            }

            @Override
            public void onADClicked() {
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adClick(getAdSdkInfo(), requestCode);
                }
            }

            @Override
            public void onADLeftApplication() {
                // Leaving the app and closing the ad both report adDismissed.
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(getAdSdkInfo(), requestCode);
                }
            }

            @Override
            public void onADClosed() {
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adDismissed(getAdSdkInfo(), requestCode);
                }
            }
        });
        iad.loadAD();
    }

    @Override
    public void getRewardVideo(final int position, final int requestCode, final long time, final String adPlaceId, String userId, String customData, int loadType) {
        // mContext must be an Activity for this cast; unlike getBanner and getInteraction, this
        // method does not check it first.
        rewardVideoAD = new RewardVideoAD((Activity) mContext, adPlaceId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtil.e("te_onADLoad");
                if (rewardVideoAD != null) {
                    // With isMain the video is shown as soon as it loads, before adSuccess and
                    // statistic 11 are reported. Otherwise it is wrapped in a YYRewardVideoAd and
                    // stored under sort for later showing.
                    if (isMain) {
                        rewardVideoAD.showAD();
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adSuccess(getAdSdkInfo(), requestCode, time);
                        }
                        addStatistics(position, 11);
                    } else {
                        map.get(sort).setYYRewardVideoAd(new YYRewardVideoAd(rewardVideoAD));
                    }
                }
            }

            @Override
            public void onVideoCached() {
                LogUtil.e("te_onVideoCached");
            }

            @Override
            public void onADShow() {
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adShow(getAdSdkInfo(), requestCode, time);
                }
                LogUtil.e("te_onADShow");
            }

            @Override
            public void onADExpose() {
                // Exposure records statistic 3, while informing the listener happens in onADShow.
                addStatistics(position, 3);
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onADClick() {
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClick(getAdSdkInfo(), requestCode, time);
                }
                addStatistics(position, 5);
            }

            @Override
            public void onVideoComplete() {
                // The reward is reported when the video completes, with an empty list and
                // statistic 12; onReward itself does nothing.
                addStatistics(position, 12);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adRewardVerify(getAdSdkInfo(), requestCode, time, new ArrayList<>());
                }
            }

            @Override
            public void onADClose() {
                LogUtil.e("te_onADClose");
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adClose(getAdSdkInfo(), requestCode, time);
                }
            }

            @Override
            public void onError(AdError adError) {
                if (adError != null) {
                    LogUtil.e("onError " + adError.getErrorMsg());
                }
                // Failures record statistic 4 and pass the SDK's error message to adFail.
                addStatistics(position, 4);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(getAdSdkInfo(), requestCode, time, adError.getErrorMsg());
                }
            }
        });
        rewardVideoAD.loadAD();
    }

    @Override
    public void getBanner(final int position, final int requestCode, final long time, final String adPlaceId, final ViewGroup adsParent, int width, int height) {
        // Banners also need an Activity, because getUnifiedBannerLayoutParams casts mContext to
        // one.
        if (!(mContext instanceof Activity)) {
            if (null != mAdBannerListener) {
                mAdBannerListener.adFail(getAdSdkInfo(), requestCode, time, "must in activity");
            }
            return;
        }
        bv = new UnifiedBannerView((Activity) mContext, adPlaceId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (error != null) {
                    LogUtil.e("onNoAD " + error.getErrorMsg());
                }
                addStatistics(position, 4);
                if (null != mAdBannerListener) {
                    mAdBannerListener.adFail(getAdSdkInfo(), requestCode, time, error.getErrorMsg());
                }
            }

            @Override
            public void onADReceive() {
                // For the main slot, the banner replaces everything in adsParent at screen-width
                // size and the parent is made visible. Otherwise the view and its layout params
                // are stored under sort and not attached.
                if (isMain) {
                    if (null != mAdBannerListener) {
                        mAdBannerListener.adSuccess(getAdSdkInfo(), requestCode, time);
                    }
                    addStatistics(position, 11);
                    // The listener reads the bv field at callback time, so a later getBanner call
                    // that replaces it decides which view is attached.
                    if (null != bv) {
                        adsParent.removeAllViews();
                        adsParent.addView(bv, getUnifiedBannerLayoutParams());
                        adsParent.setVisibility(View.VISIBLE);
                    }
                } else {
                    map.get(sort).setYYBannerAd(new YYBannerAd(bv, getUnifiedBannerLayoutParams()));
                }
            }

            @Override
            public void onADExposure() {
                addStatistics(position, 3);
                if (null != mAdBannerListener) {
                    mAdBannerListener.adShow(getAdSdkInfo(), requestCode, time);
                }
            }

            @Override
            public void onADClosed() {
                // Closing the banner and leaving the app both report adDismissed.
                if (null != mAdBannerListener) {
                    mAdBannerListener.adDismissed(getAdSdkInfo(), requestCode, time);
                }
            }

            @Override
            public void onADClicked() {
                addStatistics(position, 5);
                if (null != mAdBannerListener) {
                    mAdBannerListener.adClick(getAdSdkInfo(), requestCode, time);
                }
            }

            @Override
            public void onADLeftApplication() {
                if (null != mAdBannerListener) {
                    mAdBannerListener.adDismissed(getAdSdkInfo(), requestCode, time);
                }
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        bv.loadAD();
    }

    /**
     * Current banner view, shared by getBanner, its listener and destroy.
     */
    private UnifiedBannerView bv;

    /**
     * The width is the screen width and the height is that width divided by 6.4. For example, 1080
     * px gives 168.75, which rounds to 169. mContext must be an Activity here, as getBanner
     * checks.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        Activity activity = (Activity) mContext;
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    @Override
    public void resume() {
        // Resumes each tracked native item and skips nulls; express, banner and interstitial ads
        // are not touched here.
        if (mNativeUnifiedADDataList != null) {
            for (NativeUnifiedADData data : mNativeUnifiedADDataList) {
                if (data != null) {
                    data.resume();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // The base cleanup runs first. The steps after it share one try, so an exception in any
        // step skips the steps that follow and is only printed.
        super.destroy();
        try {
            if (bv != null) {
                bv.destroy();
                bv = null;
            }
            if (iad != null) {
                // The interstitial is closed before it is destroyed.
                iad.close();
                iad.destroy();
                iad = null;
            }
            if (nativeExpressAD != null) {
                nativeExpressAD = null;
            }
            if (mAutoCloseDisposable != null && !mAutoCloseDisposable.isDisposed()) {
                mAutoCloseDisposable.dispose();
                mAutoCloseDisposable = null;
            }
            if (mNativeUnifiedADDataList != null) {
                // Each native item from every load is destroyed, skipping nulls.
                for (NativeUnifiedADData data : mNativeUnifiedADDataList) {
                    if (data != null) {
                        data.destroy();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new VideoOption on each call; user control is turned off, and the builder's other
     * choices are noted inline. Because it is static and package-private, classes in this package
     * can use it without a factory instance.
     */
    static VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        return builder.setAutoPlayPolicy(1)
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setNeedCoverImage(true) // 播放前展示封面图
                .setNeedProgressBar(true) // 显示视频进度条
                .setEnableDetailPage(true) // 点击视频后显示详情页
                .setEnableUserControl(false)
                .build();
    }

}
