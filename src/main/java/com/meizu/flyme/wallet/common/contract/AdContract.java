package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.SwithchAdBean;

/**
 * Loading the app's own (customised) ad of a display place.
 */
public interface AdContract {

    interface View extends BaseView {
        void showCustomizeAd(boolean showAd, SwithchAdBean.RespDataBean.ActiveBannerConfigBean customizeAd, String msg);
    }

    interface Presenter {
        void getCustomizeAd(int position);
    }
}
