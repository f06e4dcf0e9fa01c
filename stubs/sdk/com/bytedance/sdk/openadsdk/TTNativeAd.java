/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): a self-rendered ad. */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    String getTitle();

    String getDescription();

    TTImage getIcon();

    List<TTImage> getImageList();

    /** the advertiser's name */
    String getSource();

    /** a TTAdConstant.IMAGE_MODE_ value */
    int getImageMode();

    /** a TTAdConstant.INTERACTION_TYPE_ value */
    int getInteractionType();

    /**
     * The ad is shown in container (onAdShow once it is on screen); taps on clickViews and
     * creativeViews are clicks.
     */
    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
