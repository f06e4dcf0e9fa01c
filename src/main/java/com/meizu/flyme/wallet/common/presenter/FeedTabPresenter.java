/*
 * Loads the feed tab list for one display place, caching each place's list separately as JSON in
 * shared preferences. Offline it shows the cached list or the no-data state and then also sends
 * the no-network message. Online it sends an encrypted request with the place appended, gives up
 * after five seconds, sorts and caches the reply, and falls back to the cache on any error.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.CustomTransformer;
import com.meizu.flyme.wallet.util.NetWorkUtil;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedTabPresenter extends BasePresenter<FeedTabContract.View>
        implements FeedTabContract.Presenter {

    private final String TAG = FeedTabPresenter.class.getSimpleName();

    public FeedTabPresenter(Context context, FeedTabContract.View view) {
        super(context, view);
    }

    @Override
    public void getFeedTab(int position) {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            getFeedTabForSP(position);
            mView.onShowNetError(InitApp.getAppContext().getString(R.string.no_network_no_content_tips));
            return;
        }
        mView.onShowLoading();
        // The place number becomes a request parameter; position 2 appends "&displayPlace=2" to
        // the default parameters before encryption.
        String body = getDefaultBuild(InitApp.getAppContext())
                .append("&displayPlace=").append(position)
                .toString();
        //加密参数
        String encode = Aes.encode(body, "AES_KEY_PLACEHOLDER");
        // timeout delivers its error on a computation thread, which is why observeOn(mainThread)
        // appears again after it; a timeout reaches the error branch like any other failure.
        RetrofitFactory.getRetrofit().create(Api.class).getFeedTabList(encode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new CustomTransformer<List<FeedTabBean>>(new ArrayList<>()))
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(respList -> {
                    Log.d(TAG, "getNewsColumn success ");
                    // Ascending by sort value, so the cached copy is stored already ordered.
                    Collections.sort(respList, (t1, t2) -> t1.getSort() - t2.getSort());
                    // The list is cached before the size check, so an empty reply replaces any
                    // earlier cached list for this position.
                    SPUtils.setFeedTab(mContext, GsonUtils.toJson(respList), position);
                    if (respList.size() > 0) {
                        mView.onShowData(respList);
                    } else {
                        mView.onShowNoData();
                    }
                }, throwable -> {
                    // Errors show the cached list for this position or the no-data state; no error
                    // text reaches the view on this path.
                    getFeedTabForSP(position);
                    Log.e(TAG, "getNewsColumn throwable = " + throwable);
                });
    }

    private void getFeedTabForSP(int position) {
        List<FeedTabBean> list = GsonUtils.fromJson(SPUtils.getFeedTab(mContext, position), new TypeToken<List<FeedTabBean>>() {
        }.getType());
        if (list != null && list.size() > 0) {
            mView.onShowData(list);
        } else {
            mView.onShowNoData();
        }
    }

}
