/*
 * Subclasses can override single events while the rest fall through to the delegate; the
 * no-argument constructor gives an adapter whose overrides are its only effect.
 */
package com.vallaria.ad.main;

import android.view.View;

import com.vallaria.ad.bean.SdkInfo;

/**
 * An IAdSplashListener that passes every event on to a delegate, if it has one. Without a
 * delegate the events are dropped and adReadyShow answers true.
 */
public class SplashAdapter implements IAdSplashListener {
    /**
     * Never changed after construction, so a null delegate stays null for the adapter's whole
     * life.
     */
    private IAdSplashListener mDelegate;

    public SplashAdapter() {
    }

    public SplashAdapter(IAdSplashListener delegate) {
        mDelegate = delegate;
    }

    @Override
    public void adReady(int requestCode, SdkInfo sdkInfo) {
        if (mDelegate != null) {
            mDelegate.adReady(requestCode, sdkInfo);
        }
    }

    @Override
    public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
        // With a delegate, its answer is returned as is; the null check short-circuits, so the
        // delegate is never called when it is absent.
        return mDelegate == null || mDelegate.adReadyShow(requestCode, sdkInfo);
    }

    @Override
    public void adShow(int requestCode, SdkInfo sdkInfo) {
        if (mDelegate != null) {
            mDelegate.adShow(requestCode, sdkInfo);
        }
    }

    @Override
    public void adClick(int requestCode, SdkInfo sdkInfo) {
        if (mDelegate != null) {
            mDelegate.adClick(requestCode, sdkInfo);
        }
    }

    @Override
    public void adFail(int requestCode, SdkInfo sdkInfo, String error) {
        if (mDelegate != null) {
            mDelegate.adFail(requestCode, sdkInfo, error);
        }
    }

    @Override
    public void adTick(int requestCode, SdkInfo sdkInfo, View skipView, Long secondsLeft) {
        if (mDelegate != null) {
            // skipView and secondsLeft pass through unchanged; secondsLeft is a boxed Long and may
            // be null, which this adapter does not check.
            mDelegate.adTick(requestCode, sdkInfo, skipView, secondsLeft);
        }
    }

    @Override
    public void adDismissed(int requestCode, boolean byUser, SdkInfo sdkInfo) {
        if (mDelegate != null) {
            mDelegate.adDismissed(requestCode, byUser, sdkInfo);
        }
    }
}
