/*
 * Asks the app server for the tabs of the info-feed page and hands them to the view ordered by
 * their sort value. One getTabs call builds the query and waits at most 5 seconds. It ends in
 * getTabsSuccess or getTabsFail on the main thread.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.contract.InfoFlowContract;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.CustomTransformer;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Loads the tabs of the info-feed page: the feed tabs of display place 6 (the info-feed tab
 * type its pages report with TabChangeEvent), sorted by their sort value.
 */
public class InfoFlowPresenter extends BasePresenter<InfoFlowContract.View> {

    private final String TAG = InfoFlowPresenter.class.getSimpleName();

    /** display place of the info-feed page's tabs */
    public static final int DISPLAY_PLACE_INFO_FLOW = 6;

    public InfoFlowPresenter(Context context, InfoFlowContract.View view) {
        super(context, view);
    }

    public void getTabs() {
        if (mView == null) {
            return;
        }
        // The default query plus displayPlace=6 is passed through getKey before it is sent.
        String data = getKey(getDefaultBuild().append("&displayPlace=").append(DISPLAY_PLACE_INFO_FLOW));
        RetrofitFactory.getRetrofit().create(Api.class).getFeedTabList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new CustomTransformer<List<FeedTabBean>>(new ArrayList<>()))
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<List<FeedTabBean>>bindAutoDispose())
                .subscribe(tabs -> {
                    Log.d(TAG, "getTabs success, size = " + tabs.size());
                    // Sorts the received list in place, ascending: sort values 3, 1, 2 come out as
                    // 1, 2, 3. Tabs with equal values keep the server's order because
                    // Collections.sort is stable.
                    Collections.sort(tabs, (t1, t2) -> t1.getSort() - t2.getSort());
                    if (mView != null) {
                        mView.getTabsSuccess(tabs);
                    }
                }, throwable -> {
                    Log.e(TAG, "getTabs throwable = " + throwable);
                    if (mView != null) {
                        mView.getTabsFail();
                    }
                });
    }
}
