/*
 * Builds a news feed with native ads mixed in. doLoadData fetches the encrypted news list
 * asynchronously and, alongside it, makes sure ads are on hand. It takes them from
 * NativeAdCacheManager or from leftovers, or else starts a NativeAdPresenter request guarded by a
 * 3-second timeout. Two flags, mIsFeedEnd and mIsAdEnd, record which side has finished, and
 * whichever finishes last calls showAdList. showAdList places ads between news items at positions
 * set by a running item counter and hands the list to the view. Ads pass between the ad callback
 * and the merge under mAdSynObject, and unused ads carry over to later loads for up to 30 minutes.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.NativeAdCacheManager;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.contract.NewsArticleContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.StringUtil;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsArticlePresenter extends BasePresenter<NewsArticleContract.View> implements NewsArticleContract.Presenter, Handler.Callback {

    private final String TAG = NewsArticlePresenter.class.getSimpleName();

    /**
     * A format string whose %s takes a news id. It is static, so a detail URL from any successful
     * response replaces it for every instance.
     */
    public static String sDetailUrl = "https://news.example/context.html?news_id=%s&qid=X12&ADTAG=qb.xxl";
    /**
     * Ads waiting to be placed; showAdList takes them from the front, so leftovers stay for the
     * next load.
     */
    private List<Object> nrAdList = new ArrayList<>();
    private List<NewsListBean.RespDataBean> newsList = new ArrayList<>();
    private boolean isInit;
    private boolean mAdNotEnough;
    private boolean mIsAdEnd = false;
    private boolean mIsFeedEnd = false;
    /**
     * Guards nrAdList, which the ad callback fills while showAdList drains it.
     */
    private Object mAdSynObject = new Object();
    private long mAdRequestTime;
    /**
     * 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes since the last successful ad fetch.
     */
    private final long mAdTimeOut = 30 * 60 * 1000;
    /**
     * Counts news items placed across loads, not per load; it returns to 0 only when ads run
     * short.
     */
    private int mFeedNum;
    private int mDisplayPlaceInterval;
    private int mFirstDisplayPosition;
    private NativeAdPresenter mNativeAdPresenter;
    /**
     * Routes delayed messages to handleMessage, where the ad timeout is handled.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);
    private boolean mFirstLoad;
    private boolean mShowTopAd;

    private int mAdId;
    private final int MSG_KEY_REQ_AD_TIME_OUT = 123;

    @Override
    public void doLoadData(boolean showTopAd, boolean firstLoad, String category) {
        doLoadData(showTopAd, firstLoad, category, null);
    }

    /**
     * Without a network, only the error is shown and no state changes, so a previous feed's flags
     * and ads are left as they were.
     */
    public void doLoadData(boolean showTopAd, boolean firstLoad, String category, AdConfigBean adConfigBean) {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            mView.onShowNetError(InitApp.getAppContext().getString(R.string.no_network_no_content_tips));
            return;
        }
        mFirstLoad = firstLoad;
        mShowTopAd = showTopAd;
        // With no ad presenter the ad side counts as done at once, so the feed alone can trigger
        // showAdList.
        mIsAdEnd = mNativeAdPresenter == null ? true : false;
        mIsFeedEnd = false;
        newsList = new ArrayList<>();
        Log.d(TAG, "doLoadData firstLoad = " + firstLoad + ", category = " + category);
        mView.onShowLoading();
        String params = getDefaultBuild(InitApp.getAppContext())
                .append("&subColumnId=").append(category)
                .append("&firstLoading=").append(mFirstLoad)
                .toString();
        // The query string (device defaults plus column and first-load flag) is encrypted with
        // Aes.encode and sent as one argument.
        String enEventId = Aes.encode(params, "AES_KEY_PLACEHOLDER");
        Api api = RetrofitFactory.getRetrofit().create(Api.class);
        Observable<NewsListBean> o = api.newsList(enEventId)
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        o.as(mView.bindAutoDispose()).subscribe(response -> {
            // Set before the response is checked; on a bad status or an error the view shows no
            // data and showAdList is never called.
            mIsFeedEnd = true;
            // Success needs non-null resp_data and a status of exactly "1000"; a null news list is
            // then treated as empty.
            if (response != null && response.getResp_data() != null && "1000".equals(response.getResp_status())) {
                Log.d(TAG, "getNewList success ");
                newsList = response.getResp_data().getNewsList();
                if (newsList == null) {
                    newsList = new ArrayList<>();
                }
                if (!TextUtils.isEmpty(response.getResp_data().getDetailUrl())) {
                    sDetailUrl = response.getResp_data().getDetailUrl();
                    Log.d(TAG, "doLoadData DetailUrl = " + sDetailUrl);
                }
                showAdList();
            } else {
                Log.d(TAG, "getNewList not success " + response);
                mView.onShowNoData();
            }
        }, throwable -> {
            mView.onShowNoData();
            Log.e(TAG, "getNewList throwable = " + throwable);
        });
        synchronized (mAdSynObject) {
            // Math.abs treats a clock that went backwards as elapsed time too. Ads older than
            // mAdTimeOut are dropped before new ones are gathered.
            if (Math.abs(DZUtils.getCurrentTime() - mAdRequestTime) > mAdTimeOut && nrAdList != null) {
                nrAdList.clear();
            }
        }
        // Ads found in the cache end the ad side at once, and the method returns without asking
        // the network for more.
        if (adConfigBean != null) {
            List<YoYoAd> adList = NativeAdCacheManager.getInstance().removeAdCache(adConfigBean);
            if (adList != null && adList.size() > 0) {
                nrAdList.addAll(adList);
                mIsAdEnd = true;
                Log.d(TAG, "cache nrAdList size " + nrAdList.size());
                return;
            }
        }
        // Three or more leftover ads are enough for this load. Otherwise three new ads are
        // requested, and a timeout message is queued first so the feed is not held up more than
        // 3000 ms.
        if (nrAdList != null && nrAdList.size() >= 3) {
            mIsAdEnd = true;
            Log.d(TAG, "nrAdList size " + nrAdList.size());
        } else if (mNativeAdPresenter != null) {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessageDelayed(MSG_KEY_REQ_AD_TIME_OUT, 3000);
            }
            mNativeAdPresenter.requestAd(mAdId, (System.currentTimeMillis() + "").hashCode(), 3);
        }
    }

    private void showAdList() {
        // Runs only once both sides have finished. Both flags are reset at once, so a late ad
        // callback or timeout finds mIsFeedEnd false and does not redraw the list.
        if (mIsAdEnd && mIsFeedEnd) {
            mAdNotEnough = false;
            isInit = true;
            mIsAdEnd = mNativeAdPresenter == null ? true : false;
            mIsFeedEnd = false;
            int size = newsList.size();
            List<Object> mainList = new ArrayList<>();
            if (size > 0) {
                // Held for the whole merge so the ad callback cannot add to nrAdList while ads are
                // being taken from it.
                synchronized (mAdSynObject) {
                    //添加推荐流列表
                    if (nrAdList.size() > 0) {
                        for (int i = 0; i < size; i++) {
                            //插入顶部广告
                            if (i == 0 && mFirstLoad && mShowTopAd) {
                                AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "4");
                                if (adConfigBean != null) {
                                    final List<YoYoAd> adList = NativeAdCacheManager.getInstance().removeAdCache(adConfigBean);
                                    if (adList != null && adList.size() > 0) {
                                        Log.d(TAG, "添加顶部广告");
                                        mainList.addAll(adList);
                                    } else if (mSafeHandler != null) {
                                        mSafeHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                NativeAdCacheManager.getInstance().requestSecurityTopAdIfNeed();
                                            }
                                        }, 3000);
                                    }
                                }
                            }
                            NewsListBean.RespDataBean bean = newsList.get(i);
                            mainList.add(bean);
                            mFeedNum += 1;
                            // An ad follows the item whose count equals the first position, then
                            // every interval items after it. With first = 3 and interval = 5, ads
                            // follow items 3, 8 and 13.
                            if (mFeedNum == mFirstDisplayPosition || (mDisplayPlaceInterval > 0 && (mFeedNum - mFirstDisplayPosition) > 0 && ((mFeedNum - mFirstDisplayPosition) % mDisplayPlaceInterval == 0))) {
                                if (nrAdList != null && nrAdList.size() > 0) {
                                    Object adBean = nrAdList.remove(0);
                                    if (adBean != null) {
                                        mainList.add(adBean);
                                    }
                                    Log.d(TAG, "add ad");
                                } else {
                                    // A due slot with no ad left marks the batch short; that slot
                                    // is skipped.
                                    mAdNotEnough = true;
                                    Log.d(TAG, "广告数量不足");
                                }
                            }
                        }
                    } else {
                        //广告不足
                        mAdNotEnough = true;
                        // With no ads, only items that have an id are kept; the ad branch above
                        // keeps every item.
                        for (int i = 0; i < size; i++) {
                            NewsListBean.RespDataBean bean = newsList.get(i);
                            if (bean != null && !StringUtil.isNull(bean.getId())) {
                                mainList.add(bean);
                            }
                        }
                    }
                    //广告不足时重置位置
                    if (mAdNotEnough) {
                        // After a shortage the next batch restarts counting, so its first ad again
                        // lands at the first display position.
                        mFeedNum = 0;
                    }
                }
                //显示列表数据
                mView.showData(mainList);
            } else {
                mView.onShowNoData();
            }
        }
    }

    /**
     * Ads are enabled only when adId is positive; otherwise the interval and first position stay 0
     * and no ad presenter exists.
     */
    public NewsArticlePresenter(Context context, int adId, int displayPlaceInterval, int firstDisplayPosition, NewsArticleContract.View view) {
        super(context, view);
        Log.d(TAG, "adId = " + adId + ", displaySort = " + firstDisplayPosition + ", displayPlaceInterval = " + displayPlaceInterval);
        mAdId = adId;
        if (mAdId > 0) {
            mDisplayPlaceInterval = displayPlaceInterval;
            mFirstDisplayPosition = firstDisplayPosition;
            if (mNativeAdPresenter == null)
                mNativeAdPresenter = new NativeAdPresenter(context, new NativeAdContract.View() {

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void loadAd(boolean success, List<YoYoAd> list, String err) {
                        // Any result cancels the pending timeout. mAdRequestTime is updated only
                        // on success, which starts the 30-minute age for these ads.
                        if (mSafeHandler != null) {
                            mSafeHandler.removeMessages(MSG_KEY_REQ_AD_TIME_OUT);
                        }
                        mIsAdEnd = true;
                        if (success && list != null && list.size() > 0) {
                            Log.d(TAG, mAdId + ": adSuccess " + list);
                            mAdRequestTime = DZUtils.getCurrentTime();
                            synchronized (mAdSynObject) {
                                if (list != null && list.size() > 0) {
                                    nrAdList.addAll(list);
                                }
                            }
                            ((Activity) mContext).runOnUiThread(() -> showAdList());
                        } else {
                            Log.d(TAG, mAdId + ": adFail errMsg = " + err);
                            ((Activity) mContext).runOnUiThread(() -> showAdList());
                        }
                    }

                    @Override
                    public <X> AutoDisposeConverter<X> bindAutoDispose() {
                        return null;
                    }

                });
        }
        if (mNativeAdPresenter == null) mIsAdEnd = true;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_KEY_REQ_AD_TIME_OUT:
                // Fires 3000 ms after the ad request. If ads have not arrived, the feed is shown
                // with whatever ads are left; a later ad callback still adds its ads to nrAdList
                // for the next load.
                if (!mIsAdEnd) {
                    mIsAdEnd = true;
                    ((Activity) mContext).runOnUiThread(() -> showAdList());
                }
                break;
        }
        // Returning false leaves the message unmarked as handled by this callback.
        return false;
    }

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
            // Removes the pending ad timeout and any delayed top-ad fetch, so neither runs after
            // the view is gone.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
        detachView();
    }
}
