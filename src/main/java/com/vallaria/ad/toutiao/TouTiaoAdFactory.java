/*
 * Wraps the TTAdNative ad SDK behind BaseAdFactory so the platform can request splash, feed,
 * template feed, draw video, banner, interstitial and rewarded ads through one interface. Each
 * request method builds an AdSlot from the caller's placement id and sizes and starts an
 * asynchronous load. Anonymous SDK listeners then handle the result: they record a statistic
 * through addStatistics and forward events to the base-class listener field that matches the ad
 * kind. When isMain is true a loaded ad goes to that listener or into the container at once;
 * otherwise it is stored in the map entry for sort for other code to display. Screen size is read
 * once in the constructor and reused for every default size, and destroy() releases the ads still
 * held in fields.
 */
package com.vallaria.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.BaseAdFactory;
import com.vallaria.ad.confusion.YYBannerAd;
import com.vallaria.ad.confusion.YYRewardVideoAd;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.ad.utils.DensityUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance can serve many requests over time; each successful load of a kind overwrites that
 * kind's field, so only the newest ad of each kind is reachable for cleanup.
 */
public class TouTiaoAdFactory extends BaseAdFactory {
    private final int adType = 3;
    private Activity activity;

    /**
     * Last rewarded ad from onRewardVideoAdLoad, overwritten by every new load; in main mode it is
     * shown straight from this field.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Only the newest banner is held here, and destroy() destroys just this one, so a banner from
     * an earlier getBanner call is no longer referenced once a newer one loads.
     */
    private TTNativeExpressAd mTTBannerAd;
    /**
     * 信息流广告
     */
    private List<YoYoAd> mNativeAdlist;
    /**
     * 模板信息流广告
     */
    private List<YoYoAd> mExpressAdlist;
    /**
     * Recreated on each successful getDrawExpressAd load; getDrawNativeAd keeps its wrappers in a
     * local list instead.
     */
    private List<YoYoAd> mDrawExpresslist;

    /**
     * 穿山甲sdk对象
     */
    private TTAdNative mTTAdNative;

    /**
     * Pixel size of the display, captured once by the constructor; later rotation or window
     * changes are not picked up, and every default width and height below derives from these
     * values.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Set only after an interstitial renders successfully; destroy() releases it.
     */
    private YoYoAd mInteractionAd;

    /**
     * The context must provide WINDOW_SERVICE; the splash, draw express and reward paths later
     * cast mContext to Activity, so those paths need an Activity here.
     */
    public TouTiaoAdFactory(Context context, TTAdNative ad) {
        super(context);
        this.mTTAdNative = ad;
        DisplayMetrics metric = new DisplayMetrics();
        // From API 17 getRealMetrics reports the full physical display including system bars;
        // older versions only offer getMetrics, which reports the app's usable area, so the same
        // screen can give a smaller mHeight there.
        if (Build.VERSION.SDK_INT >= 17) {
            ((WindowManager) context.
                    getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getRealMetrics(metric);
        } else {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).
                    getDefaultDisplay().getMetrics(metric);
        }
        // These pixel values feed the splash image size, the default express, banner and
        // interstitial widths, and the banner's default height.
        mWidth = metric.widthPixels;  // 屏幕宽度
        mHeight = metric.heightPixels;  // 屏幕高度

    }

    @Override
    public String getSdkVersion() {
        // The version comes from the SDK's global ad manager, not from the mTTAdNative client held
        // by this factory.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public String getSource() {
        // Constant tag that identifies results coming from this factory.
        return "TOU_TIAO";
    }

