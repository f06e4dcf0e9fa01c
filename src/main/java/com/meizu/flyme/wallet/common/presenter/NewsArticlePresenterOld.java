/*
 * Loads one page of news articles and a batch of native ads side by side, then merges them into
 * one list for the view once both have finished. doLoadData resets two completion flags and starts
 * the article request. When fewer than three cached ads remain, it also starts an ad request
 * guarded by a three-second timer. The ad callback, the timer message in handleMessage and a
 * successful article response each call showAdList, which acts only when both flags are set.
 * Unplaced ads stay cached between loads, and mFeedNum carries the article count across pages so
 * ad slots continue from page to page.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.IRedCorrelation;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.contract.NewsArticleContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.NewsRetrofitFactory;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.util.SystemUtil;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewsArticlePresenterOld extends BasePresenter<NewsArticleContract.View> implements NewsArticleContract.Presenter, Handler.Callback {

    /**
     * The tag is built from NewsArticlePresenter rather than this class, so log lines carry that
     * name.
     */
    private final String TAG = NewsArticlePresenter.class.getSimpleName();

    /**
     * Ads fetched but not yet placed in the list; the ad callback and showAdList both change it
     * while holding mAdSynObject.
     */
    private List<Object> nrAdList;

    private List<NewsListBean.RespDataBean> newsList = new ArrayList<>();

    private NativeAdPresenter mNativeAdPresenter;

    /**
     * Set when the ad side is done: ads arrived, the request failed, the timer fired, or no ad
     * presenter exists.
     */
    private boolean mIsAdEnd = false;
    /**
     * Set when the article response arrives; showAdList merges only when this and mIsAdEnd are
     * both true, then resets both.
     */
    private boolean mIsFeedEnd = false;

    private Object mAdSynObject = new Object();
    private boolean isInit;

    // 广告超时时间
    private final long mAdTimeOut = 30 * 60 * 1000;

    private boolean mFirstLoad;
    /**
     * Time of the last successful ad batch; it starts at 0, so the first load always treats the
     * cache as expired.
     */
    private long mAdRequestTime;

    /**
     * Slot rule: an ad follows the article whose running count equals this, and then every
     * mDisplayPlaceInterval articles after it.
     */
    private int mFirstDisplayPosition;
    private int mDisplayPlaceInterval;
    private boolean mAdNotEnough;

    /**
     * Running count of articles placed, kept across loads and reset to 0 whenever a slot could not
     * be filled.
     */
    private int mFeedNum;

    private SafeHandler mSafeHandler = new SafeHandler(this);
    // 广告请求超时key
    private final int MSG_KEY_REQ_AD_TIME_OUT = 123;
    private int mAdId;
    /**
     * Template with a %s for the news id; it is static, so a detail URL from any successful
     * response replaces it for every instance.
     */
    public static String sDetailUrl = "https://content.example/context.html?news_id=%s&qid=X12&ADTAG=qb.xxl";

    public NewsArticlePresenterOld(Context context, int adId, int displayInterval, int firstDisplayPosition, NewsArticleContract.View view) {
        super(context, view);
        nrAdList = new ArrayList<>();
        Log.d(TAG, "adId = " + adId);

        mAdId = adId;
        // Only a positive ad id creates an ad presenter; otherwise mIsAdEnd is forced true below,
        // so merging waits on articles alone.
        if (adId > 0) {
            mDisplayPlaceInterval = displayInterval;
            mFirstDisplayPosition = firstDisplayPosition;
            if (mNativeAdPresenter == null) {
                mNativeAdPresenter = new NativeAdPresenter(context, new NativeAdContract.View() {
                    @Override
                    public void loadAd(boolean result, List<YoYoAd> adList, String errMsg) {
                        // The ad answer has arrived, so the pending timeout must not fire a second
                        // merge attempt.
                        if (mSafeHandler != null) {
                            mSafeHandler.removeMessages(MSG_KEY_REQ_AD_TIME_OUT);
                        }

                        // 表示广告请求结束
                        mIsAdEnd = true;
                        if (result && adList != null && adList.size() > 0) {
                            Log.d(TAG, mAdId + ": adSuccess " + adList);
                            mAdRequestTime = DZUtils.getCurrentTime();

                            synchronized (mAdSynObject) {
                                if (adList != null && adList.size() > 0) {
                                    nrAdList.addAll(adList);
                                }
                            }
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAdList();
                                }
                            });

                        } else {
                            Log.d(TAG, mAdId + ": adFail errMsg = " + errMsg);
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showAdList();
                                }
                            });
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
        }

        if (mNativeAdPresenter == null) {
            mIsAdEnd = true;
        }
    }

    @Override
    public void doLoadData(boolean isRefresh, boolean firstLoad, String newsId) {
        // Without a network it shows the error and returns before any flag or list is reset.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            mView.onShowNetError(InitApp.getAppContext().getString(R.string.no_network_no_content_tips));
            return;
        }

        Log.d(TAG, "doLoadData firstLoad = " + firstLoad);

        mFirstLoad = firstLoad;

        // 广告是否请求结束
        mIsAdEnd = mNativeAdPresenter == null;
        // 新闻是否请求结束
        mIsFeedEnd = false;

        // A fresh list, so a previous page cannot be merged again if the ads finish first.
        newsList = new ArrayList<>();
        // 页面进入显示加载
        mView.onShowLoading();

        // 加载数据
        NewsRetrofitFactory.getRetrofit()
                .create(IRedCorrelation.class).getNewList("5", newsId, "1", SystemUtil.getIMEI(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // The error handler below never sets this flag, so after a failed request a
                    // later ad result or timeout cannot trigger a merge.
                    mIsFeedEnd = true;
                    // Success needs a non-null data block and the status string "1000"; anything
                    // else shows the empty state.
                    if (bean != null && bean.getResp_data() != null && "1000".equals(bean.getResp_status())) {
                        Log.d(TAG, "getNewList success ");
                        newsList = bean.getResp_data().getNewsList();
                        if (newsList == null) {
                            newsList = new ArrayList<>();
                        }
                        if (!TextUtils.isEmpty(bean.getResp_data().getDetailUrl())) {
                            sDetailUrl = bean.getResp_data().getDetailUrl();
                            Log.d(TAG, "doLoadData DetailUrl = " + sDetailUrl);
                        }
                        showAdList();
                    } else {
                        Log.d(TAG, "getNewList not success " + bean);
                        mView.onShowNoData();
                    }
                }, throwable -> {
                    mView.onShowNoData();
                    Log.e(TAG, "getNewList throwable = " + throwable);
                });

        synchronized (mAdSynObject) {
            // 当前时间已经超过30分钟，清空之前已经请求的广告
            boolean adTimeOut = Math.abs(DZUtils.getCurrentTime() - mAdRequestTime) > mAdTimeOut;
            if (adTimeOut && nrAdList != null) {
                nrAdList.clear();
            }
        }

        // 广告不足3条，开始请求广告
        if (nrAdList != null && nrAdList.size() >= 3) {
            mIsAdEnd = true;
            Log.d(TAG, "nrAdList size " + nrAdList.size());
        } else if (mNativeAdPresenter != null) {
            // 开始计时，3秒超时时间
            if (mSafeHandler != null) {
                // If no ad answer arrives within 3000 ms, handleMessage marks the ad side done so
                // the articles are not held back.
                mSafeHandler.sendEmptyMessageDelayed(MSG_KEY_REQ_AD_TIME_OUT, 3 * 1000);
            }
            // The request key is the hash of the current millisecond time as text; three ads are
            // requested.
            int reqKey = ("" + System.currentTimeMillis()).hashCode();;
            mNativeAdPresenter.requestAd(mAdId, reqKey, 3);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A timeout only acts if the ad side has not already finished; it returns false in every
        // case.
        if (msg.what == MSG_KEY_REQ_AD_TIME_OUT) {
            if (!mIsAdEnd) {
                mIsAdEnd = true;
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAdList();
                    }
                });
                return false;
            }
        }
        return false;
    }

    private void showAdList() {
        if (mIsAdEnd && mIsFeedEnd) {

            mAdNotEnough = false;
            // 已经显示列表
            isInit = true;
            // Resetting the flags means a late ad result after a timeout only refills the cache
            // and does not redraw the list; those ads are used on the next load.
            mIsAdEnd = mNativeAdPresenter == null;
            mIsFeedEnd = false;
            int dataSize = newsList.size();

            List<Object> dataList = new ArrayList<>();
            if (dataSize > 0) {
                synchronized (mAdSynObject) {

                    if (nrAdList.size() > 0) {
                        // 按位置在文章之间插入广告
                        for (int i = 0; i < dataSize; i++) {

                            NewsListBean.RespDataBean temp = newsList.get(i);
                            Log.d(TAG, "showAdList i = " + i + ": " + temp);
                            dataList.add(temp);
                            mFeedNum += 1;

                            // Example: with first position 3 and interval 5, ads follow articles
                            // 3, 8 and 13; with an interval of 0, only position 3 gets an ad.
                            boolean showAd = (mFeedNum == mFirstDisplayPosition) || (mDisplayPlaceInterval > 0 && (mFeedNum - mFirstDisplayPosition) > 0 && ((mFeedNum - mFirstDisplayPosition) % mDisplayPlaceInterval) == 0);
                            if (showAd) {
                                if (nrAdList != null && nrAdList.size() > 0) {
                                    // Ads are used oldest first, and each one is removed so it is
                                    // shown once.
                                    Object yoYoAd = nrAdList.remove(0);
                                    if (yoYoAd != null) {
                                        dataList.add(yoYoAd);
                                    }
                                }
                                // adList为空，没有广告
                                else {
                                    // A slot with no ad left marks the batch as short, which
                                    // restarts the count below.
                                    mAdNotEnough = true;
                                    Log.d(TAG, "广告数量不足");
                                }
                            }
                        }
                    } else {
                        // With no ads cached, articles that are null or lack an id are skipped;
                        // the branch above adds every article unchecked.
                        mAdNotEnough = true;
                        // 没有广告，直接显示文章
                        for (int i = 0; i < dataSize; i++) {
                            NewsListBean.RespDataBean articleInfoBean = newsList.get(i);
                            if (articleInfoBean != null && !StringUtil.isNull(articleInfoBean.getId())) {
                                dataList.add(articleInfoBean);
                            }
                        }
                    }

                    // 只要有一个不够，就从头计算
                    if (mAdNotEnough) {
                        // After a shortfall the next page counts slots from zero again; otherwise
                        // the count continues where this page ended.
                        mFeedNum = 0;
                    }

                }

                mView.showData(dataList);

            } else {
                // An empty article list shows the empty state, and any cached ads stay for the
                // next load.
                mView.onShowNoData();
            }
        }
    }

    /**
     * Releases the ad presenter, cancels any pending timeout and detaches the view; newsList is
     * left null afterwards.
     */
    public void destroy() {
        if (newsList != null) {
            newsList.clear();
            newsList = null;
        }

        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.destroy();
            mNativeAdPresenter = null;
        }

        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }

        detachView();
    }

}
