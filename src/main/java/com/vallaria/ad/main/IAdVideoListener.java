/*
 * Reports an ad's video playback; each event carries the request code and the SdkInfo of the
 * network playing it.
 */
package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Playback events of a video ad.
 */
public interface IAdVideoListener {
    void onVideoLoad(SdkInfo sdkInfo, int requestCode);

    /**
     * Both codes come from the network; this interface gives them no meaning.
     */
    void onVideoError(SdkInfo sdkInfo, int requestCode, int errorCode, int extraCode);

    void onVideoAdStartPlay(SdkInfo sdkInfo, int requestCode);

    void onVideoAdPaused(SdkInfo sdkInfo, int requestCode);

    void onVideoAdContinuePlay(SdkInfo sdkInfo, int requestCode);

    void onProgressUpdate(SdkInfo sdkInfo, int requestCode, long current, long duration);

    void onVideoAdComplete(SdkInfo sdkInfo, int requestCode);

    void onClickRetry(SdkInfo sdkInfo, int requestCode);
}