    @Override
    public void getSplashAd(final int position, final int requestCode, String adPlaceId, ViewGroup adsParent, final View skipBtn, double imageRatio) {
        // The skip button is made visible and, when it is a CircleBarView, set to full progress
        // 100 before the load starts; its countdown is set up only later, through initSkipBtn in
        // onAdShow.
        skipBtn.setVisibility(View.VISIBLE);
        if (skipBtn instanceof CircleBarView) {
            ((CircleBarView) skipBtn).setProgress(100);
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().
                getMetrics(outMetrics);

        // The requested image is full screen width by a share of the screen height; for example,
        // mHeight 1920 and imageRatio 0.85 give 1920 * 0.85 = 1632, truncated to int.
        int width = mWidth;
        int height = (int) (mHeight * imageRatio);

        // A zero on either side, for example imageRatio 0 or metrics that reported nothing, falls
        // back to a fixed 720 x 1080 request.
        if (width == 0 || height == 0) {
            width = 720;
            height = 1080;
        }
        // Deep links are allowed in every slot this class builds.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height).build();
        //获取开屏广告
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("onError " + s);
                // Across this class the codes stay paired with one kind of event: 3 with show
                // callbacks, 4 with failures, 5 with clicks, 6 with user skips, 11 when a loaded
                // ad is handed over for display and 12 with reward verification.
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, getAdSdkInfo(), s);
                }
            }

            @Override
            public void onTimeout() {
                // A timeout is handled exactly like an error, with the literal "onTimeout" as the
                // reason.
                LogUtil.e("onTimeout ");
                addStatistics(position, 4);
                if (mAdSplashListener != null) {
                    mAdSplashListener.adFail(requestCode, getAdSdkInfo(), "onTimeout");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                LogUtil.e("onSplashAdLoad ad = " + ttSplashAd);
                // A null ad counts as a failure with reason "no adv", so each load callback ends
                // in either adFail or adReady when the listener is set.
                if (ttSplashAd == null) {
                    addStatistics(position, 4);
                    if (mAdSplashListener != null) {
                        mAdSplashListener.adFail(requestCode, getAdSdkInfo(), "no adv");
                    }
                    return;
                }
                // adReady is sent before any interaction listener is attached and before
                // adReadyShow below decides whether the view is shown now.
                if (mAdSplashListener != null) {
                    mAdSplashListener.adReady(requestCode, getAdSdkInfo());
                }
                //设置SDK自己不进行开屏广告的倒计时，我们需要自己添加开屏广告倒计时的布局，来更加灵活。
                ttSplashAd.setNotAllowSdkCountdown();

                // The download callbacks only log; nothing reaches the host listener.
                ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.e("点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                        LogUtil.e("下载中，点击暂停");
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                        LogUtil.e("下载暂停，点击继续");
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {
                        LogUtil.e("下载失败，点击重新下载");
                    }

                    @Override
                    public void onInstalled(String s, String s1) {
                        LogUtil.e("安装完成，点击图片打开");
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        LogUtil.e("点击安装");
                    }
                });
                //设置开屏广告交互监听
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        // Clicks record code 5 before the host is told, so the statistic is kept
                        // even when mAdSplashListener is null.
                        addStatistics(position, 5);
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adClick(requestCode, getAdSdkInfo());
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        addStatistics(position, 3);
                        if (mAdSplashListener != null) {
                            mAdSplashListener.adShow(requestCode, getAdSdkInfo());
                        }
                        // The skip button is prepared only when the SDK reports the ad as shown,
                        // not at load time.
                        initSkipBtn(requestCode, position, skipBtn);//初始化跳转按钮与倒计时
                    }

                    @Override
                    public void onAdSkip() {
                        // A user skip records code 6 before dismissing, while a natural end in
                        // onAdTimeOver dismisses without a statistic; both paths go through
                        // splashDismiss.
                        addStatistics(position, 6);
                        splashDismiss(requestCode);
                    }

                    @Override
                    public void onAdTimeOver() {
                        splashDismiss(requestCode);
                    }
                });
                // If the host's adReadyShow returns false, the view is not attached and code 11 is
                // not recorded.
                if (mAdSplashListener != null && !mAdSplashListener.adReadyShow(requestCode, getAdSdkInfo()))
                    return;

                addStatistics(position, 11);
                View view = ttSplashAd.getSplashView();
                // Earlier children are removed so the splash view is the only child of adsParent.
                adsParent.removeAllViews();
                adsParent.addView(view);

            }
        }, 4000);

    }

    @Override
    public void getNativeAd(final int position, final int requestCode, final long requestId, int adCount, final String adPlaceId) {
        LogUtil.e("LogUtil", "start yoyo ad tt");
        // At most 3 feed ads are requested, so adCount 5 becomes Math.min(5, 3) = 3; the image
        // size is fixed at 640 x 320 whatever the caller's layout.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(Math.min(adCount, 3))
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("LogUtil", "yoyo ad tt fail " + s);
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(getAdSdkInfo(), requestCode, requestId, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty list is reported as "no ad" with code 4; the list is used without a
                // null check, so the SDK has to deliver a non-null list.
                int size = list.size();
                if (size > 0) {
                    // Both branches build the same ToutiaoYoYoAd wrappers, whose IAdClick records
                    // 5 and forwards clicks and records 3 on show; they differ only in delivery,
                    // where main hands the list to mAdView and records 11, and the other branch
                    // stores it in the map entry with no success callback.
                    if (isMain) {
                        // Assigning the field drops any earlier list without releasing it, so
                        // destroy() only releases wrappers from the latest successful feed load.
                        mNativeAdlist = new ArrayList<>(size);
                        for (TTFeedAd ttFeedAd : list) {
                            mNativeAdlist.add(new ToutiaoYoYoAd(ttFeedAd, adPlaceId, new IAdClick() {
                                @Override
                                public void onAdClick(View view) {
                                    addStatistics(position, 5);
                                    if (mAdView != null) {
                                        mAdView.onAdClick(getAdSdkInfo(), requestCode, requestId, view);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    addStatistics(position, 3);
                                }
                            }));
                        }
                        LogUtil.e("LogUtil", "yoyo ad tt success main");
                        if (mAdView != null) {
                            mAdView.adSuccess(getAdSdkInfo(), requestCode, requestId, mNativeAdlist);
                        }
                        addStatistics(position, 11);
                    } else {
                        mNativeAdlist = new ArrayList<>(size);
                        for (TTFeedAd ttFeedAd : list) {
                            mNativeAdlist.add(new ToutiaoYoYoAd(ttFeedAd, adPlaceId, new IAdClick() {
                                @Override
                                public void onAdClick(View view) {
                                    addStatistics(position, 5);
                                    if (mAdView != null) {
                                        mAdView.onAdClick(getAdSdkInfo(), requestCode, requestId, view);
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                    addStatistics(position, 3);
                                }
                            }));
                        }
                        LogUtil.e("LogUtil", "yoyo ad tt success");
                        // map.get(sort) has to hold an entry already, since its result is used
                        // without a check.
                        map.get(sort).setList(mNativeAdlist);

                    }

                } else {
                    LogUtil.e("LogUtil", "yoyo ad tt fail no ad");
                    addStatistics(position, 4);
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "no ad");
                    }
                }
            }
        });

    }

    @Override
    public void getExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId
            , int adCount, int width) {

        // A negative width means the full screen width; for example, -1 on a 1080 px screen
        // requests 1080 px, which px2dp converts before it becomes the template width, and height
        // 0 leaves the template height open.
        int widthInt;
        if (width < 0) {
            widthInt = mWidth;
        } else {
            widthInt = width;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(Math.min(adCount, 3))
                .setExpressViewAcceptedSize(DensityUtil.px2dp(mContext, widthInt), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        getAdSdkInfo();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int i, String s) {
                LogUtil.e("LogUtil", "yoyo ad tt fail " + s);
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(getAdSdkInfo(), requestCode, requestId, s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                int size = list.size();
                if (size > 0) {
                    mExpressAdlist = new ArrayList<>(size);
                    for (TTNativeExpressAd ttNativeExpressAd : list) {
                        // SdkInfo is read once per ad at load time and captured, so clicks and
                        // shows on that ad report this snapshot rather than calling getAdSdkInfo()
                        // when the event fires.
                        final SdkInfo sdkInfo = getAdSdkInfo();
                        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                addStatistics(position, 5);
                                if (mAdView != null) {
                                    mAdView.onAdClick(sdkInfo, requestCode, requestId, view);
                                }
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                addStatistics(position, 3);
                                if (mAdView != null) {
                                    mAdView.adShow(sdkInfo, requestCode, requestId);
                                }
                            }

                            // A render failure only records code 4; mAdView is not told.
                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                addStatistics(position, 4);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {

                            }
                        });
                        // These wrappers get no IAdClick, because clicks and shows for template
                        // ads arrive through the interaction listener set just above.
                        mExpressAdlist.add(new ToutiaoYoYoAd(ttNativeExpressAd, adPlaceId));
                    }
                    // Same delivery split as feed ads: main reports the list and records 11,
                    // otherwise the list goes into the map entry for sort.
                    if (isMain) {
                        LogUtil.e("LogUtil", "yoyo ad tt success main");
                        if (mAdView != null) {
                            mAdView.adSuccess(getAdSdkInfo(), requestCode, requestId, mExpressAdlist);
                        }
                        addStatistics(position, 11);
                    } else {
                        LogUtil.e("LogUtil", "yoyo ad tt success");
                        map.get(sort).setList(mExpressAdlist);
                    }
                } else {
                    LogUtil.e("LogUtil", "yoyo ad tt fail no ad");
                    addStatistics(position, 4);
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "no ad");
                    }
                }
            }
        });

    }

    @Override
    public void getIconAd(int position, int requestCode, long requestId, String adPlaceId, View view) {

    }

    @Override
    public void getDrawNativeAd(final int position, final int requestCode, final long requestId, int adCount, final String adPlaceId) {
        LogUtil.e("LogUtil", "start yoyo ad tt");
        // Same slot shape as feed ads: at most 3 ads and a fixed 640 x 320 image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(Math.min(adCount, 3))
                .build();
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("LogUtil", "yoyo ad tt fail " + s);
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(getAdSdkInfo(), requestCode, requestId, s);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                int size = list.size();
                if (size > 0) {
                    // These wrappers live only in this local list, which goes to mAdView or the
                    // map entry; no field keeps them, so destroy() does not release them.
                    List<YoYoAd> tempDrawExpresslist = new ArrayList<>(size);
                    for (TTDrawFeedAd ttDrawFeedAd : list) {

                        tempDrawExpresslist.add(new ToutiaoYoYoAd(ttDrawFeedAd, adPlaceId, new IAdClick() {
                            @Override
                            public void onAdClick(View view) {
                                addStatistics(position, 5);
                                if (mAdView != null) {
                                    mAdView.onAdClick(getAdSdkInfo(), requestCode, requestId, view);
                                }
                            }

                            @Override
                            public void onAdShow() {
                                addStatistics(position, 3);
                            }
                        }));
                    }
                    if (isMain) {
                        LogUtil.e("LogUtil", "yoyo ad tt success main");
                        if (mAdView != null) {
                            mAdView.adSuccess(getAdSdkInfo(), requestCode, requestId, tempDrawExpresslist);
                        }
                        addStatistics(position, 11);
                    } else {
                        LogUtil.e("LogUtil", "yoyo ad tt success");
                        map.get(sort).setList(tempDrawExpresslist);
                    }
                } else {
                    LogUtil.e("LogUtil", "yoyo ad tt fail no ad");
                    addStatistics(position, 4);
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "no ad");
                    }
                }
            }
        });

    }

    @Override
    public void getDrawExpressAd(final int position, final int requestCode, final long requestId, final String adPlaceId
            , int adCount, int width) {
        float widthF;
        if (width < 0) {
            widthF = mWidth;
        } else {
            widthF = width;
        }

        // The width actually sent is in dp: a negative width takes the screen width from
        // DensityUtil.getScreenWidthDp, and any other value is converted from px with px2dp.
        widthF = width < 0 ? DensityUtil.getScreenWidthDp(mContext) : DensityUtil.px2dp(mContext, width);
        // The height comes from DensityUtil.getHeight on mContext cast to Activity, so this path
        // needs an Activity context.
        final float heightF = DensityUtil.getHeight((Activity) mContext);
        //个性化模板广告请求
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(Math.min(adCount, 3))
                .setExpressViewAcceptedSize(widthF, heightF)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("onError " + s);
                addStatistics(position, 4);
                if (mAdView != null) {
                    mAdView.adFail(getAdSdkInfo(), requestCode, requestId, s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtil.e("onNativeExpressAdLoad");
                int size = list.size();
                if (size > 0) {
                    mDrawExpresslist = new ArrayList<>(size);
                    for (TTNativeExpressAd ad : list) {

                        // Video events also go to mIAdVideoListener, keyed by requestCode only and
                        // not requestId; the field is read when each event fires, so a listener
                        // set after the load still receives later events.
                        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onVideoLoad() {
                                LogUtil.e("onVideoLoad");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onVideoLoad(getAdSdkInfo(), requestCode);
                                }
                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                LogUtil.e("onVideoError");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onVideoError(getAdSdkInfo(), requestCode, errorCode, extraCode);
                                }
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                LogUtil.e("onVideoAdStartPlay");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onVideoAdStartPlay(getAdSdkInfo(), requestCode);
                                }
                            }

                            @Override
                            public void onVideoAdPaused() {
                                LogUtil.e("onVideoAdPaused");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onVideoAdPaused(getAdSdkInfo(), requestCode);
                                }
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                LogUtil.e("onVideoAdContinuePlay");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onVideoAdContinuePlay(getAdSdkInfo(), requestCode);
                                }
                            }

                            @Override
                            public void onProgressUpdate(long current, long duration) {
                                // This logs on every progress tick, so it fires as often as the
                                // SDK reports progress.
                                LogUtil.e("onProgressUpdate");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onProgressUpdate(getAdSdkInfo(), requestCode, current, duration);
                                }
                            }

                            @Override
                            public void onVideoAdComplete() {
                                LogUtil.e("onVideoAdComplete");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onVideoAdComplete(getAdSdkInfo(), requestCode);
                                }
                            }

                            @Override
                            public void onClickRetry() {
                                LogUtil.e("onClickRetry");
                                if (mIAdVideoListener != null) {
                                    mIAdVideoListener.onClickRetry(getAdSdkInfo(), requestCode);
                                }
                                Log.d("drawss", "onClickRetry!");
                            }
                        });


                        // Clicks record 5 and reach mAdView, but shows only record 3 and send no
                        // adShow, unlike getExpressAd; render failures record 4.
                        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                            @Override
                            public void onAdClicked(View view, int i) {
                                LogUtil.e("onAdClicked");
                                addStatistics(position, 5);
                                if (mAdView != null) {
                                    mAdView.onAdClick(getAdSdkInfo(), requestCode, requestId, view);
                                }
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                LogUtil.e("onAdShow");
                                addStatistics(position, 3);
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                LogUtil.e("onRenderFail");
                                addStatistics(position, 4);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                LogUtil.e("onRenderSuccess");

                            }
                        });

                        // Kept in mDrawExpresslist so destroy() can release it.
                        mDrawExpresslist.add(new ToutiaoYoYoAd(ad, adPlaceId));
                    }
                    if (isMain) {
                        LogUtil.e("LogUtil", "yoyo ad tt success main");
                        if (mAdView != null) {
                            mAdView.adSuccess(getAdSdkInfo(), requestCode, requestId, mDrawExpresslist);
                        }
                        addStatistics(position, 11);
                    } else {
                        LogUtil.e("LogUtil", "yoyo ad tt success");
                        map.get(sort).setList(mDrawExpresslist);
                    }
                } else {
                    LogUtil.e("LogUtil", "yoyo ad tt fail no ad");
                    addStatistics(position, 4);
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, requestId, "no ad");
                    }
                }

            }
        });

    }

    @Override
    public void getBaseSplashAd(int position, int requestCode, String adPlaceId, ViewGroup adsParent, View skipBtn, double imageRatio) {

    }

    @Override
    public void getBanner(final int position, final int requestCode, final long requestId, String adPlaceId, final ViewGroup adsParent, int width, int height) {
        // A negative width uses the full screen width, and a negative height uses 3/20 of the
        // screen width; multiplying first keeps precision, since 1070 * 3 / 20 = 3210 / 20 = 160,
        // while 1070 / 20 * 3 = 53 * 3 = 159.
        int widthInt;
        if (width < 0) {
            widthInt = mWidth;
        } else {
            widthInt = width;
        }
        int heightInt;
        if (height < 0) {
            heightInt = mWidth * 3 / 20;
        } else {
            heightInt = height;
        }
        // The container is hidden and emptied before the request so no old banner stays on screen;
        // it becomes visible again only in onRenderSuccess when isMain is true.
        adsParent.setVisibility(View.GONE);
        adsParent.removeAllViews();
        //个性化模板广告请求
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.px2dp(mContext, widthInt), DensityUtil.px2dp(mContext, heightInt))
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                addStatistics(position, 4);
                if (mAdBannerListener != null) {
                    // Failures are reported as code and message joined by "_", so code 5 with
                    // message "x" becomes "5_x"; onRenderFail uses the same form.
                    mAdBannerListener.adFail(getAdSdkInfo(), requestCode, requestId, i + "_" + s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list returns silently, with no statistic and no adFail, so the
                // caller hears nothing more from this load.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1), and it replaces any earlier
                // mTTBannerAd.
                mTTBannerAd = list.get(0);

                // Dislike handling needs an Activity, so it is attached only when the banner
                // listener supplies one; that activity stays in the field until destroy() clears
                // it.
                if (mAdBannerListener != null && mAdBannerListener.getActivity() != null) {
                    activity = mAdBannerListener.getActivity();
                    //dislike设置
                    mTTBannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s) {
                            if (mAdBannerListener != null) {
                                mAdBannerListener.adDislikeSelected(getAdSdkInfo(), requestCode, s);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                //设置轮播的时间间隔  间隔在30s到120秒之间的值，不设置默认不轮播
                mTTBannerAd.setSlideIntervalTime(30 * 1000);
                mTTBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        addStatistics(position, 5);
                        if (mAdBannerListener != null) {
                            mAdBannerListener.adClick(getAdSdkInfo(), requestCode, requestId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        addStatistics(position, 3);
                        if (mAdBannerListener != null) {
                            mAdBannerListener.adShow(getAdSdkInfo(), requestCode, requestId);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        addStatistics(position, 4);
                        if (mAdBannerListener != null) {
                            mAdBannerListener.adFail(getAdSdkInfo(), requestCode, requestId, i + "_" + s);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // In main mode the rendered view replaces the container's children and the
                        // container is shown; otherwise a YYBannerAd wrapping the view goes into
                        // the map entry and adsParent stays hidden.
                        if (isMain) {
                            addStatistics(position, 11);

                            adsParent.removeAllViews();
                            adsParent.addView(view);
                            adsParent.setVisibility(View.VISIBLE);
                        } else {
                            map.get(sort).setYYBannerAd(new YYBannerAd(view));
                        }
                    }
                });
                // As with splash, the download callbacks only log.
                mTTBannerAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.e("点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.e("下载中，点击暂停");

                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.e("下载暂停，点击继续");

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        LogUtil.e("下载失败，点击重新下载");

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        LogUtil.e("安装完成，点击图片打开");

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        LogUtil.e("点击安装");

                    }
                });
                // render() is called only after every listener is attached, so its outcome reaches
                // onRenderSuccess or onRenderFail above.
                mTTBannerAd.render();

                // adSuccess fires right after render() is requested, so the same request can later
                // also produce adFail from onRenderFail.
                if (mAdBannerListener != null) {
                    mAdBannerListener.adSuccess(getAdSdkInfo(), requestCode, requestId);
                }

            }
        });


    }

    @Override
    public void getInteraction(final int position, final int requestCode, long requestId, final String adPlaceId) {
        // The interstitial width is 80 percent of the screen in px before px2dp, for example 1080
        // * 0.8 = 864 px, and height 0 leaves the height open.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adPlaceId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DensityUtil.px2dp(mContext, (int) (mWidth * 0.8)), 0)
                .setImageAcceptedSize(640, 320)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.e("onError " + s);
                addStatistics(position, 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result produces no callback at all, and only the first ad is
                // rendered.
                if (list != null && list.size() > 0) {
                    final TTNativeExpressAd ad = list.get(0);
                    // None of these callbacks calls addStatistics, unlike the other ad kinds;
                    // events go only to mAdInteractionListener.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                        @Override
                        public void onAdDismiss() {
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adDismissed(getAdSdkInfo(), requestCode);
                            }
                        }

                        @Override
                        public void onAdClicked(View view, int i) {
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adClick(getAdSdkInfo(), requestCode);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adShow(getAdSdkInfo(), requestCode);
                            }
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, s);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            // The wrapper is created, and adReady sent, only after a successful
                            // render, so the host receives an ad that is already rendered; any
                            // earlier mInteractionAd is replaced without being released.
                            mInteractionAd = new ToutiaoYoYoAd(ad, adPlaceId);
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adReady(getAdSdkInfo(), requestCode, mInteractionAd);
                            }
                        }
                    });
                    //调用render展示插屏广告，必须在调用之前绑定上述的交互回调函数
                    ad.render();
                }
            }
        });
    }

    /**
     * 激励视频广告
     *
     * @param codeId 广告位
     */
    @Override
    public void getRewardVideo(final int position, final int requestCode, final long requestId, final String codeId, final String userId
            , String rewardName, int rewardAmount) {

        // The 640 x 320 image size and the 500 x 500 template size are the same for every caller;
        // only the code id, user id and reward fields vary.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID(userId)//用户id,必传参数
                .setImageAcceptedSize(640, 320)//这个参数设置即可，不影响模板广告的size
                .setExpressViewAcceptedSize(500, 500) //期望模板广告view的size,单位dp
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，流畅不阻塞。
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onError(int code, String message) {
                // Failures are passed on as "code_message", for example code 7 with message "x"
                // becomes "7_x"; no statistic is recorded on this path.
                LogUtil.e("onError " + message);
                if (mAdRewardVideoListener != null) {
                    mAdRewardVideoListener.adFail(getAdSdkInfo(), requestCode, requestId, code + "_" + message);
                }
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is stored but nothing is reported, so the caller gets neither success
                // nor failure.
                mttRewardVideoAd = ttRewardVideoAd;
                if (mttRewardVideoAd != null) {
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adShow(getAdSdkInfo(), requestCode, requestId);
                            }
                            // The host is told about the show before code 3 is recorded; clicks
                            // follow the same order with code 5.
                            addStatistics(position, 3);
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adClick(getAdSdkInfo(), requestCode, requestId);
                            }
                            addStatistics(position, 5);

                        }

                        @Override
                        public void onAdClose() {
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adClose(getAdSdkInfo(), requestCode, requestId);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        // Video errors record 4 but send nothing to mAdRewardVideoListener.
                        @Override
                        public void onVideoError() {
                            addStatistics(position, 4);
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                            // Each verification becomes a one-element list holding the SDK's
                            // verify flag, amount and name; code and msg are not passed on, and
                            // code 12 is recorded whether rewardVerify is true or false.
                            List<RewardVideoBean> beans = new ArrayList<>();
                            beans.add(new RewardVideoBean(rewardVerify, rewardAmount, rewardName));
                            LogUtil.e("rewardVerify " + rewardVerify);
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adRewardVerify(getAdSdkInfo(), requestCode, requestId, beans);
                            }
                            addStatistics(position, 12);
                        }

                        @Override
                        public void onSkippedVideo() {
                            addStatistics(position, 6);
                            if (mAdRewardVideoListener != null) {
                                mAdRewardVideoListener.adSkip(getAdSdkInfo(), requestCode, requestId);
                            }
                        }
                    });
                    mttRewardVideoAd.setShowDownLoadBar(true);

                    // In main mode the ad is shown at once in mContext cast to Activity, right
                    // when the material loads, without waiting for onRewardVideoCached; adSuccess
                    // follows the show call. Otherwise the ad is wrapped with the context into a
                    // YYRewardVideoAd for the map entry.
                    if (isMain) {
                        mttRewardVideoAd.showRewardVideoAd((Activity) mContext);
                        if (mAdRewardVideoListener != null) {
                            mAdRewardVideoListener.adSuccess(getAdSdkInfo(), requestCode, requestId);
                        }
                        addStatistics(position, 11);
                    } else {
                        map.get(sort).setYYRewardVideoAd(new YYRewardVideoAd(mContext,mttRewardVideoAd));
                    }



                }
            }
        });
    }

    @Override
    public void destroy() {
        // Base-class cleanup runs first, then the ads held in this class's fields are released.
        super.destroy();

        // A single try block covers every release, so an exception from one release skips all the
        // later ones; it is printed and never thrown to the caller.
        try {
            if (mInteractionAd != null) {
                mInteractionAd.release();
            }
            // Null and empty lists are both skipped, which covers an ad kind that was never
            // loaded.
            if (mNativeAdlist != null && mNativeAdlist.size() > 0) {
                for (YoYoAd ttfeedad : mNativeAdlist) {
                    ttfeedad.release();
                }
            }

            if (mExpressAdlist != null && mExpressAdlist.size() > 0) {
                for (YoYoAd ttNativeExpress : mExpressAdlist) {
                    ttNativeExpress.release();
                }

            }
            if (mDrawExpresslist != null && mDrawExpresslist.size() > 0) {
                for (YoYoAd ttDrawFeedAd : mDrawExpresslist) {
                    ttDrawFeedAd.release();
                }
            }
            // The banner is an SDK object rather than a wrapper, so it is destroyed directly
            // instead of released.
            if (mTTBannerAd != null) {
                mTTBannerAd.destroy();
            }
            // Drops the activity taken from the banner listener, so this factory no longer holds a
            // reference to it.
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
