package com.vallaria.ad.main;

import android.content.Context;

import com.vallaria.ad.confusion.AdFactory;
import com.vallaria.ad.confusion.AdLocalSourceRecord;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.confusion.TTAdManagerHolder;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.presenter.AdPresenter;
import com.vallaria.ad.utils.GreenDaoManager;

/**
 * The app's entry to the ad module: load the ad config, then get an IAdFactory to ask for ads.
 */
public class YoYoAdManager {
    /**
     * Starts the ad SDKs from the cached config, then fetches the config from the ad server;
     * view hears when ads can be asked for.
     */
    public static void getConfig(Context context, AdContract.View view) {
        GreenDaoManager.getInstance().init(context);
        AdSdkInfo.getInstance().init(context);
        new AdPresenter(context, view).qryAdConfigList();
    }

    /**
     * A factory for ad requests from this context (an Activity for splash, banner, interstitial
     * and reward ads); null when the ad config has no ads. Must be called on a thread with a Looper.
     */
    public static IAdFactory getAdFactory(Context context) {
        GreenDaoManager.getInstance().init(context);
        if (!AdLocalSourceRecord.getHasAd(context)) {
            return null;
        }
        if (AdSdkInfo.getInstance().isHasTouTiao()) {
            return new AdFactory(context, TTAdManagerHolder.get().createAdNative(context));
        }
        return new AdFactory(context);
    }
}
