/* Stand-in for com.umeng.umverify (not served by any registry): one-key login through the mobile operator. No operator authentication service is reachable from this build, so the environment check answers unavailable and every token or prefetch request fails with code 600024 through the listener, as the real SDK does on an unsupported device; the app then falls back to its other sign-in ways. */
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import java.util.LinkedHashMap;
import java.util.Map;

public class UMVerifyHelper {
    private static final String TAG = "UMVerifyHelper";
    /** result code: the device can't use operator authentication */
    private static final String CODE_ENV_UNSUPPORTED = "600024";
    private static final String MSG_ENV_UNSUPPORTED = "终端不支持认证";
    private static final String VENDOR_NONE = "";

    private static UMVerifyHelper sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private UMTokenResultListener mAuthListener;
    private String mAuthSDKInfo;
    private boolean mLoggerEnable;
    private UMAuthUIConfig mAuthUIConfig;
    private final Map<String, UMAuthRegisterViewConfig> mRegisterViews = new LinkedHashMap<>();

    private UMVerifyHelper(UMTokenResultListener listener) {
        mAuthListener = listener;
    }

    public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (sInstance == null) {
            sInstance = new UMVerifyHelper(listener);
        } else {
            sInstance.mAuthListener = listener;
        }
        return sInstance;
    }

    public void setLoggerEnable(boolean enable) {
        mLoggerEnable = enable;
    }

    /** the app's key for the operator authentication service */
    public void setAuthSDKInfo(String info) {
        mAuthSDKInfo = info;
        log("setAuthSDKInfo");
    }

    public void setAuthListener(UMTokenResultListener listener) {
        mAuthListener = listener;
    }

    /** whether one-key login can be used here: never, without an operator service */
    public boolean checkEnvAvailable() {
        log("checkEnvAvailable: no operator authentication service");
        return false;
    }

    /** prefetches the number for the login page; answers the failure */
    public void accelerateLoginPage(int timeout, UMPreLoginResultListener listener) {
        if (listener == null) {
            return;
        }
        mMainHandler.post(() -> listener.onTokenFailed(VENDOR_NONE, failure()));
    }

    /** shows the login page and asks for a token; answers the failure to the auth listener */
    public void getLoginToken(Context context, int timeout) {
        final UMTokenResultListener listener = mAuthListener;
        if (listener == null) {
            return;
        }
        mMainHandler.post(() -> listener.onTokenFailed(failure()));
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        mAuthUIConfig = config;
    }

    public void addAuthRegistViewConfig(String viewId, UMAuthRegisterViewConfig config) {
        mRegisterViews.put(viewId, config);
    }

    public void removeAuthRegisterViewConfig() {
        mRegisterViews.clear();
    }

    /** drops the app's own layout added to the login page; none can be added here */
    public void removeAuthRegisterXmlConfig() {
    }

    /** no login page is ever shown, so there is nothing to hide */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    private String failure() {
        JSONObject ret = new JSONObject();
        ret.put("code", CODE_ENV_UNSUPPORTED);
        ret.put("msg", MSG_ENV_UNSUPPORTED);
        return ret.toJSONString();
    }

    private void log(String msg) {
        if (mLoggerEnable) {
            Log.d(TAG, msg);
        }
    }
}
