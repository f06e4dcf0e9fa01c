package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.ConfigBean;
import com.meizu.flyme.wallet.card.bean.NotificationBean;
import com.meizu.flyme.wallet.card.bean.OngoingNotificationBean;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Process-wide holder of the configuration sent by the server (the ad places, the notifications). The last reply is
 * kept in SharedPreferences, so a cold start has the previous configuration before the new one
 * arrives.
 */
public class ConfigUtils {
    private static final String TAG = "ConfigUtils";

    private static final String SP_FILE = "wallet_config";
    private static final String SP_KEY_CONFIG = "config";
    /** SharedPreferences file of the per-ad counters the ad callers keep */
    private static final String SP_FILE_AD = "common";
    /** a successful reply is kept this long before getConfigRemoteIfNeed asks again: 10 minutes */
    private static final long REQUEST_INTERVAL = 10 * 60 * 1000;

    private volatile ConfigBean mConfigBean;
    private volatile boolean mRequesting;
    private volatile long mLastSuccessTime;

    private static class ConfigUtilsHolder {
        private static ConfigUtils mInstance = new ConfigUtils();
    }

    public static ConfigUtils getInstance() {
        return ConfigUtilsHolder.mInstance;
    }

    /**
     * Asks the server for the configuration unless a request is running or the last success is
     * less than 10 minutes old. The reply replaces the configuration and its stored copy; a
     * failure keeps both.
     */
    public void getConfigRemoteIfNeed(Context context) {
        if (mRequesting || (mLastSuccessTime > 0
                && Math.abs(DZUtils.getCurrentTime() - mLastSuccessTime) < REQUEST_INTERVAL)) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        mRequesting = true;
        String body = BasePresenter.getDefaultBuild(appContext).toString();
        String encode = Aes.encode(body, "AES_KEY_PLACEHOLDER");
        RetrofitFactory.getRetrofit().create(Api.class)
                .getConfig(encode)
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    mRequesting = false;
                    if (result != null && "1000".equals(result.getResp_status()) && result.getResp_data() != null) {
                        Log.d(TAG, "getConfig success");
                        mConfigBean = result.getResp_data();
                        mLastSuccessTime = DZUtils.getCurrentTime();
                        SPUtils.put(appContext, SP_KEY_CONFIG, GsonUtils.toJson(mConfigBean), SP_FILE);
                    } else {
                        Log.d(TAG, "getConfig not success " + result);
                    }
                }, throwable -> {
                    mRequesting = false;
                    Log.e(TAG, "getConfig throwable = " + throwable);
                });
    }

    /**
     * The ad configuration of a display place, or null when the server configured none. With a
     * non-empty scene, only a configuration of that scene matches.
     *
     * @param position the display place (see AdConfigBean)
     * @param scene    the sub-place, "" = any
     */
    public AdConfigBean getAdConfigBean(int position, String scene) {
        ConfigBean configBean = getConfigBean();
        if (configBean == null || configBean.getAdConfigList() == null) {
            return null;
        }
        List<AdConfigBean> list = configBean.getAdConfigList();
        for (AdConfigBean bean : list) {
            if (bean != null && bean.getDisplayPlace() == position
                    && (TextUtils.isEmpty(scene) || scene.equals(bean.getDisplayScene()))) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Whether the ad of this configuration may be requested now: it names an ad, its request
     * interval has passed since the time stored under "LastRequestAdTime_&lt;id&gt;", and its
     * load count "ShowAdTimes_&lt;id&gt;" is below its limit. The callers store both values.
     */
    public boolean isNeedShowAd(AdConfigBean bean) {
        if (bean == null || bean.getAdId() <= 0) {
            return false;
        }
        Context context = InitApp.getAppContext();
        if (bean.getRequestTimeInterval() > 0) {
            long lastRequestTime = (long) SPUtils.get(context, "LastRequestAdTime_" + bean.getId(), 0L, SP_FILE_AD);
            long passed = DZUtils.getCurrentTime() - lastRequestTime;
            if (passed >= 0 && passed < bean.getRequestTimeInterval() * 1000L) {
                return false;
            }
        }
        if (bean.getShowTimes() > 0) {
            int times = (int) SPUtils.get(context, "ShowAdTimes_" + bean.getId(), 0, SP_FILE_AD);
            if (times >= bean.getShowTimes()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first configured heads-up notification that may be sent now (time window, intervals,
     * user status: NotificationUtils.isInValidity), with its first openable special notice
     * applied; null when none may.
     */
    public NotificationBean getNotificationBean() {
        ConfigBean configBean = getConfigBean();
        if (configBean == null || configBean.getNotificationList() == null) {
            return null;
        }
        for (NotificationBean bean : configBean.getNotificationList()) {
            if (NotificationUtils.isInValidity(bean, configBean.getNoticeTimeInterval())) {
                return NotificationUtils.convertNotificationBean(bean);
            }
        }
        return null;
    }

    /**
     * The first configured ongoing notification that may be shown now
     * (NotificationUtils.isInValidity), or null.
     */
    public OngoingNotificationBean getOngoingNotificationBean() {
        ConfigBean configBean = getConfigBean();
        if (configBean == null || configBean.getOngoingNotificationList() == null) {
            return null;
        }
        for (OngoingNotificationBean bean : configBean.getOngoingNotificationList()) {
            if (NotificationUtils.isInValidity(bean)) {
                return bean;
            }
        }
        return null;
    }

    /** the configuration in memory, else the stored copy of the last reply */
    private ConfigBean getConfigBean() {
        if (mConfigBean == null) {
            Context context = InitApp.getAppContext();
            if (context != null) {
                String json = (String) SPUtils.get(context, SP_KEY_CONFIG, "", SP_FILE);
                mConfigBean = GsonUtils.fromJson(json, ConfigBean.class);
            }
        }
        return mConfigBean;
    }
}
