/* Stand-in for com.samoyed.sdk (not served by any registry): entry of the credit SDK (union login, credit state, the SDK's own pages). No credit service exists behind it: a union login is answered "handled, not verified", so the user is never union-logged-in; credit state and name queries answer "not union-logged-in", an id check answers "not verified", and the SDK has no pages to open. Answers come on the main thread, as callbacks of the real SDK do. */
package com.samoyed.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class SamoyedAgent {
    private static final String TAG = "SamoyedAgent";
    private static final String CODE_HANDLED = "0";
    private static final String CODE_NOT_UNION_LOGIN = "-1";
    private static final String MSG_NOT_UNION_LOGIN = "未联合登录";
    private static final String MSG_NOT_VERIFIED = "用户未认证";

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Application sApplication;
    private static String sChannel;
    private static boolean sDebug;
    private static boolean sUnionLogin;
    private static InputTradePwdCallback sInputTradePwdCallback;
    private static UnionLoginCallback sUnionLoginCallback;

    public static void init(Application application, String channel, boolean debug) {
        sApplication = application;
        sChannel = channel;
        sDebug = debug;
        log("init channel=" + channel);
    }

    public static void setInputTradePwdCallback(InputTradePwdCallback callback) {
        sInputTradePwdCallback = callback;
    }

    public static void setUnionLoginCallback(UnionLoginCallback callback) {
        sUnionLoginCallback = callback;
    }

    /**
     * Signs the app's user in at the credit partner with the signed, encrypted request. Answers
     * code "0" with data false: the request was handled and the user is not verified.
     */
    public static void unionLogin(String merchantNo, String sign, String bizContent, String secretKey, String reqSeqNumber,
                                  String timestamp, String version, int timeOut, ResultCallback<Boolean> callback) {
        log("unionLogin merchantNo=" + merchantNo + " req=" + reqSeqNumber);
        sUnionLogin = false;
        answer(callback, new SmyMsg<>(CODE_HANDLED, false, MSG_NOT_VERIFIED));
    }

    public static boolean getUnionLoginStatus(Context context) {
        return sUnionLogin;
    }

    public static void loginOut(Activity activity) {
        sUnionLogin = false;
    }

    /** the user's credit state; needs a union login */
    public static void querySmyCreditStatus(ResultCallback<String> callback) {
        answer(callback, new SmyMsg<>(CODE_NOT_UNION_LOGIN, null, MSG_NOT_UNION_LOGIN));
    }

    /** the user's verified name; needs a union login */
    public static void queryUserName(ResultCallback<String> callback) {
        answer(callback, new SmyMsg<>(CODE_NOT_UNION_LOGIN, null, MSG_NOT_UNION_LOGIN));
    }

    /** whether the user with this id is verified at the partner */
    public static void checkUserId(String userId, String merchantNo, ResultCallback<Boolean> callback) {
        answer(callback, new SmyMsg<>(CODE_HANDLED, false, MSG_NOT_VERIFIED));
    }

    /** the SDK's fragments by page name; the stand-in has none */
    public static Map<String, Object> getFragmentPage(Map<String, String> pages) {
        return new HashMap<>();
    }

    public static void openPage(Activity activity, String pagePath) {
        log("openPage " + pagePath + ": no such page");
    }

    public static void dispatchMessage(Activity activity, String command) {
        log("dispatchMessage " + command + ": no page to receive it");
    }

    public static void addUserCreditInfo(Activity activity) {
        log("addUserCreditInfo: no such page");
    }

    private static <T> void answer(ResultCallback<T> callback, SmyMsg<T> msg) {
        if (callback != null) {
            sMainHandler.post(() -> callback.callback(msg));
        }
    }

    private static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
