/*
 * Each of the seven events matches one in IAdRewardVideoListener, with the request id added after
 * the request code.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

import java.util.List;

/**
 * Events of a reward video from one network, with the request id.
 */
public interface IAdRewardVideoListener_ {
    void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId);

    void adRewardVerify(SdkInfo sdkInfo, int requestCode, long requestId, List<?> rewards);

    void adShow(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClick(SdkInfo sdkInfo, int requestCode, long requestId);

    void adClose(SdkInfo sdkInfo, int requestCode, long requestId);

    void adSkip(SdkInfo sdkInfo, int requestCode, long requestId);

    /**
     * error is a failure message, such as the NO_SDK text from GDTAdFactory.
     */
    void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error);
}
