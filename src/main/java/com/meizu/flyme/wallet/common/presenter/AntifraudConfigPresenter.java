/*
 * Loads the anti-fraud configuration for its view, preferring the server and falling back to a
 * copy cached as JSON in shared preferences. Offline, the cached list is shown or a no-network
 * message is sent. Online, the request body is encrypted, sent on the IO scheduler and handled on
 * the main thread, with the subscription tied to the view through bindAutoDispose. A good reply is
 * sorted, cached and shown; a bad reply or an error falls back to the cache.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

public class AntifraudConfigPresenter extends BasePresenter<AntifraudConfigContract.View>
        implements AntifraudConfigContract.Presenter {

    private final String TAG = AntifraudConfigPresenter.class.getSimpleName();

    public AntifraudConfigPresenter(Context context, AntifraudConfigContract.View view) {
        super(context, view);
    }

    @Override
    public void getAntifaudConfig() {
        // Without a network no loading state is shown; a non-empty cached list is displayed,
        // otherwise the view gets the no-network text.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            AntifraudConfigResp resp = getConfigForSP();
            if (resp != null && resp.getResp_data().getFraudPreventionConfig().size() > 0) {
                mView.onShowConfigData(resp.getResp_data());
            } else {
                mView.onShowConfigNetError(InitApp.getAppContext().getString(R.string.no_network_no_content_tips));
            }
            return;
        }
        mView.onShowLoading();
        String body = getDefaultBuild(InitApp.getAppContext()).toString();
        //加密参数
        String encode = Aes.encode(body, "AES_KEY_PLACEHOLDER");
        RetrofitFactory.getRetrofit().create(Api.class).getAntifraudConfig(encode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(resp -> {
                    // Success needs a reply with data and the status string "1000"; only then is
                    // the cache overwritten.
                    if (resp != null && resp.getResp_data() != null && "1000".equals(resp.getResp_status())) {
                        Log.d(TAG, "getNewsColumn success ");
                        // Orders entries by ascending sort value, so 3, 1, 2 becomes 1, 2, 3,
                        // before caching, so the stored copy is already ordered.
                        Collections.sort(resp.getResp_data().getFraudPreventionConfig(), (t1, t2) -> t1.getSort() - t2.getSort());
                        SPUtils.setAntifraudConfig(mContext, GsonUtils.toJson(resp));
                        mView.onShowConfigData(resp.getResp_data());
                    } else {
                        // A reply that is not a success leaves the cache unchanged; the view gets
                        // the cached list if it has entries, otherwise the no-data state.
                        AntifraudConfigResp configResp = getConfigForSP();
                        if (configResp != null && configResp.getResp_data().getFraudPreventionConfig().size() > 0) {
                            mView.onShowConfigData(configResp.getResp_data());
                        } else {
                            mView.onShowConfigNoData();
                        }
                        Log.d(TAG, "getNewsColumn not success ");
                    }
                }, throwable -> {
                    // Request or parse errors also try the cache first; the view sees the error
                    // text only when no usable cache exists.
                    AntifraudConfigResp configResp = getConfigForSP();
                    if (configResp != null && configResp.getResp_data().getFraudPreventionConfig().size() > 0) {
                        mView.onShowConfigData(configResp.getResp_data());
                    } else {
                        mView.onShowConfigNetError(throwable.toString());
                    }
                    Log.e(TAG, "getNewsColumn throwable = " + throwable);
                });
    }

    /**
     * Parses whatever JSON SPUtils holds for the config; callers check the result for null before
     * use.
     */
    private AntifraudConfigResp getConfigForSP() {
        return GsonUtils.fromJson(SPUtils.getAntifraudConfig(mContext), AntifraudConfigResp.class);
    }

}
