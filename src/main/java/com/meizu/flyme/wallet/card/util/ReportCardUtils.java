package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MiniTabBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Sends events and page stats to the analytics service, and remembers what was already exposed.
 * Nothing is sent until the user has allowed the app to use the network.
 */
public class ReportCardUtils {
    private static final String TAG = "ReportCardUtils";

    /** beans whose exposure was already sent, held weakly so dropped lists are freed */
    private static final Set<CardBaseBean> sReportedBeans =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<CardBaseBean, Boolean>()));
    /** ads whose show was already sent */
    private static final Set<YoYoAd> sReportedAds =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<YoYoAd, Boolean>()));
    /** other exposure keys already sent */
    private static final Set<String> sReportedKeys = Collections.synchronizedSet(new HashSet<String>());

    /** the application context, or null when reporting is not allowed (yet) */
    private static Context getReportContext() {
        Context context = InitApp.getAppContext();
        if (context == null || !SPUtils.canUseNetwork(context)) {
            return null;
        }
        return context;
    }

    public static void report(String event) {
        Context context = getReportContext();
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        Log.d(TAG, "report " + event);
        MobclickAgent.onEvent(context, event);
    }

    public static void report(String event, String value) {
        Context context = getReportContext();
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        Log.d(TAG, "report " + event + " : " + value);
        MobclickAgent.onEvent(context, event, value);
    }

    public static void report(String event, Map<String, String> values) {
        Context context = getReportContext();
        if (context == null || TextUtils.isEmpty(event)) {
            return;
        }
        Log.d(TAG, "report " + event + " : " + values);
        MobclickAgent.onEvent(context, event, values);
    }

    public static void reportError(Throwable throwable) {
        Context context = getReportContext();
        if (context == null || throwable == null) {
            return;
        }
        MobclickAgent.reportError(context, throwable);
    }

    public static void reportError(String error) {
        Context context = getReportContext();
        if (context == null || TextUtils.isEmpty(error)) {
            return;
        }
        MobclickAgent.reportError(context, error);
    }

    /** a page (activity or fragment, named by its tag) became visible */
    public static void onPageStart(String page) {
        if (getReportContext() == null) {
            return;
        }
        MobclickAgent.onPageStart(page);
    }

    /** the page started with onPageStart is gone */
    public static void onPageEnd(String page) {
        if (getReportContext() == null) {
            return;
        }
        MobclickAgent.onPageEnd(page);
    }

    /** the app came to the foreground with the given activity */
    public static void onResume(Context context) {
        if (context == null || getReportContext() == null) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    /**
     * True when the exposure of this bean was already sent; otherwise marks it sent and returns
     * false. A null bean counts as sent, so nothing is reported for it.
     */
    public static boolean isReport(CardBaseBean bean) {
        if (bean == null) {
            return true;
        }
        return !sReportedBeans.add(bean);
    }

    /**
     * True when the exposure under this key was already sent; otherwise marks it sent and returns
     * false.
     */
    public static boolean isReport(String key) {
        if (key == null) {
            return true;
        }
        return !sReportedKeys.add(key);
    }

    /** as isReport, for the show of an ad */
    public static boolean isAdReport(YoYoAd ad) {
        if (ad == null) {
            return true;
        }
        return !sReportedAds.add(ad);
    }

    /** a tab of a navigator was tapped */
    public static void switchTabReport(String event, MiniTabBean tabBean) {
        if (tabBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tabName", String.valueOf(tabBean.getTabName()));
        map.put("tabId", String.valueOf(tabBean.getTabId()));
        map.put("tabType", String.valueOf(tabBean.getTabType()));
        report(event, map);
    }

    /** a card was clicked; sent only when isReport is set */
    public static void cardClick(CardBaseBean bean, int clickType, boolean isReport) {
        if (!isReport || bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tab_name", String.valueOf(bean.getTabName()));
        map.put("tab_id", String.valueOf(bean.getTabId()));
        map.put("card_id", String.valueOf(bean.getCardId()));
        map.put("card_type", String.valueOf(bean.getCardType()));
        map.put("position", String.valueOf(bean.getPosition()));
        map.put("click_type", String.valueOf(clickType));
        map.put("click_url", String.valueOf(bean.getClickUrl()));
        report("mz_report_card_click", map);
    }

    /**
     * Result of a login (isLogin) or a registration with the system account.
     *
     * @param loginSuccess  the login succeeded
     * @param registSuccess the registration succeeded
     * @param msg           why it failed
     */
    public static void mzLoginReport(boolean isLogin, boolean loginSuccess, boolean registSuccess, String msg) {
        boolean success = isLogin ? loginSuccess : registSuccess;
        String status = success ? "成功" : "失败:" + msg;
        report(isLogin ? "mz_report_mz_login_status" : "mz_report_mz_regist_status", status);
    }

    /** a page of the information feed was loaded and shown */
    public static void reportInfoPageLoadSuccess() {
        report("mz_report_information_page_load_success");
    }

    /** stage of an ad request that is reported */
    public enum Type {
        REQUEST_START, REQUEST_END, SHOWING
    }

    /** told once an ad report was handed to the analytics service (success) or dropped */
    public interface RequestReportResultInterface {
        /**
         * @param data the values that were reported
         */
        void onReportResult(boolean success, Object data);
    }

    /**
     * As {@link #adRequestReport(Type, boolean, String, int, SdkInfo, RequestReportResultInterface, boolean, String, int)}
     * without an ad count.
     */
    public static void adRequestReport(Type type, boolean success, String msg, int adPos, SdkInfo sdkInfo,
                                       RequestReportResultInterface callback, boolean reportError, String event) {
        adRequestReport(type, success, msg, adPos, sdkInfo, callback, reportError, event, -1);
    }

    /**
     * A stage of an ad request: its start, its end (success, or failure with msg) or the show.
     *
     * @param adPos       the ad position id
     * @param sdkInfo     the ad network that answered, null when none did
     * @param reportError a failure is also sent to the error log
     * @param adCount     how many ads came back, -1 = not counted
     */
    public static void adRequestReport(Type type, boolean success, String msg, int adPos, SdkInfo sdkInfo,
                                       RequestReportResultInterface callback, boolean reportError, String event,
                                       int adCount) {
        Map<String, String> values = adValues(type, success, msg, adPos, sdkInfo);
        if (adCount >= 0) {
            values.put("ad_count", String.valueOf(adCount));
        }
        sendAdReport(event, values, callback);
        if (reportError && !success && type != Type.REQUEST_START) {
            reportError(event + " adId=" + adPos + " " + sdkInfo + ": " + msg);
        }
    }

    /**
     * A click on an ad.
     *
     * @param adPos   the ad position id
     * @param adIndex which ad of the loaded list was clicked
     */
    public static void adClickReport(int adPos, String sdkVersion, String source, String adIndex, String event) {
        Map<String, String> values = new HashMap<>();
        values.put("adId", String.valueOf(adPos));
        values.put("sdk_version", String.valueOf(sdkVersion));
        values.put("source", String.valueOf(source));
        values.put("ad_index", String.valueOf(adIndex));
        report(event, values);
    }

    /**
     * A stage of the splash ad request, as adRequestReport.
     *
     * @param resume 1 = the splash shows because the app came back from the background, -1 = at
     *               launch
     */
    public static void splashAdRequestReport(String event, Type type, boolean success, String msg, int adPos,
                                             SdkInfo sdkInfo, RequestReportResultInterface callback, int resume) {
        Map<String, String> values = adValues(type, success, msg, adPos, sdkInfo);
        values.put("resume", String.valueOf(resume));
        sendAdReport(event, values, callback);
    }

    /**
     * The splash ad's time check before its request: how long the app has been starting
     * (timeDifference, ms) against the start-up and total time-outs (ms).
     */
    public static void splashAdRequestReport(Type type, boolean success, String msg, long timeDifference,
                                             long initTimeOut, long totalTimeout, int adPos, SdkInfo sdkInfo,
                                             RequestReportResultInterface callback, int resume) {
        Map<String, String> values = adValues(type, success, msg, adPos, sdkInfo);
        values.put("time_difference", String.valueOf(timeDifference));
        values.put("init_timeout", String.valueOf(initTimeOut));
        values.put("total_timeout", String.valueOf(totalTimeout));
        values.put("resume", String.valueOf(resume));
        sendAdReport("mz_report_splash_ad_time_check", values, callback);
    }

    /**
     * The show of the splash ad, see {@link #splashAdRequestReport(String, Type, boolean, String, int, SdkInfo, RequestReportResultInterface, int)}.
     */
    public static void splashAdShowRequestReport(String event, Type type, boolean success, String msg, int adPos,
                                                 SdkInfo sdkInfo, RequestReportResultInterface callback, int resume) {
        splashAdRequestReport(event, type, success, msg, adPos, sdkInfo, callback, resume);
    }

    /** the values every ad report carries; the result only once the request has ended */
    private static Map<String, String> adValues(Type type, boolean success, String msg, int adPos, SdkInfo sdkInfo) {
        Map<String, String> values = new HashMap<>();
        values.put("adId", String.valueOf(adPos));
        values.put("stage", type == null ? "" : type.name().toLowerCase(Locale.ROOT));
        if (type != Type.REQUEST_START) {
            values.put("result", success ? "成功" : "失败:" + msg);
        }
        if (sdkInfo != null) {
            values.put("sdk_version", String.valueOf(sdkInfo.getSdkVersion()));
            values.put("source", String.valueOf(sdkInfo.getSource()));
        }
        return values;
    }

    private static void sendAdReport(String event, Map<String, String> values, RequestReportResultInterface callback) {
        boolean sent = getReportContext() != null && !TextUtils.isEmpty(event);
        report(event, values);
        if (callback != null) {
            callback.onReportResult(sent, values);
        }
    }
}
