/*
 * Adapts the Baidu mobile ads SDK to the shared BaseAdFactory contract. Each get* method builds
 * one Baidu ad object for a placement id, wires its SDK callbacks to the matching listener held by
 * the base class, and starts loading. Callbacks pass a fixed code per event to addStatistics and
 * null-check the listener before notifying it. When isMain is set, a loaded ad is shown or
 * delivered at once; otherwise it is stored in the base class's map entry keyed by the factory's
 * own sort field. A finished reward video is confirmed by a network call whose subscription is
 * held so destroy can cancel it.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.vallaria.ad.api.ApiManage;
import com.vallaria.ad.api.IAdApi;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.RewardVideoBean;
import com.vallaria.ad.confusion.BaseAdFactory;
import com.vallaria.ad.confusion.YYBannerAd;
import com.vallaria.ad.confusion.YYRewardVideoAd;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.Aes;
import com.vallaria.ad.utils.Sha256;
import com.vallaria.yoyoplat.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度广告工厂
 */
public class BaiduAdFactory extends BaseAdFactory {

    private static final String TAG = "BaiduAdFactory";
    /**
     * Kept in a field so the download callback can check isReady and show it, and so a non-main
     * load can wrap the same object in YYRewardVideoAd.
     */
    private RewardVideoAd mRewardVideoAd;
    /**
     * Subscription of the latest reward verification request; destroy disposes it so its callback
     * does not run after teardown.
     */
    private Disposable mRVDisposable;
    private final int adType = 1;
    /**
     * Held in a field because the anonymous listener calls showAd on this same object once its
     * material is ready.
     */
    private InterstitialAd interAd;

    public BaiduAdFactory(Context context) {
        super(context);
    }

    @Override
    public void getBaseSplashAd(int position, int sort, String adPlaceId, ViewGroup parent, View jumpView, double maxTimeout) {}

    /**
     * The SplashAd constructor both renders into parent and starts the request; no separate load
     * call follows.
     */
    @Override
    public void getSplashAd(int position, int sort, String adPlaceId, ViewGroup parent, View jumpView, double maxTimeout) {
        // 开屏单出接口
        new SplashAd(mContext, parent, new SplashLpCloseListener() {
            @Override
            public void onAdDismissed() {
                // Dismissal is handed to splashDismiss in the base class, which receives only
                // sort.
                splashDismiss(sort);
            }

            @Override
            public void onAdFailed(String s) {
                addStatistics(position,4);
                if (null != mAdSplashListener) {
                    mAdSplashListener.adFail(sort, getAdSdkInfo(), s);
                }
            }

            @Override
            public void onADLoaded() {}

            @Override
            public void onAdPresent() {
                addStatistics(position,3);
                if (null != mAdSplashListener) {
                    mAdSplashListener.adShow(sort, getAdSdkInfo());
                }
                // Skip handling is set up only after the ad is on screen, so a failed load leaves
                // jumpView untouched.
                initSkipBtn(sort,position ,jumpView);
            }

            @Override
            public void onAdClick() {
                addStatistics(position,5);
                if (null != mAdSplashListener) {
                    mAdSplashListener.adClick(sort, getAdSdkInfo());
                }
            }

            @Override
            public void onLpClosed() {}
        }, adPlaceId);
    }


    /**
     * Results arrive asynchronously in the listener below; the request itself only starts at
     * makeRequest at the end of the method.
     */
    @Override
    public void getNativeAd(int position, int sort, long startLoadTime, int adType, String adPlaceId) {
        BaiduNative baiduNative = new BaiduNative(mContext, adPlaceId, new BaiduNative.FeedLpCloseListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // An empty list is reported like onNativeFail but with the reason "no ad". For
                // example, three responses become three BaiduYoYoAd wrappers in the same order.
                int num = list.size();
                if (num > 0) {
                    List<YoYoAd> yoyoAds = new ArrayList<>(num);
                    for (NativeResponse response : list) {
                        BaiduYoYoAd bdYoYoAd = new BaiduYoYoAd(adPlaceId, response);
                        yoyoAds.add(bdYoYoAd);
                    }

                    if(isMain){
                        LogUtil.e("LogUtil","yoyo ad tt success main" );
                        // 主投
                        if (null !=mAdView){
                            mAdView.adSuccess(getAdSdkInfo(),sort,startLoadTime,yoyoAds);
                        }
                        addStatistics(position,11);
                    }else {
                        LogUtil.e("LogUtil","yoyo ad tt success" );
                        //副投
                        AdResult adResult = map.get(BaiduAdFactory.this.sort);
                        adResult.setList(yoyoAds);
                    }

                }else {
                    LogUtil.e("LogUtil","yoyo ad tt fail no ad" );
                    addStatistics(position,4);
                    if (null !=mAdView){
                        mAdView.adFail(getAdSdkInfo(),sort,startLoadTime,"no ad");
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                LogUtil.e("LogUtil","yoyo ad tt fail" );
                addStatistics(position,4);
                if (null !=mAdView){
                    // The enum constant name of the SDK error code becomes the failure reason
                    // text.
                    mAdView.adFail(getAdSdkInfo(),sort,startLoadTime,nativeErrorCode.name());
                }
            }

            @Override
            public void onAdClick(NativeResponse nativeResponse) {
                addStatistics(position,5);
                if (null !=mAdView){
                    // The clicked NativeResponse is not forwarded; null is passed in its place.
                    mAdView.onAdClick(getAdSdkInfo(),sort,startLoadTime,null);
                }
            }

            @Override
            public void onLpClosed() {
            }
        });

        // 设置广告请求属性
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(2)
                .build();
        // All outcomes of this request come back through the FeedLpCloseListener built above.
        baiduNative.makeRequest(requestParameters);
    }

