package com.vallaria.ad.confusion;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.AdView;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * A loaded banner kept by a network that was not the main one: its view and the layout it
 * wants in the container.
 */
public class YYBannerAd {
    private final View mView;
    private final FrameLayout.LayoutParams mLayoutParams;

    public YYBannerAd(AdView adView, FrameLayout.LayoutParams layoutParams) {
        mView = adView;
        mLayoutParams = layoutParams;
    }

    public YYBannerAd(UnifiedBannerView bannerView, FrameLayout.LayoutParams layoutParams) {
        mView = bannerView;
        mLayoutParams = layoutParams;
    }

    public YYBannerAd(View view) {
        mView = view;
        mLayoutParams = null;
    }
}
