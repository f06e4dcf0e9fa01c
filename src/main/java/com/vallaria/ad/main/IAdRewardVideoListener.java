package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * Events of a reward video, as the app gets them.
 */
public interface IAdRewardVideoListener {
    void adSuccess(SdkInfo sdkInfo, int requestCode);

    /** the reward check: a list of RewardVideoBean, empty when the network gives no details */
    void adRewardVerify(SdkInfo sdkInfo, int requestCode, List<?> rewards);

    void adShow(SdkInfo sdkInfo, int requestCode);

    void adClick(SdkInfo sdkInfo, int requestCode);

    void adClose(SdkInfo sdkInfo, int requestCode);

    void adSkip(SdkInfo sdkInfo, int requestCode);

    void adFail(SdkInfo sdkInfo, int requestCode, String error);
}
