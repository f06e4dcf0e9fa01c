/*
 * Reads the installed versionCode and versionName from PackageManager, then asks the server
 * through Api.checkVersion. It calls checkVersionStatus on the main thread with the comparison
 * result, the reply, and the installed code and name.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.AppVersionContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.util.RetrofitFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the app server for the newest version and tells the view whether it is newer than the
 * installed one. A failed check is reported as "no new version".
 */
public class AppVersionPresenter extends BasePresenter<AppVersionContract.View> implements AppVersionContract.Presenter {
    private static final String TAG = AppVersionPresenter.class.getSimpleName();

    public AppVersionPresenter(Context context, AppVersionContract.View view) {
        super(context, view);
    }

    @Override
    public void checkVersion(Context context) {
        // No view means no package lookup and no request.
        if (mView == null) {
            return;
        }
        // If the package info cannot be read, the code stays 0 and the name stays empty, so any
        // server versionCode above 0 counts as new.
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "checkVersion: no package info " + e);
        }
        // Final copies are needed because the lambdas below capture them.
        final int currentCode = versionCode;
        final String currentName = versionName;
        RetrofitFactory.getRetrofit().create(Api.class)
                .checkVersion(getKey(getDefaultBuild(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(bean -> {
                    if (mView == null) {
                        return;
                    }
                    // Only a strictly higher code counts: installed 12 against a server 12 gives
                    // false, and against 13 gives true. A status other than "1000" or missing
                    // resp_data also gives false.
                    boolean hasNew = "1000".equals(bean.getResp_status()) && bean.getResp_data() != null
                            && bean.getResp_data().getVersionCode() > currentCode;
                    mView.checkVersionStatus(hasNew, bean, currentCode, currentName);
                }, e -> {
                    Log.e(TAG, "checkVersion throwable = " + e);
                    if (mView != null) {
                        // On failure the view still gets the installed code and name, but with a
                        // null reply, so it must not read from the bean.
                        mView.checkVersionStatus(false, null, currentCode, currentName);
                    }
                });
    }
}
