package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * Loading pages of a content-channel feed.
 */
public interface BaiduInfoContract {

    interface View extends BaseView {
        /**
         * The cards of one page, in display order.
         */
        void loadDataSuccess(List<CardBaseBean> cardBaseBeans);

        /**
         * The page brought nothing (end of the channel or a failed request).
         */
        void noMoreData();
    }
}
