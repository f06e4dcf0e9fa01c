package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * Loading the tabs of the info-feed page.
 */
public interface InfoFlowContract {

    interface View extends BaseView {
        /**
         * The tabs in display order (may be empty).
         */
        void getTabsSuccess(List<FeedTabBean> tabBeans);

        void getTabsFail();
    }
}
