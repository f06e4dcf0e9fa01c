package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Events of an interstitial ad. adReady hands over the ad; the app shows it with show(activity).
 */
public interface IAdInteractionListener {
    void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String error);
}
