/*
 * Fills the game centre view in two steps. The games kept locally by GameUtils are handed over at
 * once, then the banner and recommended games come from the app server. A success ends with
 * getConfigInfoComplete after both lists. A failure or a 10-second timeout ends with
 * getConfigInfoFail.
 */
package com.meizu.flyme.wallet.card.presenter;

import android.content.Context;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.GameCenterBean;
import com.meizu.flyme.wallet.card.contract.GameCenterContract;
import com.meizu.flyme.wallet.card.util.GameUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.CustomTransformer;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Fills the game centre: the games played on this device (kept by GameUtils) and the banner and
 * recommended games of the app server.
 */
public class GameCenterPresenter extends BasePresenter<GameCenterContract.GameCenterView> {

    private final String TAG = GameCenterPresenter.class.getSimpleName();

    public GameCenterPresenter(Context context, GameCenterContract.GameCenterView view) {
        super(context, view);
    }

    public void getConfigInfo() {
        if (mView == null) {
            return;
        }
        // Given before the request, so the played games show even when the server call fails.
        mView.getMyGames(GameUtils.getMyGames());
        RetrofitFactory.getRetrofit().create(Api.class).getGameConfig(getKey(getDefaultBuild()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new CustomTransformer<GameCenterBean>(new GameCenterBean()))
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.<GameCenterBean>bindAutoDispose())
                .subscribe(config -> {
                    // The view can be gone by the time the answer arrives.
                    if (mView == null) {
                        return;
                    }
                    mView.getGameBanner(config.getBannerList());
                    mView.getGameRecommend(config.getRecommendList());
                    mView.getConfigInfoComplete();
                }, throwable -> {
                    Log.e(TAG, "getConfigInfo throwable = " + throwable);
                    if (mView != null) {
                        mView.getConfigInfoFail();
                    }
                });
    }
}
