/*
 * Requests interstitial ads from the ad SDK's factory and passes its callbacks on to the view and
 * to reporting. The constructor gets the factory once and registers a single listener; each
 * requestAd call then destroys the previous ad, stores the requested position and asks for a new
 * ad. Every report sent from the listener uses the last position given to requestAd. The context
 * must be an Activity, since teardown runs on its UI thread.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.app.Activity;
import android.content.Context;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.InterstitialAdContract;
import com.meizu.flyme.wallet.logger.Log;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

public class InterstitialAdPresenter extends BasePresenter<InterstitialAdContract.View> implements InterstitialAdContract.Presenter {

    private final String TAG = InterstitialAdPresenter.class.getSimpleName();

    private IAdFactory mAdFactory;

    /**
     * Set by requestAd before each request; the listener's reports read it, so they carry the most
     * recent position.
     */
    private int mAdPos; // 请求广告碎片ID

    /**
     * One fixed request code, derived from the string's hash, sent with every request.
     */
    private final int REQUEST_CODE = "Interstitial".hashCode();

    public InterstitialAdPresenter(Context context, InterstitialAdContract.View view) {
        super(context, view);
        init();
    }

    public void init() {
        // The null check keeps a second init call from replacing an existing factory; if the
        // manager returns null, no listener is set and requestAd does nothing.
        if (mAdFactory == null) {
            mAdFactory = YoYoAdManager.getAdFactory(mContext);
        }
        if (mAdFactory != null) {
            mAdFactory.setAdInteractionListener(new IAdInteractionListener() {

                @Override
                public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd ad) {
                    Log.d(TAG, "adReady requestCode = " + requestCode);
                    // A ready callback without an ad object counts as a failure, reported with the
                    // reason "ad is null".
                    if (ad != null) {
                        // Each callback checks mView before using it, so with no view only the
                        // report is sent.
                        if (mView != null) {
                            mView.loadAd(true, ad, "");
                        }
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, true, "", mAdPos, sdkInfo, null, true, "mz_report_interstitial_ad_request");
                    } else {
                        if (mView != null) {
                            mView.loadAd(false, null, "ad is null");
                        }
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, false, "ad is null", mAdPos, sdkInfo, null, true, "mz_report_interstitial_ad_request");
                    }
                }

                @Override
                public void adShow(SdkInfo sdkInfo, int requestCode) {
                    Log.d(TAG, "adShow");
                    ReportCardUtils.adRequestReport(ReportCardUtils.Type.SHOWING, true, "", mAdPos, sdkInfo, null, true, "mz_report_interstitial_ad_show");
                }

                @Override
                public void adClick(SdkInfo sdkInfo, int requestCode) {
                    Log.d(TAG, "adClick");
                    ReportCardUtils.adClickReport(mAdPos, sdkInfo.getSdkVersion(), sdkInfo.getSource(), String.valueOf(0), "mz_report_interstitial_ad_click");
                    if (mView != null) {
                        mView.onAdClick();
                    }
                }

                @Override
                public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                    Log.d(TAG, "adDismissed");
                }

                @Override
                public void adFail(SdkInfo sdkInfo, int requestCode, String msg) {
                    Log.d(TAG, "adFail msg = " + msg);
                    ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END, false, msg, mAdPos, null, null, true, "mz_report_interstitial_ad_request");
                    if (mView != null) {
                        // The SDK's failure message goes to both the report and the view.
                        mView.loadAd(false, null, msg);
                    }
                }
            });
        }
    }

    @Override
    public void requestAd(int pos) {
        // Order matters: the old ad is destroyed, the position is stored for the listener's
        // reports, the start is reported, then the new ad is requested.
        if (mAdFactory != null) {
            destroyAd();
            mAdPos = pos;
            ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_START, false, "", pos, null, null, false, "mz_report_interstitial_ad_request");
            mAdFactory.getInteraction(pos, REQUEST_CODE);
        }
    }

    /**
     * Casts the context to Activity, so a presenter built with any other context throws here.
     * runOnUiThread runs the destroy at once when already on the UI thread and otherwise posts it.
     */
    private void destroyAd() {
        ((Activity) mContext).runOnUiThread(() -> {
            if (mAdFactory != null) {
                mAdFactory.destroy();
            }
        });
    }

}
