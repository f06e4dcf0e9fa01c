/*
 * Requests the share configuration from the app server with the base request string, encoded by
 * getKey. It reports the result through getShareConfigResult on the main thread, tied to the view
 * through bindAutoDispose.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.ShareConfigContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the share content (link, title, description, thumbnail) from the server.
 */
public class ConfigPresenter extends BasePresenter<ShareConfigContract.View> implements ShareConfigContract.Presenter {

    private final String TAG = ConfigPresenter.class.getSimpleName();

    public ConfigPresenter(Context context, ShareConfigContract.View view) {
        super(context, view);
    }

    @Override
    public void getShareConfig() {
        // No view means no request.
        if (mView == null) {
            return;
        }
        // When offline, fail at once with the no-network message rather than sending the request.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            mView.getShareConfigResult(false, null, "无网络，请稍后再试");
            return;
        }
        RetrofitFactory.getRetrofit().create(Api.class)
                .getShareConfig(getKey(getDefaultBuild()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    // The view may have been detached while the reply was pending.
                    if (mView == null) {
                        return;
                    }
                    // Success needs status "1000" and non-null resp_data; otherwise the server's
                    // resp_info is passed as the error and the data is null.
                    if ("1000".equals(bean.getResp_status()) && bean.getResp_data() != null) {
                        mView.getShareConfigResult(true, bean.getResp_data(), "");
                    } else {
                        mView.getShareConfigResult(false, null, bean.getResp_info());
                    }
                }, e -> {
                    Log.e(TAG, "getShareConfig throwable = " + e);
                    if (mView != null) {
                        // A thrown error is reported with the same no-network message as the
                        // offline case, whatever its cause.
                        mView.getShareConfigResult(false, null, "无网络，请稍后再试");
                    }
                });
    }
}
