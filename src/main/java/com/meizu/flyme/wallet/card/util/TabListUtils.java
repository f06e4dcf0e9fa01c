/*
 * Holds a process-wide cache of the wallet tab list and its report interval. Callers go through
 * the singleton's getTabListRemoteIfNeed, which either answers a listener at once with the cached
 * bean or fills the cache from a bundled JSON asset. The remote fetch encrypts the default query
 * plus token. On the main thread it then stores the returned bean, updates the report interval and
 * clock deviation, and notifies and clears every registered listener through sendTabList. The
 * report interval is kept in hours in preferences and in milliseconds in a static field.
 */
package com.meizu.flyme.wallet.card.util;

import android.content.Context;
import android.support.v4.util.ArraySet;

import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.card.interfaces.TabListInterface;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.Aes;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class TabListUtils {
    private final String TAG = TabListUtils.class.getSimpleName();

    /**
     * Preference key in the "wallet_table" file; the stored value is in hours.
     */
    public static final String SP_TAB_KEY_REPORT_INTERVAL = "report_interval";//上报间隔

    private TabListBean mTabListBean;
    /**
     * Cached interval in milliseconds; zero means not yet loaded, so getReportInterval falls
     * through to preferences.
     */
    private static int sReportInterval;
    private long mLastRequestTime;
    private long mLastSuccessTime;

    private boolean mIsSuccess = false;
    /**
     * Set false when a remote fetch starts and back to true in both the success and the error
     * callback.
     */
    private boolean mFinish = true;//上一次请求已经完成

    /**
     * Listeners are notified once and then removed in sendTabList, where access is guarded by
     * object.
     */
    private Set<TabListInterface> mListeners = new ArraySet<>();
    private final Object object = new Object();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that happen once.
     */
    private static class TabListUilsHolder {
        private static TabListUtils mInstance = new TabListUtils();
    }

    public static TabListUtils getInstance() {
        return TabListUilsHolder.mInstance;
    }


    public void getTabListRemoteIfNeed(Context appContext, TabListInterface listener) {
        getTabListRemoteIfNeed(appContext, listener, true);
    }

    /**
     * With a listener, it is answered synchronously with the current bean (null if nothing is
     * cached yet) and error code 3. Without one, the asset file is parsed only while the cache is
     * empty, so an existing bean is never overwritten.
     */
    public void getTabListRemoteIfNeed(Context appContext, TabListInterface listener, boolean needRequest) {
        if (listener != null) {
            listener.getTabList(true, mTabListBean, 3, "not need request");
        } else {
            if (mTabListBean == null) {
                String s = AssentUtils.getJsonFromAssent(appContext, "wallet_tabs.json");
                mTabListBean = Json2BeanUtils.getTabsByString(s);
            }
        }
    }

    private void getTabListRemote(Context appContext) {
        // Marks a fetch in progress before the request is built.
        mFinish = false;

				StringBuilder stringBuilder = BasePresenter.getDefaultBuild(appContext);
        stringBuilder.append("&token_sign=");
        stringBuilder.append(SPUtils.getToken(appContext));

        Log.d(TAG, "getTabList request");
        // The whole query string is encrypted and passed as the single request argument.
        String resultUrl = Aes.encode(stringBuilder.toString(), "AES_KEY_PLACEHOLDER");
        // Times out after 15 seconds; network work runs on the IO scheduler and both callbacks run
        // on the Android main thread, so field updates and listener calls happen there.
        RetrofitFactory.getRetrofit().create(Api.class)
                .getTabList(resultUrl)
                .timeout(15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mFinish = true;
                    if (null != result) {
                        Log.d(TAG, "getTabList status = " + result.getResp_status());
                        // Only the status string "1000" with non-null data counts as success; any
                        // other status, or a null result, sends error code 1.
                        if (result.getResp_status().equals("1000") && result.getResp_data() != null) {
                            mTabListBean = result.getResp_data();
                            if (mTabListBean != null) {
                                int interval = mTabListBean.getReportInterval();
                                // Non-positive intervals and system times are ignored, keeping the
                                // previous interval and time deviation.
                                if (interval > 0) {
                                    setReportInterval(appContext, interval);
                                }
                                long systemTime = mTabListBean.getSystemTime();
                                if (systemTime > 0) {
                                    DZUtils.setTimeDeviation(mTabListBean.getSystemTime());
                                }
                            }

                            mIsSuccess = true;
                            mLastSuccessTime = DZUtils.getCurrentTime();
                            sendTabList(true, result.getResp_data(), 0, "");
                        } else {
                            mIsSuccess = false;
                            sendTabList(false, null, 1, "暂无数据");
                        }
                    } else {
                        mIsSuccess = false;
                        sendTabList(false, null, 1, "暂无数据");
                    }
                }, throwable -> {
                    Log.e(TAG, "getTabList throwable = " + throwable);
                    mFinish = true;
                    mIsSuccess = false;
                    // Error code 4 carries the throwable's message, which may be null.
                    sendTabList(false, null, 4, throwable.getMessage());
                });
    }

    /**
     * Codes listeners see from this class: 0 success, 1 no data, 3 answered from cache, 4 request
     * failure.
     */
    private void sendTabList(boolean success, TabListBean wallTabBean, int errorCode, String errorMsg) {
        synchronized (object) {
            if (mListeners != null) {
                for (TabListInterface listener : mListeners) {
                    listener.getTabList(success, wallTabBean, errorCode, errorMsg);
                }
                // Clearing after delivery makes each registered listener a one-shot callback.
                mListeners.clear();
            }
            // Reports the localized success text on success, otherwise the error message.
            ReportCardUtils.report("mz_report_template_status_tab_list",
                    success ? InitApp.getAppContext().getString(R.string.text_template_request_success) : errorMsg);
        }
    }

    public int getReportInterval(Context appContext) {
        // Once the cached value is non-zero, preferences are not read again.
        if (sReportInterval > 0) {
            return sReportInterval;
        }
        int reportTime = (int) SPUtils.get(appContext, SP_TAB_KEY_REPORT_INTERVAL, 24, "wallet_table");
        // A stored zero or negative value falls back to 24 hours, e.g. 24 * 60 * 60 * 1000 =
        // 86,400,000 ms.
        if (reportTime <= 0) {
            reportTime = 24;
        }
        sReportInterval = reportTime * 60 * 60 * 1000;
        return sReportInterval;
    }

    public void setReportInterval(Context appContext, int interval) {
        Log.d(TAG, "setReportInterval = " + interval);
        // Converts hours to milliseconds in int arithmetic; the result fits in an int only for
        // intervals up to 596 hours.
        sReportInterval = interval * 60 * 60 * 1000;
        SPUtils.put(appContext, SP_TAB_KEY_REPORT_INTERVAL, interval, "wallet_table");
    }
}
