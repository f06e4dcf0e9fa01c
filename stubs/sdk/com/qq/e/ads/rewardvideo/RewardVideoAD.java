/* Stand-in for com.qq.e.ads.rewardvideo (not served by any registry): a reward "video" that is one placeholder box. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStub;

import com.qq.e.comm.util.AdError;

/**
 * loadAD answers onADLoad and onVideoCached; showAD puts the box over the activity (onADShow,
 * onADExpose), a tap gives onADClick and its close button counts as the end of the video:
 * onVideoComplete, onReward, then onADClose.
 */
public class RewardVideoAD {
    private final Context mContext;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void loadAD() {
        AdStub.post(() -> {
            mLoaded = true;
            mListener.onADLoad();
            mListener.onVideoCached();
        });
    }

    public void showAD() {
        if (!mLoaded || !(mContext instanceof Activity)) {
            mListener.onError(new AdError(4014, "ad not loaded"));
            return;
        }
        mLoaded = false;
        View box = AdStub.TENCENT.view(mContext, AdStub.TITLE);
        box.setOnClickListener(v -> mListener.onADClick());
        AdStub.showOverlay((Activity) mContext, box, () -> {
            mListener.onVideoComplete();
            mListener.onReward();
            mListener.onADClose();
        });
        mListener.onADShow();
        mListener.onADExpose();
    }
}