    @Override
    public void getIconAd(int position, int sort, long startLoadTime, String adPlaceId, View viewContainer) {

    }

    /**
     * The banner view is created here but attached to bannerViewContainer only inside onAdReady,
     * sized by the width and height arguments through rllp.
     */
    @Override
    public void getBanner(int position,int sort, long startLoadTime, String adPlaceId, ViewGroup bannerViewContainer, int width ,int height) {
        //1.获取窗口管理类对象
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        //2.获取手机显示的参数
        DisplayMetrics metrics = new DisplayMetrics();
        //3.获取手机的参数到metrics里面
        manager.getDefaultDisplay().getMetrics(metrics);
        FrameLayout.LayoutParams rllp = new FrameLayout.LayoutParams(width,height);
        // 广告位id
        AdView adView = new AdView(mContext, adPlaceId);
        adView.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) {
                if(isMain){
                    if (null != mAdBannerListener){
                        mAdBannerListener.adSuccess(getAdSdkInfo(),sort,startLoadTime);
                    }
                    addStatistics(position,11);
                    // Existing children are removed first so a reload replaces the old banner
                    // instead of stacking on it, and the container becomes visible only once the
                    // ad is ready.
                    bannerViewContainer.removeAllViews();
                    bannerViewContainer.addView(adView, rllp);
                    bannerViewContainer.setVisibility(View.VISIBLE);
                }else {
                    AdResult adResult = map.get(BaiduAdFactory.this.sort);
                    // The view and its layout params are kept together so whoever takes the
                    // AdResult can attach it at the same size.
                    adResult.setYYBannerAd(new YYBannerAd(adView,rllp));
                }

            }

            public void onAdShow(JSONObject info) {
                addStatistics(position,3);
                if (null != mAdBannerListener){
                    mAdBannerListener.adShow(getAdSdkInfo(),sort,startLoadTime);
                }
            }
            public void onAdClick(JSONObject info) {
                addStatistics(position,5);
                if (null != mAdBannerListener){
                    mAdBannerListener.adClick(getAdSdkInfo(),sort,startLoadTime);
                }
            }
            public void onAdFailed(String reason) {
                addStatistics(position,4);
                if (null != mAdBannerListener){
                    mAdBannerListener.adFail(getAdSdkInfo(),sort,startLoadTime,reason);
                }
            }
            public void onAdSwitch() {}

