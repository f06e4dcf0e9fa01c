package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * Loading one category of the app's own news feed and mixing ads into it.
 */
public interface NativeInfoContract {

    interface View extends BaseView {
        /**
         * A page of news as the server sent it, before ads are mixed in.
         */
        void getOriginalInfoFlowSuccess(List<NewsListBean.RespDataBean> infoFlow);

        /**
         * The page to show: news items and ads in display order.
         */
        void getInfoFlowSuccess(List<Object> infoFlow);

        void getInfoFlowNoData();

        void getInfoFlowFail();
    }
}
