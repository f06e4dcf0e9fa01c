package com.vallaria.ad.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

/**
 * One loaded ad, whatever network it came from: its content, its own view when the network
 * renders it, and the hooks for exposure and clicks.
 */
public interface YoYoAd {
    /** the ad place this ad was requested for */
    String getAdPlaceId();

    /** how a click is handled (download, web page...), as the network names it */
    String getActionType();

    String getBrandName();

    String getDescription();

    String getIconUrl();

    String getImgUrl1();

    String getImgUrl2();

    String getImgUrl3();

    /** the network's ad mark, if any */
    Bitmap getLogo();

    /** the network's layout model, -1 when it has none */
    int getModel();

    String getSdkVersion();

    /** the network the ad came from */
    int getSource();

    String getSourceName();

    String getTitle();

    /** the view the network rendered, for express ads */
    View getView();

    /** the network renders the ad itself: show getView() */
    boolean isNativeExpress();

    /** the ad is shown in view */
    void exposure(View view);

    /** clicks on the container and the given views open the ad */
    void onAdClicked(ViewGroup viewGroup, View... views);

    /** shows a full-screen ad over the activity */
    void show(Activity activity);

    void release();

    void setAdType(int type);

    /** the layout kind set by the factory */
    int getAdType();
}
