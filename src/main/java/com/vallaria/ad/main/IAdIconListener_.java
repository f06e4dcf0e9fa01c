package com.vallaria.ad.main;

import com.vallaria.ad.bean.SdkInfo;

/**
 * Events of an icon ad.
 */
public interface IAdIconListener_ {
    void adFail(SdkInfo sdkInfo, int requestCode, String error);
}
