package com.vallaria.ad.main;

import com.vallaria.ad.bean.AdConfigListBean;

import java.util.List;

/**
 * The answer of AdManage.getAdType: the networks configured for a position, or a failure.
 */
public interface IAdSource {
    void success(List<AdConfigListBean> adConfigListBeans);

    void fail(int errorCode, long adId, String adPlaceId);
}
