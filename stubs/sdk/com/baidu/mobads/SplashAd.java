/* Stand-in for com.baidu.mobads (not served by any registry): a splash that shows one placeholder box. */
package com.baidu.mobads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstub.AdStub;

/**
 * Creating it loads and shows the box in the parent: onADLoaded, onAdPresent, onAdClick on each
 * tap, and onAdDismissed after its own 5 s.
 */
public class SplashAd {
    private static final long SHOW_MILLIS = 5000;

    public SplashAd(Context context, ViewGroup parent, SplashLpCloseListener listener, String placeId) {
        AdStub.post(() -> {
            listener.onADLoaded();
            View box = AdStub.BAIDU.view(context, AdStub.TITLE);
            box.setOnClickListener(v -> listener.onAdClick());
            parent.removeAllViews();
            parent.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdPresent();
            AdStub.postDelayed(listener::onAdDismissed, SHOW_MILLIS);
        });
    }
}
