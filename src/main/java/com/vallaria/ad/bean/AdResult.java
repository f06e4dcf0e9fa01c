package com.vallaria.ad.bean;

import com.vallaria.ad.confusion.YYBannerAd;
import com.vallaria.ad.confusion.YYRewardVideoAd;
import com.vallaria.ad.main.YoYoAd;

import java.util.List;

/**
 * What one network brought for a request: its feed ads, banner or reward video, kept when it is
 * not the main network so the request can still use them on timeout.
 */
public class AdResult {
    private int adSourceId;
    private Long adId;
    private int adPositionId;
    private List<YoYoAd> list;
    private YYBannerAd mYYBannerAd;
    private YYRewardVideoAd mYYRewardVideoAd;

    public AdResult(int adSourceId, Long adId, int adPositionId, List<YoYoAd> list) {
        this.adSourceId = adSourceId;
        this.adId = adId;
        this.adPositionId = adPositionId;
        this.list = list;
    }

    public Long getAdId() {
        return adId;
    }

    public int getAdPositionId() {
        return adPositionId;
    }

    public List<YoYoAd> getList() {
        return list;
    }

    public void setList(List<YoYoAd> list) {
        this.list = list;
    }

    public void setYYBannerAd(YYBannerAd yyBannerAd) {
        mYYBannerAd = yyBannerAd;
    }

    public YYRewardVideoAd getYYRewardVideoAd() {
        return mYYRewardVideoAd;
    }

    public void setYYRewardVideoAd(YYRewardVideoAd yyRewardVideoAd) {
        mYYRewardVideoAd = yyRewardVideoAd;
    }
}
