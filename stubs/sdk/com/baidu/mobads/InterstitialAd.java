/* Stand-in for com.baidu.mobads (not served by any registry): an interstitial that loads one placeholder box. */
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adstub.AdStub;

/**
 * loadAd answers onAdReady; showAd puts the box over the activity (onAdPresent), a tap on it
 * gives onAdClick and its close button onAdDismissed.
 */
public class InterstitialAd {
    private final Context mContext;
    private InterstitialAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public InterstitialAd(Context context, String placeId) {
        mContext = context;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        AdStub.post(() -> {
            if (mDestroyed || mListener == null) {
                return;
            }
            mReady = true;
            mListener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (!mReady || mDestroyed) {
            if (mListener != null) {
                mListener.onAdFailed("ad not ready");
            }
            return;
        }
        mReady = false;
        View box = AdStub.BAIDU.view(activity, AdStub.TITLE);
        box.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onAdClick(this);
            }
        });
        AdStub.showOverlay(activity, box, () -> {
            if (mListener != null) {
                mListener.onAdDismissed();
            }
        });
        if (mListener != null) {
            mListener.onAdPresent();
        }
    }

    public void destroy() {
        mDestroyed = true;
    }
}
