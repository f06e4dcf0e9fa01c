package com.meizu.flyme.wallet.card.util;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide cache of loaded native ads, one list per ad configuration (AdConfigBean id), so
 * an ad loaded ahead of time (e.g. while a scan runs) shows at once on the next page.
 */
public class NativeAdCacheManager {
    private static final String TAG = "NativeAdCacheManager";

    /** how long saved ads stay usable: 30 minutes */
    private static final long AD_VALID_TIME = 30 * 60 * 1000;

    private final Map<Integer, CacheEntry> mCache = new HashMap<>();
    /** a top ad load without an answer after this long no longer blocks a new one: 30 s */
    private static final long AD_REQUEST_TIMEOUT = 30 * 1000;

    private NativeAdPresenter mTopAdPresenter;
    private AdConfigBean mTopAdConfigBean;
    private boolean mIsRequestTopAd;
    private long mTopAdRequestTime;

    private static class CacheEntry {
        final List<YoYoAd> adList;
        final long saveTime;

        CacheEntry(List<YoYoAd> adList, long saveTime) {
            this.adList = adList;
            this.saveTime = saveTime;
        }
    }

    private static class NativeAdCacheManagerHolder {
        private static NativeAdCacheManager mInstance = new NativeAdCacheManager();
    }

    public static NativeAdCacheManager getInstance() {
        return NativeAdCacheManagerHolder.mInstance;
    }

    /**
     * Keeps a copy of the ads loaded for this configuration, replacing the earlier ones.
     */
    public synchronized void saveAd(AdConfigBean adConfigBean, List<YoYoAd> adList) {
        if (adConfigBean == null || adList == null || adList.isEmpty()) {
            return;
        }
        mCache.put(adConfigBean.getId(), new CacheEntry(new ArrayList<>(adList), DZUtils.getCurrentTime()));
    }

    /**
     * The ads saved for this configuration within the last 30 minutes (left in the cache), or
     * null.
     */
    public List<YoYoAd> getAdCache(AdConfigBean adConfigBean) {
        return getAdCache(adConfigBean, AD_VALID_TIME);
    }

    /**
     * The ads saved for this configuration within the last validTime ms (left in the cache), or
     * null. Older ads are dropped.
     */
    public synchronized List<YoYoAd> getAdCache(AdConfigBean adConfigBean, long validTime) {
        if (adConfigBean == null) {
            return null;
        }
        CacheEntry entry = mCache.get(adConfigBean.getId());
        if (entry == null) {
            return null;
        }
        long age = DZUtils.getCurrentTime() - entry.saveTime;
        if (age < 0 || age > validTime) {
            mCache.remove(adConfigBean.getId());
            return null;
        }
        return new ArrayList<>(entry.adList);
    }

    /**
     * As {@link #getAdCache(AdConfigBean)}, and takes the ads out of the cache so they show only
     * once.
     */
    public synchronized List<YoYoAd> removeAdCache(AdConfigBean adConfigBean) {
        List<YoYoAd> adList = getAdCache(adConfigBean);
        if (adList != null) {
            mCache.remove(adConfigBean.getId());
        }
        return adList;
    }

    /**
     * Loads the top ad of the security feed (ad place 11, scene "4") into the cache, unless ads
     * for it are cached, a load is running, or its configuration does not allow one now.
     */
    public void requestSecurityTopAdIfNeed() {
        final AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "4");
        if (!ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            return;
        }
        List<YoYoAd> adList = getAdCache(adConfigBean);
        synchronized (this) {
            long now = DZUtils.getCurrentTime();
            if ((adList != null && adList.size() > 0)
                    || (mIsRequestTopAd && Math.abs(now - mTopAdRequestTime) < AD_REQUEST_TIMEOUT)) {
                Log.d(TAG, "requestSecurityTopAdIfNeed not need request");
                return;
            }
            mIsRequestTopAd = true;
            mTopAdRequestTime = now;
            mTopAdConfigBean = adConfigBean;
        }
        if (adConfigBean.getRequestTimeInterval() > 0) {
            SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                    DZUtils.getCurrentTime(), "common");
        }
        if (mTopAdPresenter == null) {
            mTopAdPresenter = new NativeAdPresenter(InitApp.getAppContext(), new NativeAdContract.View() {
                @Override
                public void loadAd(boolean success, List<YoYoAd> ads, String errMsg) {
                    Log.d(TAG, "requestSecurityTopAdIfNeed loadAd success = " + success + ", msg = " + errMsg);
                    AdConfigBean configBean;
                    synchronized (NativeAdCacheManager.this) {
                        configBean = mTopAdConfigBean;
                        mIsRequestTopAd = false;
                    }
                    if (success && configBean != null && ads != null && ads.size() > 0) {
                        int times = (int) SPUtils.get(InitApp.getAppContext(),
                                "ShowAdTimes_" + configBean.getId(), 0, "common");
                        SPUtils.put(InitApp.getAppContext(), "ShowAdTimes_" + configBean.getId(),
                                Math.max(times, 0) + 1, "common");
                        saveAd(configBean, ads);
                    }
                }

                @Override
                public void onAdClick() {
                }

                @Override
                public <X> AutoDisposeConverter<X> bindAutoDispose() {
                    return null;
                }
            });
        }
        mTopAdPresenter.requestAd(adConfigBean.getAdId(), (System.currentTimeMillis() + "").hashCode(), 1);
    }
}
