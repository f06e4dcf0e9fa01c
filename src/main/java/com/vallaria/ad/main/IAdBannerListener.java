package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Events of a banner ad, as the app gets them.
 */
public interface IAdBannerListener {
    /** the activity for the network's dislike dialog, or null */
    Activity getActivity();

    void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String reason);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adDismissed(SdkInfo sdkInfo, int requestCode);

    void adSuccess(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String error);
}
