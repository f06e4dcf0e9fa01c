/*
 * Contract for native feed ads: the presenter requests ads by position, request code and count and
 * can be destroyed; the view receives the ads or an error, and click events.
 */
package com.meizu.flyme.wallet.common.contract;

import com.meizu.flyme.wallet.common.base.BaseView;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * Requesting native (feed) ads.
 */
public interface NativeAdContract {

    interface View extends BaseView {
        void loadAd(boolean success, List<YoYoAd> ads, String errMsg);

        void onAdClick();
    }

    interface Presenter {
        void requestAd(int adPos, int requestCode, int adNum);

        void destroy();
    }
}
