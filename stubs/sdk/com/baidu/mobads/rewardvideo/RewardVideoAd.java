/* Stand-in for com.baidu.mobads.rewardvideo (not served by any registry): a reward "video" that is one placeholder box. */
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * load answers onVideoDownloadSuccess; show puts the box over the activity (onAdShow), a tap gives
 * onAdClick and its close button counts as the end of the video: playCompletion, then onAdClose.
 */
public class RewardVideoAd {
    private final Context mContext;
    private final RewardVideoAdListener mListener;
    private boolean mReady;

    public RewardVideoAd(Context context, String placeId, RewardVideoAdListener listener, boolean useSurfaceView) {
        mContext = context;
        mListener = listener;
    }

    public void load() {
        AdStub.post(() -> {
            mReady = true;
            mListener.onVideoDownloadSuccess();
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void show() {
        if (!mReady || !(mContext instanceof Activity)) {
            mListener.onAdFailed("ad not ready");
            return;
        }
        mReady = false;
        View box = AdStub.BAIDU.view(mContext, AdStub.TITLE);
        box.setOnClickListener(v -> mListener.onAdClick());
        AdStub.showOverlay((Activity) mContext, box, () -> {
            mListener.playCompletion();
            mListener.onAdClose(1f);
        });
        mListener.onAdShow();
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        /** playScale: the part of the video played, 0..1 */
        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
