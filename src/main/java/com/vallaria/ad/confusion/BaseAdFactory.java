/*
 * Supplies the shared state and default behaviour for per-SDK ad factories: the context, one
 * optional listener per ad format, the strategy ids of configured positions, and a splash
 * countdown. Request methods here do nothing, so a subclass answers only the formats it overrides,
 * reporting results through the listener fields the caller set beforehand. The expected order is
 * setConfig and the listener setters, then a request; for splash ads a subclass calls initSkipBtn
 * once the ad shows, which drives adTick callbacks and ends in a single adDismissed, and destroy
 * stops the countdown.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener_;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdIconListener_;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.CircleBarView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseAdFactory implements IAdFactory_ {
    protected Context mContext;
    protected RewardVideoAD rewardVideoAD;
    protected IAdSplashListener mAdSplashListener;
    protected IAdBannerListener_ mAdBannerListener;
    protected IAdRewardVideoListener_ mAdRewardVideoListener;
    protected IAdVideoListener mIAdVideoListener;
    protected IAdInteractionListener mAdInteractionListener;
    protected IAdIconListener_ mAdIconListener;
    protected IAdView mAdView;
    private Disposable mSkipDisposable;
    /**
     * Maps ad position id to strategy id; filled by setConfig and read by addStatistics.
     */
    protected SparseArray<Long> adIds = new SparseArray<>();//广告策略id
    protected SparseArray<AdResult> map;
    protected int sort;
    protected boolean isMain = true;//默认是主厂商
    private boolean isDismiss;//开屏是否已关闭
    public String mUserId = "";
    public BaseAdFactory(Context context) {
        this.mContext = context;
    }
    public boolean isDestroyed() {
        // Treats a missing context as destroyed. Activity.isDestroyed is only consulted on API
        // levels above 17; lower levels rely on isFinishing alone. Non-Activity contexts count as
        // alive.
        if (Build.VERSION.SDK_INT > 17)
            return mContext == null ||
                    (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed()));//广告是否销毁
        else
            return mContext == null || (mContext instanceof Activity && ((Activity) mContext).isFinishing());//广告是否销毁
    }
    public SdkInfo getAdSdkInfo() {
        return new SdkInfo(getSdkVersion(), getSource());
    }
    /**
     * A null context or one that is neither an Activity nor an Application, such as a Service,
     * throws IllegalArgumentException.
     */
    public Context getApplication() {
        if (mContext instanceof Activity) {
            return ((Activity) mContext).getApplication();
        } else if (mContext instanceof Application) {
            return mContext;
        }
        throw new IllegalArgumentException("context must is Activity or Application");
    }

    @Override
    public void setConfig(SparseArray<AdResult> map, int sort) {
        // map is keyed by sort, and the entry at sort supplies the position-to-strategy pair.
        // Example: sort 1 with position 101 and strategy 555 records 101→555 and sets isMain
        // false, since only sort 0 is the main vendor. A missing entry throws inside the try and
        // is swallowed, leaving sort, map and isMain unchanged.
        try {
            adIds.put(map.get(sort).getAdPositionId(), map.get(sort).getAdId());
            isMain = sort == 0;
            this.sort = sort;
            this.map = map;
        }catch (Exception e){}

    }

    @Override
    public void setAdView(IAdView adView) {
        // Null arguments are ignored by this and every listener setter, so an already set listener
        // cannot be cleared this way.
        if (adView != null)
            this.mAdView = adView;
    }
    @Override
    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public void setAdBannerListener(IAdBannerListener_ adBannerListener) {
        if (adBannerListener != null)
            this.mAdBannerListener = adBannerListener;
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener adInteractionListener) {
        if (adInteractionListener != null)
            this.mAdInteractionListener = adInteractionListener;
    }

    @Override
    public void setAdSplashListener(IAdSplashListener adSplashListener) {
        if (adSplashListener != null)
            this.mAdSplashListener = adSplashListener;
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener_ adRewardVideoListener) {
        if (adRewardVideoListener != null)
            this.mAdRewardVideoListener = adRewardVideoListener;
    }

    @Override
    public void setAdVideoListener(IAdVideoListener adVideoListener) {
        if (adVideoListener != null)
            this.mIAdVideoListener = adVideoListener;
    }

    @Override
    public void setAdIconListener(IAdIconListener_ adIconListener) {
        if (adIconListener != null) {
            this.mAdIconListener = adIconListener;
        }
    }

    @Override
    public void getSplashAd(int sort, int adPositionId, String adId, ViewGroup viewGroup, View skipView, double wh) {

    }

    @Override
    public void getNativeAd(int sort, int adPositionId, long adId, int num, String key) {

    }

    @Override
    public void getExpressAd(int sort, int adPositionId, long adId, String key, int width, int height) {

    }

    @Override
    public void getDrawExpressAd(int sort, int adPositionId, long adId, String key, int width, int height) {

    }

    @Override
    public void getDrawNativeAd(int sort, int adPositionId, long adId, int num, String key) {

    }

    @Override
    public void getNativeAd2(int sort, int adPositionId, long adId, int num, String key) {

    }

    @Override
    public void getBanner(int sort, int adPositionId, long adId, String key, ViewGroup viewGroup, int width, int height) {

    }

    @Override
    public void getInteraction(int sort, int adPositionId, long adId, String key) {

    }

    @Override
    public void getIconAd(int sort, int adPositionId, long adId, String key, View view) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void getRewardVideo(int sort, int adPositionId, long adId, String key, String reward_name, String reward_amount, int userId) {

    }

    @Override
    public void destroy() {
        // Stops a running splash countdown so no adTick or adDismissed fires after the owner is
        // torn down.
        if (mSkipDisposable != null && !mSkipDisposable.isDisposed()) {
            mSkipDisposable.dispose();
        }
    }

    protected void splashDismiss(int sort) {
        splashDismiss(sort, false);
    }

    protected void splashDismiss(int sort, boolean byUser) {
        // isDismiss makes adDismissed fire at most once per countdown, whichever of the skip click
        // or the timer arrives first; initSkipBtn clears it.
        if (isDismiss) {
            return;
        }
        isDismiss = true;
        // The guard is set even when the listener is missing or the context is gone, so later
        // calls still do nothing.
        if (mAdSplashListener != null && !isDestroyed()) {
            mAdSplashListener.adDismissed(sort, byUser, new SdkInfo(getSdkVersion(), getSource()));
        }
    }

    /**
     * 广告倒计时
     *
     * @param sort       广告索引
     * @param adPosition 广告位
     * @param p          倒计时样式
     */
    protected void initSkipBtn(int sort, int adPosition, View p) {
        // Re-arms the one-shot dismiss guard for this splash; any previous countdown is disposed
        // below so two timers never race.
        isDismiss = false;
        p.setVisibility(View.VISIBLE);
        p.setOnClickListener(v -> {
            // Event 6 is reported for a user skip before dismissing with byUser true.
            addStatistics(adPosition, 6);
            splashDismiss(sort, true);
        });
        if (p instanceof CircleBarView) {
            ((CircleBarView) p).setProgressNum(100, 5000);
        }
        if (mSkipDisposable != null && !mSkipDisposable.isDisposed()) {
            mSkipDisposable.dispose();
        }
        // intervalRange emits 0 through 4, the first at once and then one per second, delivered on
        // the Android main thread. adTick receives 5 - aLong, i.e. 5, 4, 3, 2, 1; on the fifth
        // value (aLong 4, about four seconds in) the timer disposes itself and dismisses with
        // byUser false.
        mSkipDisposable = Observable.intervalRange(0, 5, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            if (mAdSplashListener != null) {
                mAdSplashListener.adTick(sort, new SdkInfo(getSdkVersion(), getSource()), p, 5 - aLong);
            }
            if (aLong > 3) {
                if (mSkipDisposable != null && !mSkipDisposable.isDisposed()) {
                    mSkipDisposable.dispose();
                }
                splashDismiss(sort);
            }
        });

    }

    /**
     * 上报广告统计事件
     *
     * @param adPositionId 广告位
     * @param pageEvent    事件类型
     */
    protected void addStatistics(int adPositionId, int pageEvent) {
        // Positions not recorded by setConfig report strategy id 0.
        AnalysisUtils.addStatistics(adPositionId, adIds.get(adPositionId, 0L), pageEvent);
    }
}
