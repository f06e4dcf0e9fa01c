package com.meizu.flyme.wallet.common.contract;

import android.content.Context;

import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.common.base.BaseView;

/**
 * Loading the card templates of the home (tab type 1) and mine (tab type 2) pages.
 */
public interface TabInfoContract {

    interface View extends BaseView {
        void getTabInfoResult(boolean success, CardListBean data, int errorCode, String errorMsg);
    }

    interface Presenter {
        void getCardList(Context context, int tabType, int tabVersion, boolean isForceUpdate);
    }
}
