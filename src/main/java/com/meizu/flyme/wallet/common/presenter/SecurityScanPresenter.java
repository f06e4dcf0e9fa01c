package com.meizu.flyme.wallet.common.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.AppBlackBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.util.AssentUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.SecurityScanContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserAppInfoBean;
import com.meizu.flyme.wallet.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Prepares a security scan: the installed apps an app scan walks through, the check items of the
 * other scan types (from the bundled asset, "scanData" by type), and the risks a scan reports at
 * its end (the server's anti-fraud tips the user has not opened yet).
 */
public class SecurityScanPresenter extends BasePresenter<SecurityScanContract.View>
        implements SecurityScanContract.Presenter {
    private static final String TAG = "SecurityScanPresenter";
    /** an app scan takes about this long in all, ms */
    private static final long APP_SCAN_TIME = 6000;
    private static final long APP_MIN_WAIT_TIME = 50;
    private static final long APP_MAX_WAIT_TIME = 500;
    /** item state of a risk found */
    private static final int STATE_RISK = 3;

    public SecurityScanPresenter(Context context, SecurityScanContract.View view) {
        super(context, view);
    }

    /**
     * One scan item per installed app, each taking an equal share of the scan time and of the
     * progress; tells whether any app's package is on the black list.
     */
    @Override
    public void getInstalledAppList(List<AppBlackBean> blackList) {
        List<AppBlackBean> blacks = blackList != null ? new ArrayList<>(blackList) : Collections.emptyList();
        Observable.fromCallable(() -> AppUtil.getInstallAppPackages(mContext))
                .map(apps -> {
                    List<CardSecurityScanBean> items = new ArrayList<>();
                    int size = apps.size();
                    long waitTime = size > 0 ? Math.max(APP_MIN_WAIT_TIME, Math.min(APP_MAX_WAIT_TIME, APP_SCAN_TIME / size)) : 0;
                    for (int i = 0; i < size; i++) {
                        UserAppInfoBean app = apps.get(i);
                        CardSecurityScanBean item = new CardSecurityScanBean();
                        item.setName(app.getAppName());
                        item.setPackageName(app.getPackageName());
                        item.setIcon(app.getIcon());
                        item.setPercentage((i + 1) * 100f / size);
                        item.setWaitTime(waitTime);
                        items.add(item);
                    }
                    return items;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(items -> {
                    if (mView == null) {
                        return;
                    }
                    boolean hit = false;
                    for (CardSecurityScanBean item : items) {
                        if (isBlack(item.getPackageName(), blacks)) {
                            hit = true;
                            break;
                        }
                    }
                    mView.onShowData(items, hit);
                }, throwable -> {
                    Log.e(TAG, "getInstalledAppList failed: " + throwable);
                    if (mView != null) {
                        mView.onShowNetError(throwable.toString());
                    }
                });
    }

    /**
     * The check items of scanType from the asset fileName ({"scanData": {"<type>": [items]}}).
     */
    @Override
    public void getLocalScanData(int scanType, String fileName) {
        Observable.fromCallable(() -> readScanData(scanType, fileName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(mView.bindAutoDispose())
                .subscribe(items -> {
                    if (mView == null) {
                        return;
                    }
                    if (items.isEmpty()) {
                        mView.onShowNoData();
                    } else {
                        mView.getLocalScanDataSuccess(items);
                    }
                }, throwable -> {
                    Log.e(TAG, "getLocalScanData failed: " + throwable);
                    if (mView != null) {
                        mView.onShowNoData();
                    }
                });
    }

    /**
     * The risks a scan of scanType reports: each anti-fraud tip of the config that was never
     * opened. App scans report their risks item by item instead, so they get an empty list.
     */
    @Override
    public void getScanResult(AntifraudConfigResp.DataBean config, int scanType) {
        Vector<CardSecurityScanBean> results = new Vector<>();
        if (config != null && config.getFraudPreventionConfig() != null && scanType != 4) {
            SecurityInfoManager manager = SecurityInfoManager.getManager();
            for (CardRiskBean tip : config.getFraudPreventionConfig()) {
                if (manager.getScanRecord(tip.getId() + SecurityInfoManager.SERVER_TIP_TYPE_OFFSET).getScanTime() == 0) {
                    CardSecurityScanBean item = new CardSecurityScanBean();
                    item.setName(tip.getTitle());
                    item.setCurState(STATE_RISK);
                    item.setPercentage(100);
                    results.add(item);
                }
            }
        }
        if (mView != null) {
            mView.getScanResultSuccess(results);
        }
    }

    private List<CardSecurityScanBean> readScanData(int scanType, String fileName) {
        String json = AssentUtils.getJsonFromAssent(mContext, fileName);
        if (json == null) {
            return Collections.emptyList();
        }
        JsonObject root = new JsonParser().parse(json).getAsJsonObject();
        JsonObject scanData = root.getAsJsonObject("scanData");
        JsonElement items = scanData != null ? scanData.get(String.valueOf(scanType)) : null;
        if (items == null || !items.isJsonArray()) {
            return Collections.emptyList();
        }
        List<CardSecurityScanBean> list = new Gson().fromJson(items, new TypeToken<List<CardSecurityScanBean>>() {
        }.getType());
        return list != null ? list : Collections.emptyList();
    }

    private static boolean isBlack(String packageName, List<AppBlackBean> blackList) {
        if (packageName == null) {
            return false;
        }
        for (AppBlackBean black : blackList) {
            if (packageName.equals(black.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
