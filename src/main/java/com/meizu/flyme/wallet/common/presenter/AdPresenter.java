/*
 * Fetches the customised ad for one display position from the app server and reports it through
 * showCustomizeAd. The query is the base request string plus the position, encoded with getKey. It
 * runs on the io scheduler and is delivered on the main thread, tied to the view through
 * bindAutoDispose.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.AdContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.SwithchAdBean;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the app's own (customised) ad of a display place from the server.
 */
public class AdPresenter extends BasePresenter<AdContract.View> implements AdContract.Presenter {

    private final String TAG = AdPresenter.class.getSimpleName();

    public AdPresenter(Context context, AdContract.View view) {
        super(context, view);
    }

    /**
     * The view gets showAd = true with the ad when the server has one for the position,
     * otherwise false with a null ad and the reason.
     */
    @Override
    public void getCustomizeAd(int position) {
        // Without a view there is nobody to report to, so no request is made.
        if (mView == null) {
            return;
        }
        // When offline, the view is told at once with the no-network message instead of sending a
        // request that cannot succeed.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            mView.showCustomizeAd(false, null, "无网络，请稍后再试");
            return;
        }
        // For position 3 the query becomes the base string followed by "&position=3".
        StringBuilder sb = getDefaultBuild();
        sb.append("&position=");
        sb.append(position);
        RetrofitFactory.getRetrofit().create(Api.class)
                .getCustomizeAd(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // The view may have been detached while the request was in flight.
                    if (mView == null) {
                        return;
                    }
                    SwithchAdBean.RespDataBean data = bean.getResp_data();
                    // Only status "1000" with non-null data and a non-null ActiveBannerConfig
                    // counts as an ad; any other reply passes the server's resp_info as the
                    // reason.
                    if ("1000".equals(bean.getResp_status()) && data != null && data.getActiveBannerConfig() != null) {
                        mView.showCustomizeAd(true, data.getActiveBannerConfig(), "");
                    } else {
                        mView.showCustomizeAd(false, null, bean.getResp_info());
                    }
                }, e -> {
                    // Every request failure is shown with the same no-network message as the
                    // offline case, whatever its cause.
                    Log.e(TAG, "getCustomizeAd throwable = " + e);
                    if (mView != null) {
                        mView.showCustomizeAd(false, null, "无网络，请稍后再试");
                    }
                });
    }
}
