/*
 * Picks and drives the ad sources for one ad slot. Each request asks AdManage for the slot's
 * source configs, orders them by a weighted random draw in getAdByWeight, and hands each chosen
 * source id to getIAdFactory_, which returns a cached factory for that source. Splash, express,
 * banner, interaction and reward requests start the first source and, if it fails, try the second
 * before reporting failure to the listener stored by the matching setter; icon and base-splash
 * requests go through getAdFactoryImpl, which starts every ordered source. Express and reward
 * requests also post a timeout on mHandler; a request id in mRespHashMap marks a request as open,
 * and removeCallback cancels the timeout, drops the id and resets the shared map and errors. If
 * AdManage reports failure, an EmptyAdFactory takes the request, and listeners and the user id
 * must be set before a get call because they are read when the sources start and call back.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.vallaria.ad.baidu.BaiduAdFactory;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.gdt.GDTAdFactory;
import com.vallaria.ad.main.AdFactoryListener;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdBannerListener_;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdFactoryListener;
import com.vallaria.ad.main.IAdFactory_;
import com.vallaria.ad.main.IAdIconListener_;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.IAdRewardVideoListener_;
import com.vallaria.ad.main.IAdSource;
import com.vallaria.ad.main.IAdSplashListener;
import com.vallaria.ad.main.IAdVideoListener;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.service.RequestService;
import com.vallaria.ad.tencent.TencentAdFactory;
import com.vallaria.ad.toutiao.TouTiaoAdFactory;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.ad.yoyo.YYAdFactory;
import com.vallaria.ad.yoyoplat.YPFactory;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Per-request state lives in fields: mRunnable, map and errors are replaced by each new request
 * and reset by removeCallback, while mRespHashMap keeps one entry for each request id still open.
 */
public class AdFactory implements IAdFactory {
    private final String TAG = AdFactory.class.getSimpleName();
    private Context mContext;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this object; timeouts run on that thread, and construction needs a thread that has a
     * Looper.
     */
    private Handler mHandler;
    /**
     * The single pending timeout. getExpressAd and getRewardVideo each replace it,
     * getAdFactoryImpl posts whatever it holds, and removeCallback cancels and clears it, so only
     * the runnable held at that moment can be cancelled through it.
     */
    private Runnable mRunnable;
    /**
     * Source factories created on first use by getIAdFactory_ and reused by every later request;
     * destroy calls destroy on each of these six that exists.
     */
    private BaiduAdFactory mBaiduAdFactory;
    private TencentAdFactory mTencentAdFactory;
    private TouTiaoAdFactory mTouTiaoAdFactory;
    private GDTAdFactory mGDTAdFactory;
    private YYAdFactory mYYAdFactory;
    private YPFactory mYPFactory;
    /**
     * Fallback for a failed config lookup, for unknown source ids and for source 3 when no
     * TTAdNative was given.
     */
    private EmptyAdFactory mEmptyAdFactory;
    /**
     * Results of the current request keyed by each source's sort order, where the first weighted
     * pick has sort 0. A fresh array is built for each request and by removeCallback, entries
     * start with a null ad list, and the array is handed to each source through setConfig; the
     * timeouts later read ads back from its entries.
     */
    protected SparseArray<AdResult> map = new SparseArray<>();
    /**
     * Failure text per requestCode, grown by appending each new error after a newline; the express
     * and reward timeouts report it, and removeCallback empties it.
     */
    private SparseArray<String> errors = new SparseArray<>();
    /**
     * Passed to each source factory with setUserId before that source is started.
     */
    public String mUserId;
    /**
     * Caller listeners, read when callbacks arrive rather than when a request starts. Most
     * forwards check them for null first, but some splash and banner forwards call them without a
     * check, so those listeners must be set before the matching request.
     */
    private IAdSplashListener mAdSplashListener;
    private IAdView mAdView;
    private IAdRewardVideoListener mAdRewardVideoListener;
    private IAdIconListener_ mAdIconListener;
    private IAdBannerListener mAdBannerListener;
    private IAdInteractionListener mAdInteractionListener;
    private IAdVideoListener mAdVideoListener;

    /**
     * Only source 3 uses it; with the one-argument constructor it stays null.
     */
    private TTAdNative mTTAdBean;

    /**
     * Leaves mTTAdBean null; use the two-argument constructor when the configs can name source 3.
     */
    public AdFactory(Context context) {
        mContext = context;
        mHandler = new Handler();
    }

    /**
     * Keeps the TTAdNative so getIAdFactory_ can build the source 3 factory from it on first use.
     */
    public AdFactory(Context context, TTAdNative ttAdNative) {
        mContext = context;
        mTTAdBean = ttAdNative;
        mHandler = new Handler();
    }

    /**
     * These setters only store the value; it is read later, when a source starts or calls back, so
     * replacing a listener also changes where callbacks of requests already running are delivered.
     */
    @Override
    public void setAdView(IAdView adView) {
        this.mAdView = adView;
    }

    @Override
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public void setAdBannerListener(IAdBannerListener adBannerListener) {
        mAdBannerListener = adBannerListener;
    }

    @Override
    public void setAdInteractionListener(IAdInteractionListener adInteractionListener) {
        mAdInteractionListener = adInteractionListener;
    }

    @Override
    public void setAdSplashListener(IAdSplashListener listener) {
        this.mAdSplashListener = listener;
    }

    @Override
    public void setAdRewardVideoListener(IAdRewardVideoListener adRewardVideoListener) {
        mAdRewardVideoListener = adRewardVideoListener;
    }

    @Override
    public void setAdIconListener(IAdIconListener_ adIconListener) {
        mAdIconListener = adIconListener;
    }

    @Override
    public void setAdVideoListener(IAdVideoListener adVideoListener) {
        mAdVideoListener = adVideoListener;
    }

    /**
     * 判断配置广告源类, 根据顺序进行请求
     *
     * @param skipView     跳过按钮
     * @param imgHeightPer 高度所占百分比
     */
    @Override
    public void getBaseSplashAd(int position, int requestCode, ViewGroup adsParent, View skipView,
                                double imgHeightPer) {
        // Every ordered source is started at once through getAdFactoryImpl, each with its own
        // place id; no request id or timeout of its own is registered here.
        getAdFactory(position, new AdFactoryListener() {
            @Override
            public void onAdFactory(IAdFactory_ iAdFactory_, String placeId) {
                iAdFactory_.getBaseSplashAd(position, requestCode, placeId, adsParent, skipView, imgHeightPer);
            }
        });
    }

    /**
     * A flushTime of 0 means no deadline, so the fallback to a second source is never cut off by
     * time.
     */
    @Override
    public void getSplash(int position, int requestCode, ViewGroup adsParent, View skipView, double imgHeightPer) {
        getSplash(position, requestCode, adsParent, skipView, imgHeightPer, 0L);
    }

