/*
 * Loads one page of a content channel through NativeCPUManager and turns its items into feed cards
 * for the view. loadData stores where the page's cards start and asks the manager for the page.
 * The manager answers this object through onAdLoaded or onAdError. onAdLoaded builds the cards
 * with getCardBeans, numbering them from the stored position, and the view gets either the cards
 * or noMoreData. A failed load also ends in noMoreData, so the view cannot tell an error from the
 * end of the channel.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.nativecpu.IBasicCPUData;
import com.baidu.mobads.nativecpu.NativeCPUManager;
import com.meizu.flyme.wallet.card.bean.CardBaiduAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaiduFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaiduThreeImgFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaiduVideoBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.contract.BaiduInfoContract;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a content channel from the content SDK, turned into feed cards: news with three
 * images, news with one image, videos and the channel's own ads.
 */
public class BaiduInfoPresenter extends BasePresenter<BaiduInfoContract.View> implements NativeCPUManager.CPUAdListener {

    private final String TAG = BaiduInfoPresenter.class.getSimpleName();

    /** the app's id at the content SDK */
    private static final String APP_SID = "CONTENT_APP_SID_PLACEHOLDER";

    /**
     * Created once in the constructor with this presenter as its listener, so every page loaded
     * through it reports back to onAdLoaded or onAdError.
     */
    private NativeCPUManager mCPUManager;
    /** local position of the first card of the page being loaded */
    private int mNewsPosition;

    public BaiduInfoPresenter(Context context, BaiduInfoContract.View view) {
        super(context, view);
        mCPUManager = new NativeCPUManager(context, APP_SID, this);
    }

    /**
     * Loads page pageIndex (from 1) of the channel; newsPosition is the number of cards shown
     * already, where this page's cards continue.
     */
    public void loadData(int pageIndex, int channelId, int newsPosition) {
        // Stored before the request because the answer comes later through onAdLoaded, which reads
        // it. A second loadData before the first answer replaces it.
        mNewsPosition = newsPosition;
        Log.d(TAG, "loadData pageIndex = " + pageIndex + ", channelId = " + channelId);
        mCPUManager.loadAd(pageIndex, channelId, true);
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // mView can be null, and the page is then dropped without building any cards.
        if (mView == null) {
            return;
        }
        List<CardBaseBean> cards = getCardBeans(list);
        // An empty result covers both a null list and a list holding only null items.
        if (cards.isEmpty()) {
            mView.noMoreData();
        } else {
            mView.loadDataSuccess(cards);
        }
    }

    @Override
    public void onAdError(String msg, int errorCode) {
        // Every error ends the feed for the view; no retry is made here.
        Log.e(TAG, "onAdError " + errorCode + ": " + msg);
        if (mView != null) {
            mView.noMoreData();
        }
    }

    private List<CardBaseBean> getCardBeans(List<IBasicCPUData> list) {
        List<CardBaseBean> cards = new ArrayList<>();
        if (list == null) {
            return cards;
        }
        // Ads in a channel of videos take the video layout.
        boolean videoChannel = false;
        // First pass over the whole page: a single video item marks it as a video channel, and
        // this is settled before any ad card is built.
        for (IBasicCPUData data : list) {
            if (data != null && "video".equals(data.getType())) {
                videoChannel = true;
                break;
            }
        }
        // Positions count up from mNewsPosition, one per card built, and null items take none. For
        // example, with mNewsPosition 20 and a page of an ad, a null and two news items, the cards
        // get 20, 21 and 22.
        int position = mNewsPosition;
        for (IBasicCPUData data : list) {
            if (data == null) {
                continue;
            }
            List<String> images = data.getSmallImageUrls();
            int imageCount = images == null ? 0 : images.size();
            if ("ad".equals(data.getType())) {
                CardBaiduAdBean adBean = new CardBaiduAdBean();
                adBean.setBasicCPUData(data);
                adBean.setVideoChannel(videoChannel);
                adBean.setTitle(data.getTitle());
                adBean.setText(data.getDesc());
                // An ad's image is its thumbnail when it has one, else its first small image, else
                // no image.
                String image = !TextUtils.isEmpty(data.getThumbUrl()) ? data.getThumbUrl()
                        : imageCount > 0 ? images.get(0) : null;
                if (!TextUtils.isEmpty(image)) {
                    adBean.setImage(new CardImageBean(image));
                }
                adBean.setShowLine(true);
                adBean.setLocalPosition(position++);
                cards.add(adBean);
            } else if ("video".equals(data.getType())) {
                CardBaiduVideoBean videoBean = new CardBaiduVideoBean();
                videoBean.setBasicCPUData(data);
                videoBean.setTitle(data.getTitle());
                // Videos and news show the author under the title, while ads show their
                // description.
                videoBean.setText(data.getAuthor());
                if (!TextUtils.isEmpty(data.getThumbUrl())) {
                    videoBean.setImage(new CardImageBean(data.getThumbUrl()));
                }
                videoBean.setShowLine(true);
                videoBean.setLocalPosition(position++);
                cards.add(videoBean);
            } else if (imageCount >= 3) {
                CardBaiduThreeImgFeedBean feedBean = new CardBaiduThreeImgFeedBean();
                feedBean.setBasicCPUData(data);
                feedBean.setTitle(data.getTitle());
                feedBean.setText(data.getAuthor());
                feedBean.setImage(new CardImageBean(images.get(0)));
                feedBean.setImage2(new CardImageBean(images.get(1)));
                feedBean.setImage3(new CardImageBean(images.get(2)));
                feedBean.setShowLine(true);
                feedBean.setLocalPosition(position++);
                cards.add(feedBean);
            } else {
                CardBaiduFeedBean feedBean = new CardBaiduFeedBean();
                feedBean.setBasicCPUData(data);
                feedBean.setTitle(data.getTitle());
                feedBean.setText(data.getAuthor());
                // A news item with no small images still gets a one-image card, just without an
                // image.
                if (imageCount > 0) {
                    feedBean.setImage(new CardImageBean(images.get(0)));
                }
                feedBean.setShowLine(true);
                feedBean.setLocalPosition(position++);
                cards.add(feedBean);
            }
        }
        return cards;
    }
}
