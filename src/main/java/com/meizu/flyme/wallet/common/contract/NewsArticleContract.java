package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * Loading a news list mixed with native ads.
 */
public interface NewsArticleContract {

    interface View extends BaseView {
        void onShowLoading();

        void onHideLoading();

        /**
         * The list to show: news items and ads in display order.
         */
        void showData(List<Object> data);

        void onShowNoData();

        void onShowNetError(String message);

        /**
         * How many new items a refresh brought.
         */
        void setRefreshNum(int refreshNum);
    }

    interface Presenter {
        void doLoadData(boolean showTopAd, boolean firstLoad, String category);
    }
}
