/*
 * The Presenter fetches the configuration; the View has one callback for loading, one for the
 * data, one for an empty result and one for a network error with its message.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.common.base.BaseView;

/**
 * Loading the anti-fraud configuration (risk check rows and black-listed apps).
 */
public interface AntifraudConfigContract {

    interface View extends BaseView {
        void onShowLoading();

        void onShowConfigData(AntifraudConfigResp.DataBean data);

        void onShowConfigNoData();

        void onShowConfigNetError(String message);
    }

    interface Presenter {
        void getAntifaudConfig();
    }
}
