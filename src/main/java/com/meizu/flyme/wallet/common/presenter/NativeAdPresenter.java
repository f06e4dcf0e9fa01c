/*
 * Wraps an ad factory from YoYoAdManager so that a NativeAdContract view can request native ads
 * and hear the outcome. The constructor registers one IAdView callback on the factory. requestAd
 * stores the ad position and request code, reports a request start and asks the factory for ads.
 * The factory's callbacks then pass success, failure and clicks to the view and file reports
 * tagged with the stored mAdPos. destroy releases the factory and detaches the view, after which
 * requestAd does nothing.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.logger.Log;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdView;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.List;

public class NativeAdPresenter extends BasePresenter<NativeAdContract.View> implements NativeAdContract.Presenter {

    private final String TAG = NativeAdPresenter.class.getSimpleName();
    IAdFactory mAdFactory;
    /**
     * Only logged in adSuccess; a response is forwarded whatever request code it carries.
     */
    private int mRequestCode;
    /**
     * Written by requestAd and read by every report in the callbacks, so reports always carry the
     * position of the most recent request.
     */
    public int mAdPos;

    public NativeAdPresenter(Context context, NativeAdContract.View view) {
        super(context, view);
        init();
    }

    private void init() {
        if (mAdFactory == null) {
            mAdFactory = YoYoAdManager.getAdFactory(mContext);
        }
        // If the manager returns no factory, no callback is registered and requestAd does nothing,
        // so the view never receives loadAd.
        if (mAdFactory != null) {
            mAdFactory.setAdView(new IAdView() {
                @Override
                public void adSuccess(SdkInfo info, int requestCode, long requestResponseTime, List<YoYoAd> adList) {
                    Log.d(TAG, "adSuccess requestCode = " + requestCode + ", mRequestCode = " + mRequestCode + " , adList = " + adList);
                    // A null or empty list counts as a failure: the view gets loadAd(false, null,
                    // "ad list is null") and the end report is marked failed. A non-empty list
                    // also passes its size to the report.
                    if (adList != null && adList.size() > 0) {
                        if (mView != null) mView.loadAd(true, adList, null);
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END,
                                true, "", mAdPos, info, null, false, "mz_report_native_ad_request", adList.size());
                    } else {
                        if (mView != null) mView.loadAd(false, null, "ad list is null");
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END,
                                false, "ad list is null", mAdPos, info, null, true, "mz_report_native_ad_request");
                    }
                }


                @Override
                public void adFail(SdkInfo info, int requestCode, long requestResponseTime, String err) {
                    Log.d(TAG, "adFail err = " + err);
                    // The failure is reported before the view hears about it, with the factory's
                    // error text passed through unchanged.
                    ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_END,
                            false, err, mAdPos, info, null, true, "mz_report_native_ad_request");
                    if (mView != null) mView.loadAd(false, null, err);
                }

                @Override
                public void adShow(SdkInfo info, int requestCode, long requestResponseTime) {
                    Log.d(TAG, "adShow info = " + info + ", requestCode = " + requestCode);
                    // A show is reported when info is null, or when ReportCardUtils.isReport
                    // returns false for a key built from the info's hash code.
                    if (info == null || !ReportCardUtils.isReport("ad_show_" + info.hashCode()))
                        ReportCardUtils.adRequestReport(ReportCardUtils.Type.SHOWING, true,
                                "", mAdPos, info, null, false, "mz_report_native_ad_show");
                }

                @Override
                public void onAdClick(SdkInfo info, int requestCode, long requestResponseTime, View view) {
                    Log.d(TAG, "onAdClick");
                    if (mView != null) mView.onAdClick();
                    ReportCardUtils.adClickReport(mAdPos, info.getSdkVersion(), info.getSource(), String.valueOf(0), "mz_report_native_ad_click");
                }

            });
        }
    }

    /**
     * @param adPos      广告ID
     * @param requestCode
     * @param adNum      请求的广告数量
     */
    @Override
    public void requestAd(int adPos, int requestCode, int adNum) {
        if (mAdFactory != null) {
            mAdPos = adPos;
            mRequestCode = requestCode;
            Log.d(TAG, "requestAd adPos = " + adPos + ", adNum = " + adNum + ", requestCode = " + requestCode);
            ReportCardUtils.adRequestReport(ReportCardUtils.Type.REQUEST_START,
                    false, "", mAdPos, null, null, false, "mz_report_native_ad_request");
            // Nothing is returned here; the result arrives later through the IAdView callback
            // registered in init.
            mAdFactory.getExpressAd(adPos, requestCode, adNum, -1);
        }
    }

    @Override
    public void destroy() {
        if (mAdFactory != null) {
            // Nulling the factory makes any later requestAd call a no-op.
            mAdFactory.destroy();
            mAdFactory = null;
        }
        // Detaching happens even when the factory was already gone, so destroy can be called more
        // than once.
        detachView();
    }

}
