/*
 * The per-network form of IAdBannerListener: show, click, dismiss, success and fail also carry the
 * request id, while getActivity and adDislikeSelected do not.
 */
package com.vallaria.ad.main;

import android.app.Activity;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Events of a banner ad from one network, with the request id.
 */
public interface IAdBannerListener_ {
    Activity getActivity();

    void adDislikeSelected(SdkInfo sdkInfo, int requestCode, String reason);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClick(SdkInfo sdkInfo, int requestCode, long requestId);

    void adDismissed(SdkInfo sdkInfo, int requestCode, long requestId);

    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error);
}
