/*
 * Contract for loading share content: the view's getShareConfigResult receives a success flag, the
 * data or null, and an error message.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.meizu.flyme.wallet.module.ShareConfig;

/**
 * Loading the share content.
 */
public interface ShareConfigContract {

    interface View extends BaseView {
        void getShareConfigResult(boolean success, ShareConfig.RespDataBean data, String errMsg);
    }

    interface Presenter {
        void getShareConfig();
    }
}
