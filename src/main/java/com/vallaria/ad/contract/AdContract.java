package com.vallaria.ad.contract;

import com.vallaria.ad.main.IAdIpCount;
import com.vallaria.ad.main.IUpdateView;
import com.vallaria.ad.utils.BaseView;
import com.vallaria.ad.yoyo.IYoyoAdListener;

import io.reactivex.disposables.Disposable;

/**
 * The ad config and statistics of the ad server.
 */
public interface AdContract {
    interface View extends BaseView {
        /** the ad config is ready (fresh or cached) */
        void onAdSuccess();

        void onAdFail(String msg);
    }

    interface Presenter {
        /** loads the ad config into the cache and tells the View */
        void qryAdConfigList();

        /** show counts of the ads (ids joined with ",") for this device's IP */
        void qryCIpShowCount(String adIds, IAdIpCount adIpCount);

        void addCIpShowCount(long adId);

        /** uploads show counts; throttle: at most once a minute */
        void addBounded(boolean throttle, String boundedTime, String adPositionBoundedJson, String adBoundedJson, IUpdateView view);

        /** uploads event counts */
        void addStatistics(String eventBoundedJson, IUpdateView view);

        /** the ad server's own ad for a position */
        Disposable qryYoyoAdConfig(String positionId, IYoyoAdListener listener);
    }
}
