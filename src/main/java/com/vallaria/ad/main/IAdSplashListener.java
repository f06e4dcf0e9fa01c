package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Events of a splash ad, from load to dismissal.
 */
public interface IAdSplashListener {
    void adReady(int requestCode, SdkInfo sdkInfo);

    /** asked once the ad is loaded: false keeps it from being shown */
    boolean adReadyShow(int requestCode, SdkInfo sdkInfo);

    void adShow(int requestCode, SdkInfo sdkInfo);

    void adClick(int requestCode, SdkInfo sdkInfo);

    void adFail(int requestCode, SdkInfo sdkInfo, String error);

    /** the countdown: seconds left */
    void adTick(int requestCode, SdkInfo sdkInfo, View skipView, Long secondsLeft);

    void adDismissed(int requestCode, boolean byUser, SdkInfo sdkInfo);
}
