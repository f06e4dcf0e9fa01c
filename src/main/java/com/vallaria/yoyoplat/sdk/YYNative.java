/*
 * Loads native ads from the server or a local cache, wraps each entry as a NativeResponseImpl, and
 * forwards download and install events to the response that was clicked last. The constructor
 * registers a package broadcast receiver and two event-bus subscriptions, and it builds both the
 * ad request and the report bean that every response shares. destroy undoes those registrations.
 * Callers set the listener and then call loadData or loadBaseData; results come back through the
 * listener's success or fail.
 */
package com.vallaria.yoyoplat.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evteto.hdownload.util.HRxBus;
import com.google.gson.Gson;
import com.vallaria.yoyoplat.base.ApiConstants;
import com.vallaria.yoyoplat.bean.ARequestBean;
import com.vallaria.yoyoplat.bean.AdInfoBean;
import com.vallaria.yoyoplat.bean.DRequestBean;
import com.vallaria.yoyoplat.bean.DeviceDTO;
import com.vallaria.yoyoplat.bean.ImpDTO;
import com.vallaria.yoyoplat.bean.TrialEvent;
import com.vallaria.yoyoplat.serv.CountdownService;
import com.vallaria.yoyoplat.util.AdACache;
import com.vallaria.yoyoplat.util.GsonUtils;
import com.vallaria.yoyoplat.util.HttpUtils;
import com.vallaria.yoyoplat.util.ListUtils;
import com.vallaria.yoyoplat.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class YYNative {
    private Context mContext;
    private YoYoNativeListener mYoYoNativeListener;
    private DRequestBean mRequestBean;
    private ARequestBean mARequestBean;
    private AdACache mACache;
    private AppInstallReceiver mAppInstallReceiver;
    private final Observable<String> mRegister;
    private final Disposable mDisposable;
    private Observable<TrialEvent> mInstallRegister;
    private final Disposable mInstallObservable;
    /**
     * The response clicked last, set by the listener that each NativeResponseImpl receives; it is
     * null until a click, and every event handler skips reporting while it is null.
     */
    private NativeResponseImpl mNativeResponse;

    public YYNative(Context context, int width, int height) {
        // Defaults the style to 3.
        this(context, 3, width, height);
    }

    public YYNative(Context context, int style, int width, int height) {
        this.mContext = context;
        mACache = AdACache.get(mContext);
        mAppInstallReceiver = new AppInstallReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        // Registered here and unregistered only in destroy.
        mContext.registerReceiver(mAppInstallReceiver, intentFilter);

        mRegister = HRxBus.getInstance().register("HRxBus.action.DownLoadService_Install");
        mDisposable = mRegister.subscribe(action -> {
            if (mNativeResponse == null) {
                return;
            }
            // Maps a bus action to a task type, then to a report code: download start 10002,
            // download success 10003, install start 10004, package added or replaced 10005.
            // Unknown actions stay at -1 and do nothing.
            int taskType = -1;
            switch (action) {
                case "com.evteto.hdownload.DownLoadNormalService.action.ACTION_DLE_START":
                    taskType = 0;
                    break;
                case "com.evteto.hdownload.DownLoadNormalService.action.ACTION_DLE_SUCCESS":
                    taskType = 1;
                    break;
                case Intent.ACTION_PACKAGE_REPLACED:
                    taskType = 4;
                    break;
                case "com.evteto.hdownload.DownLoadNormalService.action.ACTION_INSTALL_START":
                    taskType = 2;
                    break;
                case Intent.ACTION_PACKAGE_ADDED:
                    taskType = 3;
                    break;
            }
            switch (taskType) {
                case 0:
                    mNativeResponse.dot(10002);
                    break;
                case 1:
                    mNativeResponse.dot(10003);
                    break;
                case 2:
                    mNativeResponse.dot(10004);
                    // Install start also starts the countdown service, whose events on the
                    // TrialCountdownService channel trigger the installed-package check below.
                    CountdownService.startServer(
                            mContext,
                            new TrialEvent(
                                    2500,
                                    1,
                                    600000L
                            )
                    );
                    break;
                case 3:
                case 4:
                    mNativeResponse.dot(10005);
                    break;
            }
        });

        mInstallRegister = HRxBus.getInstance().register("TrialCountdownService");
        mInstallObservable = mInstallRegister.subscribe(event -> {
            if (mNativeResponse == null || event == null) {
                return;
            }
            // tryInstallDot reports only if the ad's package is now installed.
            mNativeResponse.tryInstallDot(mContext);
        });

        // One device description is used for both the ad request and the report bean.
        DeviceDTO deviceDTO = new DeviceDTO(mContext);
        //init Native
        mRequestBean = new DRequestBean();
        mRequestBean.setDevice(deviceDTO);
        ImpDTO imp = new ImpDTO(style, width, height);
        mRequestBean.setImp(imp);

        //init Dot
        mARequestBean = new ARequestBean();
        // This single bean is given to every response that rebuildData creates and is changed by
        // each of their reports.
        mARequestBean.setDevice(deviceDTO);
    }

    public void setYoYoNativeListener(YoYoNativeListener yoYoNativeListener) {
        this.mYoYoNativeListener = yoYoNativeListener;
    }

    public void loadBaseData() {
        // Calls the listener without a null check, so setYoYoNativeListener must come first. The
        // cached response is served right away, and then a fresh fetch only refreshes the cache.
        String response = mACache.getAsString("cache_base_ad");
        if (!StringUtils.isNull(response)) {
            Gson gson = new Gson();
            AdInfoBean adInfoBean = gson.fromJson(response, AdInfoBean.class);
            if (adInfoBean != null) {
                mYoYoNativeListener.success(rebuildData(adInfoBean));
            } else {
                mYoYoNativeListener.fail("0", "ad is null");
            }
        } else {
            mYoYoNativeListener.fail("0", "ad is null");
        }
        //更新缓存
        loadData(false, true);
    }

    public void loadData() {
        loadData(true, false);
    }

    /**
     * isCallBackAd decides whether the listener hears the outcome, and isSave decides whether a
     * non-empty result replaces the cache.
     */
    public void loadData(boolean isCallBackAd, boolean isSave) {
        HttpUtils.doHttpRequest("POST",
                "http://api.adserver.example/sdk-ad-api/router/V100/getData",
                ApiConstants.getUrlMap(),
                mRequestBean,
                AdInfoBean.class,
                new HttpUtils.ObjectCallback<AdInfoBean>() {
                    @Override
                    public void onSuccess(AdInfoBean adInfoBean) {
                        // Success needs code "0" and a non-empty ad list; an empty list is
                        // reported as a failure carrying the server's code.
                        if (adInfoBean != null && adInfoBean.getCode().equals("0")) {
                            if (adInfoBean.getData() == null || ListUtils.isEmpty(adInfoBean.getData().getAdList())) {
                                if (mYoYoNativeListener != null && isCallBackAd) {
                                    mYoYoNativeListener.fail(adInfoBean.getCode(), "ad is null");
                                }
                                return;
                            }
                            List<YYNativeResponse> nativeResponses = rebuildData(adInfoBean);
                            if (isSave) {
                                if (!ListUtils.isEmpty(nativeResponses)) {
                                    mACache.put("cache_base_ad", GsonUtils.toJson(adInfoBean), 3000);
                                }
                            }
                            if (mYoYoNativeListener != null && isCallBackAd) {
                                mYoYoNativeListener.success(nativeResponses);
                            }
                        } else {
                            if (mYoYoNativeListener != null && isCallBackAd) {
                                mYoYoNativeListener.fail(adInfoBean.getCode(), adInfoBean.getError());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, Exception exception) {
                        if (mYoYoNativeListener != null && isCallBackAd) {
                            // The failure message is the message of the exception's cause, or
                            // empty when there is no cause.
                            Throwable throwable = exception.getCause();
                            mYoYoNativeListener.fail(
                                    code + "",
                                    throwable == null ? "" : throwable.getMessage()
                            );
                        }
                    }
                }
        );
    }

    public interface YoYoNativeListener {
        void success(List<YYNativeResponse> list);

        void fail(String code, String error);
    }

    /**
     * Returns null rather than an empty list when there is no ad list. Every response shares
     * mARequestBean and becomes mNativeResponse when it is clicked.
     */
    public List<YYNativeResponse> rebuildData(final AdInfoBean adInfoBean) {
        if (adInfoBean == null
                || adInfoBean.getData() == null
                || ListUtils.isEmpty(adInfoBean.getData().getAdList())) {
            return null;
        }
        List<YYNativeResponse> nativeResponses = new ArrayList<>(adInfoBean.getData().getAdList().size());
        for (AdInfoBean.DO adInfo : adInfoBean.getData().getAdList()) {
            nativeResponses.add(
                    new NativeResponseImpl(
                            adInfo,
                            mARequestBean,
                            impl -> mNativeResponse = impl
                    )
            );
        }
        return nativeResponses;
    }

    public void destroy() {
        if (mRegister != null) {
            HRxBus.getInstance().unregister("HRxBus.action.DownLoadService_Install", mRegister);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (mInstallRegister != null) {
            HRxBus.getInstance().unregister("TrialCountdownService", mInstallRegister);
        }
        if (mInstallObservable != null && !mInstallObservable.isDisposed()) {
            mInstallObservable.dispose();
        }
        // unregisterReceiver throws if the receiver is no longer registered, so destroy should run
        // only once per instance.
        if (mAppInstallReceiver != null) {
            mContext.unregisterReceiver(mAppInstallReceiver);
        }
        if (mYoYoNativeListener != null) {
            mYoYoNativeListener = null;
        }
    }

    private class AppInstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only package-added is handled here; replaced broadcasts reach the receiver but match
            // no case.
            if (intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    // The data string has the form package:<name>, so the ad's package name gets
                    // the same prefix before the two are compared.
                    String packageName = intent.getDataString();
                    if (mNativeResponse != null && mNativeResponse.getApp() != null
                            && ("package:" + mNativeResponse.getApp().getPackageName()).equals(packageName)) {
                        mNativeResponse.dot(10005);
                    }
                    break;
            }
        }
    }
}