    /**
     * Tries the first weighted source and, if it fails, the second, as long as flushTime, a
     * System.currentTimeMillis() deadline that zero or a negative value disables, has not passed.
     * No request id or timeout is used; results reach mAdSplashListener through SplashAdapter
     * wrappers that also record a show statistic with the source's ad id.
     */
    @Override
    public void getSplash(int position, int requestCode, ViewGroup adsParent,
                          View skipView, double imgHeightPer, long flushTime) {
        LogUtil.e(TAG, "start splash ad");
        // Recorded once per call, before the configs arrive; a config failure later adds (-2, 8)
        // and a final failure (-3, 14), the same calls the other request kinds make.
        AnalysisUtils.addStatistics(position, -1, 1);

        // Asynchronous: success receives the slot's source configs, while fail hands the request
        // to EmptyAdFactory.
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> adConfigListBeans) {
                // 这里开始执行广告源切换
                map = new SparseArray<>();
                List<AdConfigListBean> result = new ArrayList<>();
                // getAdByWeight moves every config out of adConfigListBeans into result in
                // weighted random order, leaving the input list empty; result.get(0) is tried
                // first and result.get(1) is the only fallback.
                getAdByWeight(adConfigListBeans, result, adConfigListBeans.size());
                if (result.size() > 0) {
                    LogUtil.d(TAG, "success adConfigListBeans size = " + result.size());
                    AdConfigListBean adConfigListBean = result.get(0);
                    Log.e("SplashActivity splash", "adConfigListBean :" + adConfigListBean.toString());
                    Log.e("SplashActivity", "开始请求广告源：" + adConfigListBean.getAdSourceId());
                    // Cached per source id, so a source named twice in result gets the same
                    // instance both times.
                    IAdFactory_ factory_ = getIAdFactory_(adConfigListBean.getAdSourceId());
                    factory_.setUserId(mUserId);
                    // Without a splash listener no wrapper is installed, so neither the show
                    // statistic nor the fallback to a second source happens.
                    if (mAdSplashListener != null)
                        factory_.setAdSplashListener(new SplashAdapter(mAdSplashListener) {
                            @Override
                            public void adShow(int sdkType, SdkInfo sdkInfo) {
                                super.adShow(sdkType, sdkInfo);
                                AnalysisUtils.addStatistics(position, adConfigListBean.getAdId(), 11);
                            }

                            @Override
                            public void adFail(int sdkType, SdkInfo sdkInfo, String err) {
                                // Worked case: flushTime is set to now plus 3000 ms and there are
                                // two configs. If the first source fails 1000 ms later, the second
                                // source is tried; if the failure comes after 3500 ms, the else
                                // branch reports it instead. With flushTime 0 the time test is
                                // always true.
                                if (result.size() > 1 && (flushTime <= 0 || System.currentTimeMillis() < flushTime)) {
                                    AdConfigListBean adConfigListBean1 = result.get(1);
                                    Log.e("SplashActivity", "请求失败，开始请求广告源：" + adConfigListBean1.getAdSourceId());
                                    IAdFactory_ factory_ = getIAdFactory_(adConfigListBean1.getAdSourceId());
                                    factory_.setAdSplashListener(new SplashAdapter(mAdSplashListener) {
                                        @Override
                                        public void adShow(int sdkType, SdkInfo sdkInfo) {
                                            super.adShow(sdkType, sdkInfo);
                                            AnalysisUtils.addStatistics(position, adConfigListBean1.getAdId(), 11);
                                        }

                                        @Override
                                        public void adFail(int sdkType, SdkInfo sdkInfo, String err) {
                                            // The second source's failure goes straight to the
                                            // caller; no third config is tried.
                                            mAdSplashListener.adFail(sdkType, sdkInfo, err);
                                            AnalysisUtils.addStatistics(position, -3, 14);
                                        }
                                    });
                                    factory_.getSplashAd(position, sdkType, adConfigListBean1.getAdPlaceId(),
                                            adsParent, skipView, imgHeightPer);
                                } else {
                                    Log.e("SplashActivity",
                                            result.size() > 1 ? "请求失败，但是已经超时，不再请求下一个" : "请求失败，但是没有其他广告源");
                                    // Reached with a single config, or when the deadline has
                                    // already passed.
                                    mAdSplashListener.adFail(sdkType, sdkInfo, err);
                                    AnalysisUtils.addStatistics(position, -3, 14);
                                }
                            }
                        });
                    // The wrapper is installed before the request starts, so a source that answers
                    // synchronously still reaches it.
                    factory_.getSplashAd(position, requestCode, adConfigListBean.getAdPlaceId(),
                            adsParent, skipView, imgHeightPer);
                }
            }