            @Override
            public void onAdClose(JSONObject info) {
                if (null != mAdBannerListener){
                    mAdBannerListener.adDismissed(getAdSdkInfo(),sort,startLoadTime);
                }
            }
        });
    }

    @Override
    public void getInteraction(int position,int sort, long startLoadTime, String adPlaceId) {
        // The interstitial shows itself as soon as it is ready; mContext must be an Activity
        // because onAdReady casts it for showAd. Unlike the other formats, these callbacks send
        // nothing to addStatistics.
        interAd = new InterstitialAd(mContext, adPlaceId);
        interAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() { // 广告物料准备完毕后展示广告
                interAd.showAd((Activity) mContext);
            }
            @Override
            public void onAdPresent() { // 广告展示成功
                if (null != mAdInteractionListener){
                    mAdInteractionListener.adShow(getAdSdkInfo(),sort);
                }
            }
            public void onAdClick(InterstitialAd ad) {  // 广告展示点击
                ad.destroy(); // 释放当前InterstitialAd 资源
                if (null != mAdInteractionListener){
                    mAdInteractionListener.adClick(getAdSdkInfo(),sort);
                }
            }
            public void onAdFailed(String reason) {  // 广告物料获取失败，或广告展示失败
                if (null != mAdInteractionListener){
                    mAdInteractionListener.adFail(getAdSdkInfo(),sort,reason);
                }
            }
            public void onAdDismissed() { // 广告展示关闭
                if (null != mAdInteractionListener){
                    mAdInteractionListener.adDismissed(getAdSdkInfo(),sort);
                }
            }
        });
        // 调用loadAd()方法加载广告
        interAd.loadAd();
    }

    /**
     * Flow: load, then onVideoDownloadSuccess either shows the video (main) or stores it
     * (secondary); when playback completes, a server call checks the reward before adRewardVerify
     * fires.
     */
    @Override
    public void getRewardVideo(int position, int sort, long startLoadTime, String adPlaceId, String userId, String rewardName, int rewardCount) {
        // 加载激励视频广告
        mRewardVideoAd = new RewardVideoAd(mContext, adPlaceId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdShow() {
                if (null != mAdRewardVideoListener){
                    mAdRewardVideoListener.adShow(getAdSdkInfo(),sort,startLoadTime);
                }
                addStatistics(position,3);
            }

            @Override
            public void onAdClick() {
                if (null != mAdRewardVideoListener){
                    mAdRewardVideoListener.adClick(getAdSdkInfo(),sort,startLoadTime);
                }
                addStatistics(position,5);
            }

            @Override
            public void onAdClose(float v) {
                if (null != mAdRewardVideoListener){
                    mAdRewardVideoListener.adClose(getAdSdkInfo(),sort,startLoadTime);
                }
            }

            @Override
            public void onAdFailed(String s) {
                addStatistics(position,4);
                if (null != mAdRewardVideoListener){
                    mAdRewardVideoListener.adFail(getAdSdkInfo(),sort,startLoadTime,s);
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                if(isMain){
                    // The show is attempted only when the SDK reports the ad ready, but adSuccess
                    // and the statistic are sent after this check either way.
                    if (null != mRewardVideoAd && mRewardVideoAd.isReady()) {
                        mRewardVideoAd.show();
                    }
                    if (null != mAdRewardVideoListener){
                        mAdRewardVideoListener.adSuccess(getAdSdkInfo(),sort,startLoadTime);
                    }
                    addStatistics(position,11);
                }else {
                    AdResult adResult = map.get(BaiduAdFactory.this.sort);
                    adResult.setYYRewardVideoAd(new YYRewardVideoAd(mRewardVideoAd));
                }


            }

            @Override
            public void onVideoDownloadFailed() {
                // A download failure notifies the listener but, unlike onAdFailed, records no
                // statistic.
                if (null != mAdRewardVideoListener){
                    mAdRewardVideoListener.adFail(getAdSdkInfo(),sort,startLoadTime,"VideoDownloadFailed");
                }
            }

            @Override
            public void playCompletion() {
                // A fresh random nonce per completion. The request sends the user id, the nonce,
                // and a SHA-256 of the Aes.getRK value joined to the nonce with a colon, so each
                // signature is tied to its nonce.
                final String nonce = UUID.randomUUID().toString();
                // Network work runs on the io scheduler and results are delivered on the main
                // thread, so listener calls happen on the UI thread; request errors are only
                // logged.
                mRVDisposable = ApiManage.getInstance().getApi("https://api.reward-service.example/ad-api/", IAdApi.class, false)
                        .getRewardVideo(userId,nonce,
                                Sha256.getSHA256(Aes.getRK(mContext)+":"+nonce))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((String s) -> {
                                    try {
                                        // The response must be a JSON object with a boolean
                                        // isValid. Malformed or missing data throws JSONException,
                                        // which is only printed, so no reward callback or
                                        // statistic follows.
                                        JSONObject jb = new JSONObject(s);
                                        boolean isValid = jb.getBoolean("isValid");
                                        List<RewardVideoBean> rewardVideoBeans = new ArrayList<>();
                                        // Only the validity flag comes from the server; the name
                                        // and count come from this method's arguments. For
                                        // example, isValid true with rewardCount 10 yields one
                                        // bean (true, 10, rewardName).
                                        rewardVideoBeans.add(new RewardVideoBean(isValid, rewardCount, rewardName));
                                        if (null != mAdRewardVideoListener){
                                            mAdRewardVideoListener.adRewardVerify(getAdSdkInfo(),sort,startLoadTime,rewardVideoBeans);
                                        }
                                        addStatistics(position,12);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                , error -> Log.e(TAG,error.getMessage()));
            }
        }, false);
        // Nothing is shown here; display happens from onVideoDownloadSuccess after the video has
        // downloaded.
        mRewardVideoAd.load();
    }

    @Override
    public void getExpressAd(int position, int sort, long startLoadTime, String adPlaceId,int leftMargin, int width) {}

    @Override
    public String getSdkVersion() {
        return "";
    }
    @Override
    public String getSource() {
        return "BAIDU";
    }

    @Override
    public void destroy() {
        // Base teardown runs first, then any in-flight reward verification is cancelled so its
        // callback cannot reach a released listener; exceptions from disposing are printed and
        // swallowed.
        super.destroy();
        try {
            if (null != mRVDisposable && !mRVDisposable.isDisposed()){
                mRVDisposable.dispose();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
