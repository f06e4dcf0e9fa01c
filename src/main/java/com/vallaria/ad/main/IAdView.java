/*
 * Answers a feed request by request code and request id; adSuccess hands over the loaded ads as
 * YoYoAd, and GDTAdFactory fails through adFail.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * Answers to a feed ad request.
 */
public interface IAdView {
    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> ads);

    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view);
}
