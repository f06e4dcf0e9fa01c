/* Stand-in for com.qq.e.ads.interstitial2 (not served by any registry): an interstitial that shows one placeholder box. */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

/**
 * loadAD answers onADReceive; show puts the box over the activity (onADOpened, onADExposure), a
 * tap gives onADClicked, its close button (or close) onADClosed.
 */
public class UnifiedInterstitialAD {
    private final Activity mActivity;
    private final UnifiedInterstitialADListener mListener;
    private boolean mReady;
    private boolean mDestroyed;
    private View mOverlay;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void loadAD() {
        AdStub.post(() -> {
            if (!mDestroyed) {
                mReady = true;
                mListener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        if (!mReady || mDestroyed) {
            return;
        }
        mReady = false;
        View box = AdStub.TENCENT.view(activity, AdStub.TITLE);
        box.setOnClickListener(v -> mListener.onADClicked());
        mOverlay = AdStub.showOverlay(activity, box, () -> {
            mOverlay = null;
            mListener.onADClosed();
        });
        mListener.onADOpened();
        mListener.onADExposure();
    }

    /** takes the shown ad off the screen */
    public void close() {
        if (mOverlay != null && mOverlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
            mOverlay = null;
            mListener.onADClosed();
        }
    }

    public void destroy() {
        mDestroyed = true;
    }
}
