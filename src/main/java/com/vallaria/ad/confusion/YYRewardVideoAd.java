/*
 * Wraps one loaded reward video from one of three networks; each constructor sets a single ad
 * field, and show() plays whichever one is set.
 */
package com.vallaria.ad.confusion;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

/**
 * A loaded reward video kept by a network that was not the main one; show() plays it.
 */
public class YYRewardVideoAd {
    private RewardVideoAd mBaiduAd;
    private RewardVideoAD mTencentAd;
    private TTRewardVideoAd mTTAd;
    /**
     * Only the ByteDance constructor sets this, because that network's play call needs an
     * Activity.
     */
    private Context mContext;

    public YYRewardVideoAd(RewardVideoAd rewardVideoAd) {
        mBaiduAd = rewardVideoAd;
    }

    public YYRewardVideoAd(RewardVideoAD rewardVideoAD) {
        mTencentAd = rewardVideoAD;
    }

    public YYRewardVideoAd(Context context, TTRewardVideoAd ttRewardVideoAd) {
        mContext = context;
        mTTAd = ttRewardVideoAd;
    }

    public void show() {
        if (mBaiduAd != null) {
            mBaiduAd.show();
        } else if (mTencentAd != null) {
            mTencentAd.showAD();
        } else if (mTTAd != null && mContext instanceof Activity) {
            mTTAd.showRewardVideoAd((Activity) mContext);
        }
    }
}
