/*
 * The Presenter fetches tabs for a position; the View has callbacks for loading, the tab list, an
 * empty result and a network error with its message.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * Loading the feed tabs of a display place.
 */
public interface FeedTabContract {

    interface View extends BaseView {
        void onShowLoading();

        void onShowData(List<FeedTabBean> data);

        void onShowNoData();

        void onShowNetError(String message);
    }

    interface Presenter {
        void getFeedTab(int position);
    }
}
