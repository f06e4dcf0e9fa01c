package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MiniTabBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.vallaria.ad.main.YoYoAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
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
}
