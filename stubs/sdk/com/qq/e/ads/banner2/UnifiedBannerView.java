/* Stand-in for com.qq.e.ads.banner2 (not served by any registry): a banner that loads one placeholder box. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import adstub.AdStub;

/**
 * loadAD fills it with the box (onADReceive); once on screen it reports onADExposure, a tap
 * onADClicked.
 */
public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener mListener;
    private boolean mLoaded;
    private boolean mExposed;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void loadAD() {
        AdStub.post(() -> {
            if (mDestroyed) {
                return;
            }
            removeAllViews();
            addView(AdStub.TENCENT.view(getContext(), AdStub.TITLE), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (!mDestroyed) {
                    mListener.onADClicked();
                }
            });
            mLoaded = true;
            mListener.onADReceive();
            exposeIfShown();
        });
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (mLoaded && !mExposed && !mDestroyed && isAttachedToWindow()) {
            mExposed = true;
            mListener.onADExposure();
        }
    }
}
