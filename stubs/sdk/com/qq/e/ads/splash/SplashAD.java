/* Stand-in for com.qq.e.ads.splash (not served by any registry): a splash that shows one placeholder box. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

/**
 * fetchAdOnly answers onADLoaded; showAd puts the box in the container (onADPresent,
 * onADExposure), ticks each second for 5 s (onADTick) and ends with onADDismissed. A tap on the
 * box gives onADClicked.
 */
public class SplashAD {
    private static final long SHOW_MILLIS = 5000;
    private static final long EXPIRE_MILLIS = 30 * 60 * 1000;
    private final Context mContext;
    private final SplashADListener mListener;
    private boolean mLoaded;

    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        mContext = context;
        mListener = listener;
    }

    public void fetchAdOnly() {
        AdStub.post(() -> {
            mLoaded = true;
            mListener.onADLoaded(System.currentTimeMillis() + EXPIRE_MILLIS);
        });
    }

    public void showAd(ViewGroup container) {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        View box = AdStub.TENCENT.view(mContext, AdStub.TITLE);
        box.setOnClickListener(v -> mListener.onADClicked());
        container.removeAllViews();
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListener.onADPresent();
        mListener.onADExposure();
        tick(SHOW_MILLIS);
    }

    private void tick(long left) {
        if (left <= 0) {
            mListener.onADDismissed();
            return;
        }
        mListener.onADTick(left);
        AdStub.postDelayed(() -> tick(left - 1000), 1000);
    }
}