            @Override
            public void fail(int errorCode, long adId, String adPlaceId) {
                AnalysisUtils.addStatistics(position, -2, 8);
                // Created lazily and shared with the fallback cases in getIAdFactory_; it receives
                // the caller's splash listener and the place id from the fail callback.
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                mEmptyAdFactory.setAdSplashListener(mAdSplashListener);
                mEmptyAdFactory.getSplashAd(position, requestCode, adPlaceId, adsParent, skipView, imgHeightPer);
            }
        });
    }

    /**
     * Requests native, express or draw ads for a slot, with one fallback source and a timeout. The
     * first outcome wins: the wrapper's adSuccess and adFail act only while requestId is in
     * mRespHashMap, and whichever path finishes the request removes it, so later answers are only
     * logged.
     */
    @Override
    public void getExpressAd(int position, int requestCode, int size, int width) {
        // Tags every callback of this request and keys its open entry in mRespHashMap.
        long requestId = getRequestId(requestCode);
        LogUtil.e(TAG, "getExpressAd");

        // Timeout body, posted once the configs have arrived and the first source was started. It
        // scans map for an entry whose ad list is non-null and reports that list as success;
        // otherwise it reports failure with the text from errors for requestCode, or "TimeOut".
        // Both ways end the request.
        mRunnable = () -> {
            LogUtil.e(TAG, "getExpressAd runnable");
            // The loop index goes to SparseArray.get, which takes a key; keys here are sort orders
            // starting at 0, so with entries 0 and 1 index and key coincide.
            for (int index = 0; index < map.size(); index++) {
                AdResult item = map.get(index);
                List<YoYoAd> ads = item.getList();
                if (ads != null) {
                    AnalysisUtils.addStatistics(position, map.get(index).getAdId(), 11);
                    // The SdkInfo is rebuilt from the first ad's version and source name because
                    // the timeout has no callback SdkInfo of its own.
                    mAdView.adSuccess(new SdkInfo(ads.get(0).getSdkVersion(), ads.get(0).getSourceName()), requestCode, requestId, ads);
                    // Once the id is gone, a late adSuccess or adFail from the source is only
                    // logged.
                    mRespHashMap.remove(requestId);
                    removeCallback(requestId);
                    return;
                }
            }
            LogUtil.e(TAG, "yoyo ad fail by TimeOut");
            // sdkInfo is null because no source reported this failure.
            mAdView.adFail(null, requestCode, requestId, StringUtil.notNull(errors.get(requestCode), "TimeOut"));
            AnalysisUtils.addStatistics(position, -3, 14);
            mRespHashMap.remove(requestId);
            removeCallback(requestId);
        };

        AnalysisUtils.addStatistics(position, -1, 1);
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> adConfigListBeans) {
                List<AdConfigListBean> result = new ArrayList<>();
                // Same weighted ordering as getSplash; only the first two entries are ever
                // requested.
                getAdByWeight(adConfigListBeans, result, adConfigListBeans.size());
                // Reset after ordering so this request starts with an empty result map.
                map = new SparseArray<>();
                if (result.size() > 0) {
                    // Marks the request open; only the presence of the key is checked, not its
                    // value.
                    mRespHashMap.put(requestId, 1);
                    AdConfigListBean bean = result.get(0);
                    if (bean != null) {
                        Log.e(TAG, "getExpressAd 开始请求广告源：" + bean.getAdSourceId() + ",  requestCode = " + requestCode);
                        IAdFactory_ factory_ = getIAdFactory_(bean.getAdSourceId());
                        // The entry's key is the bean's sort, 0 for the first pick, and its ad
                        // list starts as null.
                        map.append(bean.getSort(), new AdResult(bean.getAdSourceId(), bean.getAdId(), position, null));
                        // The index passed is 0 here, whereas getAdFactoryImpl passes each bean's
                        // own sort.
                        factory_.setConfig(map, 0);
                        factory_.setUserId(mUserId);
                        // Wrapper that gates the source's callbacks on this request still being
                        // open and adds the fallback. Its callbacks ignore the id the source
                        // passes and use this request's requestId.
                        factory_.setAdView(new IAdView() {
                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int requestCode, long id, List<YoYoAd> adBeans) {
                                // False once the timeout or an earlier answer has ended the
                                // request.
                                if (mRespHashMap.containsKey(requestId)) {
                                    Log.e(TAG, "getExpressAd adSuccess requestCode = " + requestCode + ", requestId = " + requestId);
                                    if (mAdView != null)
                                        mAdView.adSuccess(sdkInfo, requestCode, requestId, adBeans);
                                    // Cancels the timeout and ends the request, so the timeout
                                    // cannot report a second outcome.
                                    removeCallback(requestId);
                                } else {
                                    Log.d(TAG, "getExpressAd adSuccess but timeout requestCode = " + requestCode + ", requestId = " + requestId);
                                }
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int requestCode, long id, String error) {
                                Log.e(TAG, "getExpressAd 请求失败 requestCode = " + requestCode + ", err = " + error);
                                // A failure arriving after the request ended is dropped after
                                // logging.
                                if (mRespHashMap.containsKey(requestId)) {
                                    // Only result.get(1) is tried. The request stays open while
                                    // the second source runs, so the timeout still covers it.
                                    if (result.size() > 1) {
                                        AdConfigListBean bean = result.get(1);
                                        if (bean != null) {
                                            Log.d(TAG, "getExpressAd 请求失败，开始请求广告源：" + bean.getAdSourceId());
                                            IAdFactory_ factory_ = getIAdFactory_(bean.getAdSourceId());
                                            // Appending sort 1 after sort 0 keeps the keys
                                            // ascending, and the first source's entry stays in map
                                            // for the timeout scan.
                                            map.append(bean.getSort(), new AdResult(bean.getAdSourceId(), bean.getAdId(), position, null));

                                            factory_.setConfig(map, 0);
                                            factory_.setUserId(mUserId);

                                            // Second-level wrapper: there is no further fallback,
                                            // and its failure ends the request.
                                            factory_.setAdView(new IAdView() {
                                                @Override
                                                public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> adBeans) {
                                                    // Here the parameter named requestId hides the outer
                                                    // one, so the open check and removeCallback use the
                                                    // id the source passes back.
                                                    if (mRespHashMap.containsKey(requestId)) {
                                                        Log.d(TAG, "getExpressAd adSuccess requestCode = " + requestCode + ", requestId = " + requestId);
                                                        if (mAdView != null)
                                                            mAdView.adSuccess(sdkInfo, requestCode, requestId, adBeans);
                                                        removeCallback(requestId);
                                                    } else {
                                                        Log.d(TAG, "getExpressAd adSuccess but timeout requestCode = " + requestCode + ", requestId = " + requestId);
                                                    }
                                                }

                                                @Override
                                                public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                                                    Log.e(TAG, "getExpressAd 请求失败 requestCode = " + requestCode + ", err = " + error);
                                                    if (mRespHashMap.containsKey(requestId)) {
                                                        if (mAdView != null)
                                                            mAdView.adFail(sdkInfo, requestCode, requestId, error);
                                                        removeCallback(requestId);
                                                    }
                                                }

                                                @Override
                                                public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    if (mAdView != null) mAdView.adShow(sdkInfo, requestCode, requestId);
                                                }

                                                @Override
                                                public void onAdClick(SdkInfo sdkInfo,int requestCode, long requestId, View view) {
                                                    if (mAdView != null) mAdView.onAdClick(sdkInfo,requestCode, requestId, view);
                                                }
                                            });

                                            // Same positionType dispatch as for the first source
                                            // below, using the fallback config's type.
                                            int positionType = bean.getPositionType();
                                            if (positionType == 1) {
                                                factory_.getNativeAd(position, requestCode, requestId, size,
                                                        bean.getAdPlaceId());
                                            } else if (positionType == 2) {
                                                factory_.getExpressAd(position, requestCode, requestId, bean.getAdPlaceId(),
                                                        size, width);
                                            } else if (positionType == 4) {
                                                factory_.setAdVideoListener(mAdVideoListener);
                                                factory_.getDrawExpressAd(position, requestCode, requestId, bean.getAdPlaceId(),
                                                        size, width);
                                            } else {
                                                factory_.getNativeAd2(position, requestCode, requestId, size,
                                                        bean.getAdPlaceId());
                                            }
                                        }
                                    } else {
                                        // No second config, so the first failure is final.
                                        if (mAdView != null)
                                            mAdView.adFail(sdkInfo, requestCode, requestId, error);
                                        removeCallback(requestId);
                                    }
                                }
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int requestCode, long id) {
                                // Show and click carry this request's id rather than the source's
                                // and are forwarded even after the request has ended.
                                if (mAdView != null) mAdView.adShow(sdkInfo, requestCode, requestId);
                            }

                            @Override
                            public void onAdClick(SdkInfo sdkInfo,int requestCode, long id, View view) {
                                if (mAdView != null) mAdView.onAdClick(sdkInfo,requestCode, requestId, view);
                            }
                        });

                        // positionType chooses the request form: 1 is native, 2 express, 4 draw
                        // express, which also receives mAdVideoListener, and any other value uses
                        // getNativeAd2.
                        int positionType = bean.getPositionType();
                        if (positionType == 1) {
                            factory_.getNativeAd(position, requestCode, requestId, size,
                                    bean.getAdPlaceId());
                        } else if (positionType == 2) {
                            factory_.getExpressAd(position, requestCode, requestId, bean.getAdPlaceId(),
                                    size, width);
                        } else if (positionType == 4) {
                            factory_.setAdVideoListener(mAdVideoListener);
                            factory_.getDrawExpressAd(position, requestCode, requestId, bean.getAdPlaceId(),
                                    size, width);
                        } else {
                            factory_.getNativeAd2(position, requestCode, requestId, size,
                                    bean.getAdPlaceId());
                        }
                    }
                }

                // Posted after the source is started: if the source already answered
                // synchronously, removeCallback has set mRunnable to null and nothing is posted.
                // With an empty result no source starts, and the timeout reports the failure. The
                // delay comes from AdLocalSourceRecord.getOvertime.
                if (mRunnable != null)
                    mHandler.postDelayed(mRunnable, AdLocalSourceRecord.getOvertime(mContext));
            }

            @Override
            public void fail(int errorCode, long adId, String adPlaceId) {
                // Config failure: EmptyAdFactory answers through the caller's IAdView with its
                // native request, and no timeout is posted.
                AnalysisUtils.addStatistics(position, -2, 8);
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                mEmptyAdFactory.setAdView(mAdView);
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.getNativeAd(position, requestCode, requestId, size, adPlaceId);
            }
        });
    }

    /**
     * Banner request with one fallback and no timeout of its own. Each source's failure text is
     * collected in errors for requestCode; success is forwarded without an open check and ends the
     * request.
     */
    @Override
    public void getBanner(int position, int requestCode, ViewGroup adParentView,
                          int bannerWidth, int bannerHeight) {
        long requestId = getRequestId(requestCode);

        AnalysisUtils.addStatistics(position, -1, 1);
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> adConfigListBeans) {
                List<AdConfigListBean> result = new ArrayList<>();
                getAdByWeight(adConfigListBeans, result, adConfigListBeans.size());
                map = new SparseArray<>();
                if (result.size() > 0) {
                    // Open marker checked only by adFail; adSuccess forwards regardless of it.
                    mRespHashMap.put(requestId, 1);
                    AdConfigListBean bean = result.get(0);
                    if (bean != null) {
                        Log.d(TAG, "getBanner 开始请求广告源：" + bean.getAdSourceId());
                        IAdFactory_ factory_ = getIAdFactory_(bean.getAdSourceId());
                        map.append(bean.getSort(), new AdResult(bean.getAdSourceId(), bean.getAdId(), position, null));

                        factory_.setConfig(map, 0);
                        factory_.setUserId(mUserId);

                        // Turns the source's callbacks, which carry a request id, into the
                        // caller's IAdBannerListener calls, which do not.
                        factory_.setAdBannerListener(new IAdBannerListener_() {
                            @Override
                            public Activity getActivity() {
                                return mAdBannerListener.getActivity();
                            }

                            @Override
                            public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String msg) {
                                mAdBannerListener.adDislikeSelected(sdkInfo, requestCode, msg);
                            }

                            @Override
                            public void adShow(SdkInfo sdk, int requestCode, long requestId) {
                                Log.d(TAG, "getBanner adShow requestCode = " + requestCode);
                                if (mAdBannerListener != null) mAdBannerListener.adShow(sdk, requestCode);
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                Log.d(TAG, "getBanner adClick requestCode = " + requestCode);
                                if (mAdBannerListener != null) mAdBannerListener.adClick(sdkInfo, requestCode);
                            }

                            @Override
                            public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
                                Log.d(TAG, "getBanner adDismissed requestCode = " + requestCode);
                                if (mAdBannerListener != null) mAdBannerListener.adDismissed(sdkInfo, requestCode);
                            }

                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                                Log.d(TAG, "getBanner adSuccess requestCode = " + requestCode);
                                if (mAdBannerListener != null) mAdBannerListener.adSuccess(sdkInfo, requestCode);
                                // The id here is the one the source passes; removing it makes
                                // later failures for it ignored, and the reset also clears map and
                                // errors.
                                removeCallback(requestId);
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                                Log.d(TAG, "getBanner adFail requestCode = " + requestCode + ", err = " + error);

                                // This requestId is the parameter the source passes, and the check
                                // drops failures that come after the request ended.
                                if (mRespHashMap.containsKey(requestId)) {
                                    // The new failure text is added after a newline to whatever
                                    // errors already holds for this requestCode.
                                    errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + error);
                                    // Falls back to the second config only; a third is never
                                    // tried.
                                    if (result.size() > 1) {
                                        AdConfigListBean bean = result.get(1);
                                        if (bean != null) {
                                            Log.d(TAG, "getBanner 请求失败，开始请求广告源：" + bean.getAdSourceId());
                                            IAdFactory_ factory_ = getIAdFactory_(bean.getAdSourceId());
                                            map.append(bean.getSort(), new AdResult(bean.getAdSourceId(), bean.getAdId(), position, null));

                                            factory_.setConfig(map, 0);
                                            factory_.setUserId(mUserId);

                                            // Second-level banner wrapper: its failure is final
                                            // and is also appended to errors.
                                            factory_.setAdBannerListener(new IAdBannerListener_() {
                                                @Override
                                                public Activity getActivity() {
                                                    return mAdBannerListener.getActivity();
                                                }

                                                @Override
                                                public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String msg) {
                                                    mAdBannerListener.adDislikeSelected(sdkInfo, requestCode, msg);
                                                }

                                                @Override
                                                public void adShow(SdkInfo sdk, int requestCode, long requestId) {
                                                    Log.d(TAG, "getBanner adShow requestCode = " + requestCode);
                                                    if (mAdBannerListener != null) mAdBannerListener.adShow(sdk, requestCode);
                                                }

                                                @Override
                                                public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    Log.d(TAG, "getBanner adClick requestCode = " + requestCode);
                                                    if (mAdBannerListener != null) mAdBannerListener.adClick(sdkInfo, requestCode);
                                                }

                                                @Override
                                                public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    Log.d(TAG, "getBanner adDismissed requestCode = " + requestCode);
                                                    if (mAdBannerListener != null) mAdBannerListener.adDismissed(sdkInfo, requestCode);
                                                }

                                                @Override
                                                public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                    Log.d(TAG, "getBanner adSuccess requestCode = " + requestCode);
                                                    if (mAdBannerListener != null) mAdBannerListener.adSuccess(sdkInfo, requestCode);
                                                    removeCallback(requestId);
                                                }

                                                @Override
                                                public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                                                    Log.d(TAG, "getBanner adFail requestCode = " + requestCode + ", err = " + error);
                                                    if (mRespHashMap.containsKey(requestId)) {
                                                        errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + error);
                                                        if (mAdBannerListener != null)
                                                            mAdBannerListener.adFail(sdkInfo, requestCode, error);
                                                        removeCallback(requestId);
                                                    }
                                                }
                                            });

                                            // The fallback uses the same parent view and banner
                                            // size as the first attempt.
                                            factory_.getBanner(position, requestCode, requestId, bean.getAdPlaceId(),
                                                    adParentView, bannerWidth, bannerHeight);
                                        } else {
                                            // A null second config makes the first failure final.
                                            if (mAdBannerListener != null) {
                                                mAdBannerListener.adFail(sdkInfo, requestCode, error);
                                                removeCallback(requestId);
                                            }
                                        }
                                    } else {
                                        // Only one config, so report the failure and end the
                                        // request.
                                        if (mAdBannerListener != null) {
                                            mAdBannerListener.adFail(sdkInfo, requestCode, error);
                                            removeCallback(requestId);
                                        }
                                    }
                                }
                            }
                        });

                        factory_.getBanner(position, requestCode, requestId, bean.getAdPlaceId(),
                                adParentView, bannerWidth, bannerHeight);
                    }
                }
            }

            // Config failure: EmptyAdFactory gets a listener that ignores every event except
            // adFail, which is passed on to the caller.
            @Override
            public void fail(int errorCode, long adId, String adPlaceId) {
                AnalysisUtils.addStatistics(position, -2, 8);
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdBannerListener(new IAdBannerListener_() {

                    @Override
                    public Activity getActivity() {
                        return null;
                    }

                    @Override
                    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String str) {

                    }

                    @Override
                    public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId,String error) {
                        if (mAdBannerListener != null) {
                            mAdBannerListener.adFail(sdkInfo, requestCode, error);
                            removeCallback(requestId);
                        }
                    }
                });
                // The request id and the place id from the fail callback go to EmptyAdFactory.
                mEmptyAdFactory.getBanner(position, requestCode, requestId, adPlaceId, adParentView,
                        bannerWidth, bannerHeight);
            }
        });
    }


    /**
     * Interaction request with one fallback source. Its callbacks carry no request id, none of
     * them checks mRespHashMap and no timeout is posted; each failure text is still appended to
     * errors.
     */
    @Override
    public void getInteraction(int position, int requestCode) {
        long requestId = getRequestId(requestCode);

        AnalysisUtils.addStatistics(position, -1, 1);
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> adConfigListBeans) {
                List<AdConfigListBean> result = new ArrayList<>();
                getAdByWeight(adConfigListBeans, result, adConfigListBeans.size());
                map = new SparseArray<>();
                if (result.size() > 0) {
                    mRespHashMap.put(requestId, 1);
                    AdConfigListBean adConfigListBean = result.get(0);
                    if (adConfigListBean != null) {
                        Log.d(TAG, "getInteraction 开始请求广告源：" + adConfigListBean.getAdSourceId());
                        IAdFactory_ factory_ = getIAdFactory_(adConfigListBean.getAdSourceId());
                        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), position, null));
                        factory_.setConfig(map, 0);
                        factory_.setUserId(mUserId);

                        // Plain forwarder to mAdInteractionListener; only adFail adds behaviour,
                        // the fallback.
                        factory_.setAdInteractionListener(new IAdInteractionListener() {
                            @Override
                            public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd adBean) {
                                if (mAdInteractionListener != null)
                                    mAdInteractionListener.adReady(sdkInfo, requestCode, adBean);
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int requestCode) {
                                if (mAdInteractionListener != null)
                                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int requestCode) {
                                if (mAdInteractionListener != null)
                                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                            }

                            @Override
                            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                                if (mAdInteractionListener != null)
                                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int requestCode, String error) {
                                Log.d(TAG, "getInteraction adFail requestCode = " + requestCode + ", err = " + error);
                                // 处理失败请求
                                errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + error);
                                // The second config is tried once; its own failure goes to the
                                // caller with no further fallback.
                                if (result.size() > 1) {
                                    Log.d(TAG, "getInteraction 请求失败，开始请求广告源：" + adConfigListBean.getAdSourceId());
                                    AdConfigListBean adConfigListBean = result.get(1);
                                    if (adConfigListBean != null) {
                                        IAdFactory_ factory_ = getIAdFactory_(adConfigListBean.getAdSourceId());
                                        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), position, null));

                                        factory_.setConfig(map, 0);
                                        factory_.setUserId(mUserId);
                                        factory_.setAdInteractionListener(new IAdInteractionListener() {
                                            @Override
                                            public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd adBean) {
                                                if (mAdInteractionListener != null)
                                                    mAdInteractionListener.adReady(sdkInfo, requestCode, adBean);
                                            }

                                            @Override
                                            public void adShow(SdkInfo sdkInfo, int requestCode) {
                                                if (mAdInteractionListener != null)
                                                    mAdInteractionListener.adShow(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adClick(SdkInfo sdkInfo, int requestCode) {
                                                if (mAdInteractionListener != null)
                                                    mAdInteractionListener.adClick(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                                                if (mAdInteractionListener != null)
                                                    mAdInteractionListener.adDismissed(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adFail(SdkInfo sdkInfo, int requestCode, String error) {
                                                // The second source's failure is recorded in errors
                                                // as well before it is forwarded.
                                                errors.append(requestCode, StringUtil.notNull(errors.get(requestCode)) + "\n" + error);
                                                if (mAdInteractionListener != null)
                                                    mAdInteractionListener.adFail(sdkInfo, requestCode, error);
                                            }
                                        });

                                        factory_.getInteraction(position, requestCode, requestId, adConfigListBean.getAdPlaceId());
                                    }
                                } else {
                                    if (mAdInteractionListener != null)
                                        mAdInteractionListener.adFail(sdkInfo, requestCode, error);
                                }
                            }
                        });
                        factory_.getInteraction(position, requestCode, requestId, adConfigListBean.getAdPlaceId());
                    } else {
                        // Reported with an SdkInfo of empty strings because no source was chosen.
                        if (mAdInteractionListener != null)
                            mAdInteractionListener.adFail(new SdkInfo("", ""), requestCode, "adConfigListBean is null");
                    }
                } else {
                    if (mAdInteractionListener != null)
                        mAdInteractionListener.adFail(new SdkInfo("", ""), requestCode, "result size is 0");
                }
            }

            @Override
            public void fail(int errorCode, long adId, String adPlaceId) {
                // Config failure: EmptyAdFactory gets the caller's interaction listener directly,
                // without a wrapper.
                AnalysisUtils.addStatistics(position, -2, 8);
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdInteractionListener(mAdInteractionListener);
                mEmptyAdFactory.getInteraction(position, requestCode, requestId, adPlaceId);
            }
        });
    }


    /**
     * 获取多类型 icon
     *
     * @param container 广告 parentView
     */
    @Override
    public void getIconAd(int position, int requestCode, View container) {
        // No entry is added to mRespHashMap for this id, because getAdFactory runs the shared path
        // with request id 0.
        long requestId = getRequestId(requestCode);

        // Every ordered source is started for the icon, with mAdIconListener attached by
        // setAdFactoryListener.
        getAdFactory(position, new AdFactoryListener() {
            @Override
            public void onAdFactory(IAdFactory_ iAdFactory_, String adPlaceId) {
                iAdFactory_.setUserId(mUserId);
                iAdFactory_.getIconAd(position, requestCode, requestId, adPlaceId, container);
            }
        });
    }

    /**
     * Works like getExpressAd: first source, one fallback, success and failure gated on the id
     * being open, and a timeout posted once the source is started. userId, rewardName and
     * rewardAmount go unchanged to whichever source is asked.
     */
    @Override
    public void getRewardVideo(int position, int requestCode, String userId, String rewardName, int rewardAmount) {
        long requestId = getRequestId(requestCode);

        LogUtil.e("LogUtil", "getRewardVideo");

        // Timeout for this reward request. It shows the first reward video already cached in map.
        // Otherwise it reports failure with the collected errors, or "TimeOut" when there are
        // none. After showing a cached video it calls removeCallback() without an id, so this
        // request's entry stays in mRespHashMap; after a failure the entry is removed.
        mRunnable = () -> {
            LogUtil.e("LogUtil", "getRewardVideo runnable");
            // Same index-as-key scan as in getExpressAd; the entries come from sort keys 0 and 1
            // appended below.
            for (int index = 0; index < map.size(); index++) {
                AdResult item = map.get(index);
                YYRewardVideoAd yyRewardVideo = item.getYYRewardVideoAd();
                if (yyRewardVideo != null) {
                    // Counted as a show of that entry's ad before show() is called.
                    AnalysisUtils.addStatistics(position, map.get(index).getAdId(), 11);
                    yyRewardVideo.show();
                    removeCallback();
                    return;
                }
            }
            LogUtil.e("LogUtil", "yoyo ad fail by TimeOut");
            if (mAdRewardVideoListener != null)
                mAdRewardVideoListener.adFail(null, requestCode, StringUtil.notNull(errors.get(requestCode), "TimeOut"));
            AnalysisUtils.addStatistics(position, -3, 14);
            removeCallback(requestId);
        };


        AnalysisUtils.addStatistics(position, -1, 1);
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> adConfigListBeans) {
                List<AdConfigListBean> result = new ArrayList<>();
                getAdByWeight(adConfigListBeans, result, adConfigListBeans.size());
                map = new SparseArray<>();
                if (result.size() > 0) {
                    // Marks the request open for the callbacks below.
                    mRespHashMap.put(requestId, 1);
                    AdConfigListBean adConfigListBean = result.get(0);
                    if (adConfigListBean != null) {
                        Log.e(TAG, "getRewardVideo 开始请求广告源：" + adConfigListBean.getAdSourceId());
                        IAdFactory_ factory_ = getIAdFactory_(adConfigListBean.getAdSourceId());
                        map.append(adConfigListBean.getSort(), new AdResult(adConfigListBean.getAdSourceId(), adConfigListBean.getAdId(), position, null));

                        factory_.setConfig(map, 0);
                        factory_.setUserId(mUserId);

                        // Forwarding wrapper: reward verify, show, click, close and skip always
                        // pass through, while success and failure depend on the id still being
                        // open.
                        factory_.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                            @Override
                            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                                // The parameter named requestId hides the outer one, so this
                                // checks and removes the id the source passes.
                                if (mRespHashMap.containsKey(requestId)) {
                                    Log.e(TAG, "getRewardVideo adSuccess requestCode = " + requestCode);
                                    if (mAdRewardVideoListener != null)
                                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode);
                                    removeCallback(requestId);
                                } else {
                                    Log.d(TAG, "getRewardVideo adSuccess but timeout requestCode = " + requestCode);
                                }
                            }

                            @Override
                            public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> adBeans) {
                                Log.e(TAG, "getRewardVideo adRewardVerify requestCode = " + requestCode);
                                if (mAdRewardVideoListener != null)
                                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, adBeans);
                            }

                            @Override
                            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                                if (mAdRewardVideoListener != null)
                                    mAdRewardVideoListener.adShow(sdkInfo, requestCode);
                            }

                            @Override
                            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                if (mAdRewardVideoListener != null)
                                    mAdRewardVideoListener.adClick(sdkInfo, requestCode);
                            }

                            @Override
                            public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {
                                if (mAdRewardVideoListener != null)
                                    mAdRewardVideoListener.adClose(sdkInfo, requestCode);
                            }

                            @Override
                            public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {
                                if (mAdRewardVideoListener != null)
                                    mAdRewardVideoListener.adSkip(sdkInfo, requestCode);
                            }

                            @Override
                            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                                Log.e(TAG, "getExpressAd 请求失败 requestCode = " + requestCode + ", err = " + error);
                                // 处理失败请求
                                if (mRespHashMap.containsKey(requestId) && result.size() > 1) {
                                    // The fallback runs only while the request is open and a
                                    // second config exists; unlike the banner path, the failure
                                    // text is not added to errors.
                                    AdConfigListBean bean = result.get(1);
                                    if (bean != null) {
                                        Log.d(TAG, "getExpressAd 请求失败，开始请求广告源：" + bean.getAdSourceId());
                                        IAdFactory_ factory_ = getIAdFactory_(bean.getAdSourceId());
                                        // Appended under sort 1, so the timeout scan can also find
                                        // a video from the second source.
                                        map.append(bean.getSort(), new AdResult(bean.getAdSourceId(), bean.getAdId(), position, null));

                                        factory_.setConfig(map, 0);
                                        factory_.setUserId(mUserId);

                                        // Second-level reward wrapper: it forwards the same way,
                                        // but its failure is final.
                                        factory_.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                                            @Override
                                            public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                if (mRespHashMap.containsKey(requestId)) {
                                                    Log.e(TAG, "getRewardVideo adSuccess requestCode = " + requestCode);
                                                    if (mAdRewardVideoListener != null)
                                                        mAdRewardVideoListener.adSuccess(sdkInfo, requestCode);
                                                    removeCallback(requestId);
                                                } else {
                                                    Log.d(TAG, "getRewardVideo adSuccess but timeout requestCode = " + requestCode);
                                                }
                                            }

                                            @Override
                                            public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> adBeans) {
                                                Log.e(TAG, "getRewardVideo adRewardVerify requestCode = " + requestCode);
                                                if (mAdRewardVideoListener != null)
                                                    mAdRewardVideoListener.adRewardVerify(sdkInfo, requestCode, adBeans);
                                            }

                                            @Override
                                            public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                if (mAdRewardVideoListener != null)
                                                    mAdRewardVideoListener.adShow(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                if (mAdRewardVideoListener != null)
                                                    mAdRewardVideoListener.adClick(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                if (mAdRewardVideoListener != null)
                                                    mAdRewardVideoListener.adClose(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {
                                                if (mAdRewardVideoListener != null)
                                                    mAdRewardVideoListener.adSkip(sdkInfo, requestCode);
                                            }

                                            @Override
                                            public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                                                Log.e(TAG, "getExpressAd 请求失败 requestCode = " + requestCode + ", err = " + error);
                                                if (mRespHashMap.containsKey(requestId)) {
                                                    if (mAdRewardVideoListener != null)
                                                        mAdRewardVideoListener.adFail(sdkInfo, requestCode, error);
                                                    removeCallback(requestId);
                                                }
                                            }
                                        });

                                        factory_.getRewardVideo(position, requestCode, requestId, bean.getAdPlaceId(), userId,
                                                rewardName, rewardAmount);
                                    }
                                } else if (mRespHashMap.containsKey(requestId)) {
                                    // Reached when the request is open but there is no second
                                    // config.
                                    if (mAdRewardVideoListener != null)
                                        mAdRewardVideoListener.adFail(sdkInfo, requestCode, error);
                                    removeCallback(requestId);
                                }
                            }
                        });
                        // Started after its wrapper is installed, so even a synchronous callback
                        // is gated and can fall back.
                        factory_.getRewardVideo(position, requestCode, requestId, adConfigListBean.getAdPlaceId(), userId, rewardName,
                                rewardAmount);
                    } else {
                        if (mRespHashMap.containsKey(requestId)) {
                            if (mAdRewardVideoListener != null)
                                mAdRewardVideoListener.adFail(new SdkInfo("", ""), requestCode, "adConfigListBean is null");
                            removeCallback(requestId);
                        }
                    }
                } else {
                    if (mRespHashMap.containsKey(requestId)) {
                        if (mAdRewardVideoListener != null)
                            mAdRewardVideoListener.adFail(new SdkInfo("", ""), requestCode, "result size is 0");
                        removeCallback(requestId);
                        return;
                    }
                }

                // Posted last; a synchronous success or final failure has already nulled mRunnable
                // through removeCallback, which skips the post.
                if (mRunnable != null)
                    mHandler.postDelayed(mRunnable, AdLocalSourceRecord.getOvertime(mContext));
            }

            @Override
            public void fail(int errorCode, long adId, String adPlaceId) {
                // Config failure: EmptyAdFactory gets the IAdView and a reward listener that
                // forwards only adFail.
                AnalysisUtils.addStatistics(position, -2, 8);
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                mEmptyAdFactory.setAdView(mAdView);
                mEmptyAdFactory.setUserId(mUserId);
                mEmptyAdFactory.setAdRewardVideoListener(new IAdRewardVideoListener_() {
                    @Override
                    public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> adBeans) {

                    }

                    @Override
                    public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adClick(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adClose(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adSkip(SdkInfo sdkInfo, int requestCode, long requestId) {

                    }

                    @Override
                    public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                        if (mAdRewardVideoListener != null)
                            mAdRewardVideoListener.adFail(sdkInfo, requestCode, error);
                    }
                });
                mEmptyAdFactory.getRewardVideo(position, requestCode, requestId, adPlaceId, userId, rewardName, rewardAmount);
            }
        });
    }


    //------------------------------------------------------------------------------------------------------------------------


    @Override
    public void destroy() {
        RequestService.newInstance(mContext, 3);
        // Only factories that getIAdFactory_ created are non-null here; this instance's fields and
        // listeners are left as they are.
        if (mBaiduAdFactory != null) mBaiduAdFactory.destroy();
        if (mTencentAdFactory != null) mTencentAdFactory.destroy();
        if (mTouTiaoAdFactory != null) mTouTiaoAdFactory.destroy();
        if (mGDTAdFactory != null) mGDTAdFactory.destroy();
        if (mYYAdFactory != null) mYYAdFactory.destroy();
        if (mYPFactory != null) mYPFactory.destroy();
    }

    /**
     * Cancels the timeout and resets map and errors but leaves every id in mRespHashMap open; the
     * splash show wrapper and the reward timeout use it.
     */
    private void removeCallback() {
        removeCallback(0);
    }

    /**
     * Ends a request: cancels the runnable now held in mRunnable, removes requestId unless it is
     * 0, and replaces errors and map with empty arrays. These fields are shared by all requests on
     * this instance, so the reset applies to every one of them.
     */
    private void removeCallback(long requestId) {
        mHandler.removeCallbacks(mRunnable);
        mRunnable = null;
        // 0 is what callers without an id pass, so it is never looked up.
        if (requestId != 0) {
            mRespHashMap.remove(requestId);
        }
        errors = new SparseArray<>();
        map = new SparseArray<>();
    }

    /**
     * Non-draw path with no request id, so nothing is put in mRespHashMap.
     */
    private void getAdFactory(int position, IAdFactoryListener listener) {
        getAdFactoryImpl(position, listener, false);
    }

    /**
     * Draw variant: the listener also gets each position type, and requestId is registered as open
     * with the number of sources as its value.
     */
    private void getDrawAdFactory(int position, IAdFactoryListener listener, long requestId) {
        getAdFactoryImpl(position, listener, true, requestId);
    }

    private void getAdFactoryImpl(int position, IAdFactoryListener listener, boolean isDraw) {
        getAdFactoryImpl(position, listener, isDraw, 0);
    }

    /**
     * Shared path for icon and base splash: fetches the configs, orders them and hands every
     * source to the listener in weighted order, each wired through setAdFactoryListener. No source
     * waits for another to fail before it starts.
     */
    private void getAdFactoryImpl(int position, IAdFactoryListener adFactoryListener, boolean isDraw, long requestId) {
        AnalysisUtils.addStatistics(position, -1, 1);
        AdManage.getAdType(position, new IAdSource() {
            @Override
            public void success(List<AdConfigListBean> list) {
                List<AdConfigListBean> result = new ArrayList<>();
                getAdByWeight(list, result, list.size());

                map = new SparseArray<>();
                // Only a non-zero id is registered, and only when at least one source exists.
                if (requestId != 0) {
                    if (result.size() > 0) {
                        mRespHashMap.put(requestId, result.size());
                    }
                }

                // Walks all ordered configs, not only the first two that the fallback flows use.
                for (AdConfigListBean bean : result) {
                    Log.e("SplashActivity", "  yoyo success: 权重 " + bean.toString());
                    IAdFactory_ factory_ = getIAdFactory_(bean.getAdSourceId());
                    // Installed before onAdFactory lets the caller start the request, so the
                    // source's first callback is already wrapped.
                    setAdFactoryListener(factory_);

                    map.append(bean.getSort(), new AdResult(bean.getAdSourceId(), bean.getAdId(), position, null));
                    // Each source is given its own sort as its index into the shared map.
                    factory_.setConfig(map, bean.getSort());
                    // 返回广告源查询结果
                    if (isDraw) {
                        // Draw listeners also receive the config's positionType.
                        adFactoryListener.onAdFactory(factory_, bean.getAdPlaceId(), bean.getPositionType());
                    } else {
                        adFactoryListener.onAdFactory(factory_, bean.getAdPlaceId());
                    }
                }
                // This path sets no runnable itself; it posts the one currently in mRunnable, if
                // any, with the configured overtime.
                if (mRunnable != null)
                    mHandler.postDelayed(mRunnable, AdLocalSourceRecord.getOvertime(mContext));
            }

            @Override
            public void fail(int errorCode, long adId, String adPlaceId) {
                AnalysisUtils.addStatistics(position, -2, 8);
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                // Only the splash listener is attached to EmptyAdFactory here, and draw listeners
                // are told position type 1.
                mEmptyAdFactory.setAdSplashListener(mAdSplashListener);
                if (isDraw) {
                    adFactoryListener.onAdFactory(mEmptyAdFactory, adPlaceId, 1);
                } else {
                    adFactoryListener.onAdFactory(mEmptyAdFactory, adPlaceId);
                }
            }
        });
    }

    /**
     * Weighted random ordering without replacement: each round draws one bean with probability
     * weight divided by sum, gives it the next sort, moves it from adaptivePlaceBeans to result
     * and recurses on the rest, so the input list ends empty. size is the original count and stays
     * fixed through the recursion. The list must be non-empty, because Random.nextInt(0) throws
     * IllegalArgumentException.
     */
    private void getAdByWeight(List<AdConfigListBean> adaptivePlaceBeans, List<AdConfigListBean> result, int size) {
        // With a positive sum, a zero-weight bean never wins a draw, since subtracting 0 leaves
        // the draw positive; such beans are placed only after all positive ones are gone.
        int sum = 0;
        for (AdConfigListBean e : adaptivePlaceBeans)
            sum += e.getWeight();
        boolean equalsZero = false;
        if (sum == 0) {
            equalsZero = true;
        }
        // When every weight is zero, each bean gets weight 1 for this draw so all are equally
        // likely. All are set back to 0 once one is picked (the beans are the cached entities).
        if (equalsZero) {
            // 权重相等
            for (AdConfigListBean e : adaptivePlaceBeans)
                e.setWeight(1);
            sum = adaptivePlaceBeans.size();
        }

        Random random = new Random();
        // Draw in 1..sum. Example with weights 3 and 1, sum 4: draws 1 to 3 reach 0 or less at the
        // first bean, so it wins 3 times in 4; draw 4 leaves 1 after the first bean and 0 after
        // the second, so the second wins 1 time in 4.
        int randomWeight = random.nextInt(sum) + 1;
        Iterator<AdConfigListBean> iterator = adaptivePlaceBeans.iterator();
        while (iterator.hasNext()) {
            AdConfigListBean bean = iterator.next();
            randomWeight -= bean.getWeight();
            // Still positive: the draw falls in a later bean's share.
            if (randomWeight > 0) {
                continue;
            }
            // size minus the beans still in the list, counted before removal; with three beans the
            // picks get sorts 0, 1 and 2.
            bean.setSort(size - adaptivePlaceBeans.size());
            if (equalsZero) {
                for (AdConfigListBean e : adaptivePlaceBeans)
                    e.setWeight(0);
            }
            result.add(bean);
            iterator.remove();
            // The recursion draws the next position from the beans that remain.
            if (adaptivePlaceBeans.size() > 0) {
                // 递归调用
                getAdByWeight(adaptivePlaceBeans, result, size);
            }
            // Needed because the recursion has already changed the list, and another next() on
            // this iterator would throw ConcurrentModificationException.
            break;
        }
    }

    /**
     * Maps source ids 1 to 6 to one lazily created factory each, and any other id to
     * EmptyAdFactory. The same instance is returned for every request naming that id, so each
     * caller reconfigures it with its own listeners and config.
     */
    private IAdFactory_ getIAdFactory_(int adSourceId) {
        IAdFactory_ iAdFactory_;
        switch (adSourceId) {
            case 1:
                if (mBaiduAdFactory == null) mBaiduAdFactory = new BaiduAdFactory(mContext);
                iAdFactory_ = mBaiduAdFactory;
                Log.e("SplashActivity_Factory", "BAIDU ");
                break;
            case 2:
                if (mTencentAdFactory == null) mTencentAdFactory = new TencentAdFactory(mContext);
                iAdFactory_ = mTencentAdFactory;
                Log.e("SplashActivity_Factory", "TENCENT ");
                break;
            case 3:
                // Source 3 needs the TTAdNative from the two-argument constructor. Without it this
                // method returns the EmptyAdFactory, as for unknown ids.
                if (mTTAdBean != null) {
                    if (mTouTiaoAdFactory == null)
                        mTouTiaoAdFactory = new TouTiaoAdFactory(mContext, mTTAdBean);
                    iAdFactory_ = mTouTiaoAdFactory;
                    Log.e("SplashActivity_Factory", "TOU_TIAO 1");
                } else {
                    if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                    iAdFactory_ = mEmptyAdFactory;
                }
                Log.e("SplashActivity_Factory", "TOU_TIAO 2");
                break;
            case 4:
                if (mGDTAdFactory == null) mGDTAdFactory = new GDTAdFactory(mContext);
                iAdFactory_ = mGDTAdFactory;
                Log.e("SplashActivity_Factory", "GDT ");
                break;
            case 5:
                if (mYYAdFactory == null) mYYAdFactory = new YYAdFactory(mContext);
                iAdFactory_ = mYYAdFactory;
                Log.e("SplashActivity_Factory", "YOYO ");
                break;
            case 6:
                if (mYPFactory == null) mYPFactory = new YPFactory(mContext);
                iAdFactory_ = mYPFactory;
                Log.e("SplashActivity_Factory", "YOYO_PLAT ");
                break;
            default:
                if (mEmptyAdFactory == null) mEmptyAdFactory = new EmptyAdFactory();
                iAdFactory_ = mEmptyAdFactory;
                Log.e("SplashActivity_Factory", "default");
        }
        return iAdFactory_;
    }

    /**
     * Attaches the caller's splash and icon listeners to one source. The splash wrapper cancels
     * the pending timeout and resets map and errors when an ad shows, but leaves request ids
     * registered.
     */
    private void setAdFactoryListener(IAdFactory_ iAdFactory_) {
        if (mAdSplashListener != null)
            iAdFactory_.setAdSplashListener(new SplashAdapter(mAdSplashListener) {
                @Override
                public void adShow(int requestCode, SdkInfo sdk) {
                    super.adShow(requestCode, sdk);
                    Log.e("SplashActivity", "  yoyo top adShow: 拦截 " + requestCode);
                    // Called without an id, so only mRunnable, map and errors are touched.
                    removeCallback();
                }

                @Override
                public void adFail(int requestCode, SdkInfo sdk, String error) {
                    Log.e("SplashActivity", "  yoyo top adFail: 拦截 " + requestCode);
                    // Failures are forwarded per source, so when getAdFactoryImpl starts several
                    // sources the caller can receive more than one.
                    mAdSplashListener.adFail(requestCode, sdk, error);
                }
            });

        // The icon listener is passed through without a wrapper.
        if (mAdIconListener != null) iAdFactory_.setAdIconListener(mAdIconListener);
    }


    /**
     * 获取requestId
     */
    private long getRequestId(int requestCode) {
        // Adds the hash of requestCode's decimal text to System.nanoTime(). Example: requestCode 5
        // gives "5".hashCode() = 53, so the id is nanoTime plus 53.
        return System.nanoTime() + ("" + requestCode).hashCode();
    }

    /**
     * Ids of requests still open; express, banner and reward callbacks act only while their id is
     * present. Declared last, but field initializers run before any constructor body, so it exists
     * before the first request. Values are 1 or a source count, and only key presence is checked.
     */
    private HashMap<Long, Integer> mRespHashMap = new HashMap<>();
}
