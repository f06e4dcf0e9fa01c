/* Stand-in for com.qq.e.ads.nativ (not served by any registry): one native ad. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    /** 2: video */
    int getAdPatternType();

    boolean isAppAd();

    void setNativeAdEventListener(NativeADEventListener listener);

    /**
     * Binds the ad to the views shown in container: the exposure is reported once the container
     * is on screen, clicks on clickViews are reported as clicks.
     */
    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews);

    void resume();

    void destroy();
}
