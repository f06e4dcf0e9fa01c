package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.contract.NativeInfoContract;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.presenter.NewsArticlePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.StringUtil;
import com.vallaria.ad.main.YoYoAd;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The app's own news feed of one category: loads pages from the app server, mixes native ads
 * into them at the configured places and turns the result into feed cards.
 */
public class NativeInfoPresenter extends BasePresenter<NativeInfoContract.View> {

    private final String TAG = NativeInfoPresenter.class.getSimpleName();

    /** detail page of a news item; "news_id=%s" is replaced by the item's id */
    private String mDetailUrl = NewsArticlePresenter.sDetailUrl;
    private String mCategoryId;
    private long mRequestTime;
    /**
     * News items placed since the last refresh; ads go after item firstPosition and then every
     * interval items, counted across pages.
     */
    private int mFeedNum;

    public NativeInfoPresenter(Context context, NativeInfoContract.View view) {
        super(context, view);
    }

    /**
     * Loads the next page of the category, or its first page when refresh is set.
     */
    public void getOriginalInfoFlow(String categoryId, boolean refresh) {
        if (mView == null) {
            return;
        }
        mCategoryId = categoryId;
        mRequestTime = DZUtils.getCurrentTime();
        String data = getKey(getDefaultBuild()
                .append("&subColumnId=").append(categoryId)
                .append("&firstLoading=").append(refresh));
        RetrofitFactory.getRetrofit().create(Api.class).newsList(data)
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<NewsListBean>bindAutoDispose())
                .subscribe(response -> {
                    if (mView == null) {
                        return;
                    }
                    if (response == null || response.getResp_data() == null
                            || !"1000".equals(response.getResp_status())) {
                        Log.d(TAG, "getOriginalInfoFlow not success " + response);
                        mView.getInfoFlowFail();
                        return;
                    }
                    if (!TextUtils.isEmpty(response.getResp_data().getDetailUrl())) {
                        mDetailUrl = response.getResp_data().getDetailUrl();
                    }
                    List<NewsListBean.RespDataBean> newsList = response.getResp_data().getNewsList();
                    if (newsList == null || newsList.isEmpty()) {
                        mView.getInfoFlowNoData();
                    } else {
                        mView.getOriginalInfoFlowSuccess(newsList);
                    }
                }, throwable -> {
                    Log.e(TAG, "getOriginalInfoFlow throwable = " + throwable);
                    if (mView != null) {
                        mView.getInfoFlowFail();
                    }
                });
    }

    /**
     * Mixes ads into a page of news and hands the result to the view. A refresh restarts the
     * count of placed news; with showTopAd the first ad goes before the first item. News without
     * an id are dropped; ads left over are dropped too.
     */
    public void addAdIntoInfoFlow(List<YoYoAd> ads, List<NewsListBean.RespDataBean> infoFlow, boolean isRefresh,
                                  boolean showTopAd, int displayPlaceInterval, int firstDisplayPosition) {
        if (mView == null) {
            return;
        }
        if (isRefresh) {
            mFeedNum = 0;
        }
        if (infoFlow == null || infoFlow.isEmpty()) {
            mView.getInfoFlowNoData();
            return;
        }
        List<YoYoAd> adList = ads == null ? new ArrayList<>() : new ArrayList<>(ads);
        List<Object> result = new ArrayList<>();
        if (showTopAd && !adList.isEmpty()) {
            result.add(adList.remove(0));
        }
        for (NewsListBean.RespDataBean bean : infoFlow) {
            if (bean == null || StringUtil.isNull(bean.getId())) {
                continue;
            }
            result.add(bean);
            mFeedNum++;
            // For example, with first position 3 and interval 4, ads go after items 3, 7, 11...
            if (mFeedNum == firstDisplayPosition || (displayPlaceInterval > 0 && mFeedNum > firstDisplayPosition
                    && (mFeedNum - firstDisplayPosition) % displayPlaceInterval == 0)) {
                if (!adList.isEmpty()) {
                    result.add(adList.remove(0));
                }
            }
        }
        mView.getInfoFlowSuccess(result);
    }

    /**
     * Reports how a page request ended, with the time since the request started.
     */
    public void reportRequestDataEnd(String status, String errorMsg, int errorCode, int adCount) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(mCategoryId));
        params.put("status", status);
        params.put("error_msg", String.valueOf(errorMsg));
        params.put("error_code", String.valueOf(errorCode));
        params.put("ad_count", String.valueOf(adCount));
        params.put("duration", String.valueOf(DZUtils.getCurrentTime() - mRequestTime));
        ReportCardUtils.report("mz_report_information_page_request_end", params);
    }

    /**
     * Feed cards for the news and ads of a page, their local positions counting up from
     * startPosition. News with three images give a three-image card, with a first image a
     * one-image card; other news are skipped.
     */
    public Vector<CardBaseBean> getCardBeans(List<Object> infoFlow, int startPosition, int adId) {
        Vector<CardBaseBean> cards = new Vector<>();
        if (infoFlow == null) {
            return cards;
        }
        int position = startPosition;
        for (Object obj : infoFlow) {
            if (obj instanceof NewsListBean.RespDataBean) {
                NewsListBean.RespDataBean news = (NewsListBean.RespDataBean) obj;
                String image1 = null;
                String image2 = null;
                String image3 = null;
                if (!TextUtils.isEmpty(news.getSmallImgs())) {
                    try {
                        JSONObject images = new JSONObject(news.getSmallImgs());
                        image1 = images.optString("img1");
                        image2 = images.optString("img2");
                        image3 = images.optString("img3");
                    } catch (JSONException e) {
                        Log.e(TAG, "images Exception : " + e);
                    }
                }
                CardFeedBean feedBean;
                if (!TextUtils.isEmpty(image1) && !TextUtils.isEmpty(image2) && !TextUtils.isEmpty(image3)) {
                    CardThreeImageFeedBean threeImageBean = new CardThreeImageFeedBean();
                    threeImageBean.setImage2(new CardImageBean(image2));
                    threeImageBean.setImage3(new CardImageBean(image3));
                    feedBean = threeImageBean;
                } else if (!TextUtils.isEmpty(image1)) {
                    feedBean = new CardFeedBean();
                } else {
                    continue;
                }
                feedBean.setClickUrl(mDetailUrl.replace("news_id=%s", "news_id=" + news.getId()));
                feedBean.setImage(new CardImageBean(image1));
                feedBean.setTitle(news.getTitle());
                feedBean.setText(news.getSource() + "  " + DZUtils.getReadCount(news.getReadCnt()));
                feedBean.setLocalPosition(position++);
                feedBean.setShowLine(true);
                // The hot tag shows from 50000 reads upward.
                feedBean.setShowHotTips(news.getReadCnt() >= 50000);
                cards.add(feedBean);
            } else if (obj instanceof YoYoAd) {
                CardAdBean adBean = new CardAdBean();
                adBean.setYoYoAd((YoYoAd) obj);
                adBean.setLocalPosition(position++);
                adBean.setAdId(adId);
                adBean.setShowLine(true);
                cards.add(adBean);
            }
        }
        return cards;
    }
}
