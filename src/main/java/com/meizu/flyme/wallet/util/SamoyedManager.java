/*
 * Wraps a credit SDK (SamoyedAgent) for the wallet app, with all state held in static fields
 * shared across the process. initSamoyedIfNeed runs the one-time SDK setup and sets
 * mIsInitSamoyed; nearly every other entry point checks that flag first and, until it is set, only
 * logs and returns (or hands back a blank Fragment or false). Credit status comes either from an
 * SDK query or from a local broadcast. It is mapped from SDK string values to the int constants
 * here, cached in mUserStatus and in preferences under "user_status", and mirrored as push tags.
 * Union login reads the stored local user, builds an AES-encrypted, RSA-signed request and passes
 * it to the SDK, then refreshes the status.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.anye.greendao.gen.DaoSession;
import com.anye.greendao.gen.UserInfoDao;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.SettingsActivity;
import com.meizu.flyme.wallet.card.activity.UserDetailActivity;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.samoyed.credit.util.Cons;
import com.samoyed.credit.util.EventCollection;
import com.samoyed.credit.util.MD5Util;
import com.samoyed.sdk.InputTradePwdCallback;
import com.samoyed.sdk.ResultCallback;
import com.samoyed.sdk.SamoyedAgent;
import com.samoyed.sdk.SmyCreditStatus;
import com.samoyed.sdk.SmyMsg;
import com.obrinex.fraud.R;
import com.umeng.message.common.inter.ITagManager;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every member is static, so the init flags, the cached status and the receiver are shared by all
 * callers in the process.
 */
public class SamoyedManager {

    private static final String TAG = SamoyedManager.class.getSimpleName();

    /**
     * Merchant number sent with checkUserId and used as the merchantNo of every union login made
     * through unionLogin.
     */
    public static final String MERCHANT_NO = "M010120200721";

    /**
     * Local pseudo-statuses are negative so they cannot collide with the SDK statuses 0–23:
     * NOT_LOGIN is returned when preferences say nobody is logged in.
     */
    public static final int NOT_LOGIN = -1;
    /**
     * UNKNOWN is stored when the SDK answers with data that matches no known status, and is the
     * default when nothing is stored in preferences.
     */
    public static final int UNKNOWN = -2;
    /**
     * Sentinel in mUserStatus meaning "not loaded yet"; getUserStatus() and getUserStatusDesc()
     * reload from preferences while it is present.
     */
    public static final int ERROR_CODE = -99;

    // 0-审核中
    public static final int EXAMINE = 0;
    // 1-已通过
    public static final int PASS = 1;
    // 2-认证申请中
    public static final int APPLY = 2;
    // 20-认证申请中0Y
    public static final int APPLY_0Y = 20;
    // 21-认证申请中1Y
    public static final int APPLY_1Y = 21;
    // 22-认证申请中2Y
    public static final int APPLY_2Y = 22;
    // 23-认证申请中3Y
    public static final int APPLY_3Y = 23;
    // 3-已拒绝
    public static final int REJECT = 3;
    // 4-待补件
    public static final int SUPPLEMENT = 4;
    // 10-通过,有借款
    public static final int PASS_HAS_BORRROW = 10;
    // 11-通过,无借款
    public static final int PASS_NO_BORRROW = 11;

    /**
     * Cipher transformation used by both RSA helpers below; with PKCS#1 padding, one doFinal call
     * can take at most the key size minus 11 bytes, e.g. 245 bytes for a 2048-bit key.
     */
    public static String RSA_MODE = "RSA/ECB/PKCS1Padding";

    /**
     * Receives the init result once, either on success or on final failure; it must be set via
     * setInitCallback before init finishes, or the result is missed.
     */
    private static InitCallback mInitCallback;

    private static int mUserStatus = ERROR_CODE; // 初始是非法状态值,方便区分是否获取成功
    /**
     * Set true only when a query returns code "0"; nothing in this class resets it, so
     * getUserStatusIfNeed issues at most one successful query per process.
     */
    private static boolean mIsGetUserStatusSuccess = false;

    /**
     * True only after initSamoyed has finished SDK setup; this is the gate checked by the other
     * SDK calls.
     */
    private static boolean mIsInitSamoyed = false;
    /**
     * Set before the first init attempt and never cleared here, so after a failed attempt later
     * calls to initSamoyedIfNeed return immediately; only the single delayed retry can still
     * succeed.
     */
    private static boolean mIsStartInitSamoyed = false;
    /**
     * True once init has either succeeded or given up, which lets callers tell "still trying" from
     * "done", whatever the outcome.
     */
    private static boolean mIsInitSamoyedFinish = false;

    public interface InitCallback {
        /**
         * isSuccess is false on failure, and msg then carries the exception message; on success
         * msg is empty.
         */
        void init(boolean isSuccess, String msg);
    }

    /**
     * Before init it returns an empty Fragment rather than null, but an exception from the SDK
     * returns null, so callers must handle both. The request is a one-entry map from pageName to
     * params (null becomes ""), and the fragment is read back from the result under the same key.
     */
    public static Fragment getFragment(String pageName, String params) {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return new Fragment();
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(pageName, TextUtils.isEmpty(params) ? "" : params);
            Fragment fragment = (Fragment) SamoyedAgent.getFragmentPage(map).get(pageName);
            Log.d(TAG, "getFragment pageName = " + pageName + ", param = " + params + ", fragment = " + fragment);
            return fragment;
        } catch (Throwable e) {
            Log.e(TAG, "getFragment Exception: " + e);
            ReportCardUtils.reportError(e);
            return null;
        }
    }

    public interface QuerySmyCreditStatusCallback {
        /**
         * status is one of the int constants above; when isSuccess is false it may be UNKNOWN or
         * the previously cached value.
         */
        void creditStatusCallback(boolean isSuccess, int status, String msg);
    }

    /**
     * The flag flips only inside the asynchronous reply, so two calls made before the first reply
     * both send a query.
     */
    public static void getUserStatusIfNeed(final QuerySmyCreditStatusCallback creditResultCallback) {
        if (!mIsGetUserStatusSuccess) {
            getUserStatus(creditResultCallback);
        }
    }

    /**
     * Asynchronous query. Before init it returns without ever invoking the callback, so callers
     * waiting on it get no answer in that case.
     */
    public static void getUserStatus(final QuerySmyCreditStatusCallback creditResultCallback) {
        Log.d(TAG, "getUserStatus");
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            SamoyedAgent.querySmyCreditStatus(new ResultCallback<String>() {
                @Override
                public void callback(SmyMsg<String> resultMsg) {
                    String code = resultMsg.getCode();
                    Log.d(TAG, "getUserStatus code is " + code);
                    // Code "0" means the SDK answered. The data string is then compared with each
                    // SmyCreditStatus value, and the match is both reported and stored; e.g. data
                    // equal to REJECT's value leads to creditStatusCallback(true, 3, REJECT's
                    // description) followed by updateUserStatus(3).
                    if ("0".equals(code)) {
                        // Set before the data is matched, so even unrecognised data counts as a
                        // completed fetch and stops further getUserStatusIfNeed queries.
                        mIsGetUserStatusSuccess = true;
                        String data = resultMsg.getData();
                        Log.d(TAG, "querySmyCreditStatus data is " + data);
                        if (SmyCreditStatus.PASS.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, PASS, SmyCreditStatus.PASS.getDes());
                            }
                            updateUserStatus(PASS);
                        } else if (SmyCreditStatus.PASS_HAS_BORRROW.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, PASS_HAS_BORRROW, SmyCreditStatus.PASS_HAS_BORRROW.getDes());
                            }
                            updateUserStatus(PASS_HAS_BORRROW);
                        } else if (SmyCreditStatus.PASS_NO_BORRROW.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, PASS_NO_BORRROW, SmyCreditStatus.PASS_NO_BORRROW.getDes());
                            }
                            updateUserStatus(PASS_NO_BORRROW);
                        } else if (SmyCreditStatus.EXAMINE.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, EXAMINE, SmyCreditStatus.EXAMINE.getDes());
                            }
                            updateUserStatus(EXAMINE);
                        } else if (SmyCreditStatus.REJECT.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, REJECT, SmyCreditStatus.REJECT.getDes());
                            }
                            updateUserStatus(REJECT);
                        } else if (SmyCreditStatus.APPLY.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, APPLY, SmyCreditStatus.APPLY.getDes());
                            }
                            updateUserStatus(APPLY);
                        } else if (SmyCreditStatus.APPLY_0Y.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, APPLY_0Y, SmyCreditStatus.APPLY_0Y.getDes());
                            }
                            updateUserStatus(APPLY_0Y);
                        } else if (SmyCreditStatus.APPLY_1Y.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, APPLY_1Y, SmyCreditStatus.APPLY_1Y.getDes());
                            }
                            updateUserStatus(APPLY_1Y);
                        } else if (SmyCreditStatus.APPLY_2Y.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, APPLY_2Y, SmyCreditStatus.APPLY_2Y.getDes());
                            }
                            updateUserStatus(APPLY_2Y);
                        } else if (SmyCreditStatus.APPLY_3Y.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, APPLY_3Y, SmyCreditStatus.APPLY_3Y.getDes());
                            }
                            updateUserStatus(APPLY_3Y);
                        } else if (SmyCreditStatus.SUPPLEMENT.getValue().equals(data)) {
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(true, SUPPLEMENT, SmyCreditStatus.SUPPLEMENT.getDes());
                            }
                            updateUserStatus(SUPPLEMENT);
                        } else {
                            // Unrecognised data is reported as a failure but is still stored as
                            // UNKNOWN, which also updates the push tags.
                            if (creditResultCallback != null) {
                                creditResultCallback.creditStatusCallback(false, UNKNOWN, resultMsg.getMessage());
                            }
                            updateUserStatus(UNKNOWN);
                        }
                    } else {
                        // On a non-zero code nothing is stored, and the current cached value is
                        // reported as it stands; this can be -99 (ERROR_CODE) if nothing has been
                        // loaded in this process yet.
                        if (creditResultCallback != null) {
                            creditResultCallback.creditStatusCallback(false, mUserStatus, resultMsg.getMessage());
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Only exceptions thrown synchronously by the query call reach this point; they are
            // reported as UNKNOWN without changing the cache.
            Log.e(TAG, "getUserStatus Exception: " + e);
            if (creditResultCallback != null) {
                creditResultCallback.creditStatusCallback(false, UNKNOWN, e.getMessage());
            }
            ReportCardUtils.reportError(e);
        }
    }

    /**
     * The new value is written to memory and to preferences first, so that getUserStatus() and the
     * tag text below see it. All possible status tags are deleted first, and the current one is
     * added only inside the delete callback, so the add cannot run before the removal. The add
     * runs whatever the delete result.
     */
    private static void updateUserStatus(int status) {
        Log.e("push updateUserStatus");
        Log.d(TAG, "updateUserStatus status = " + status);
        mUserStatus = status;
        SPUtils.put(InitApp.getAppContext(), "user_status", mUserStatus);

        // 先删除所有状态标签,再添加当前状态标签
        PushUtils.getInstance().deleteTags(InitApp.getAppContext(), new PushUtils.PushResultInterface() {
            @Override
            public void onMessage(boolean isSuccess, int code, ITagManager.Result result, List<String> tagList) {
                // The description is read when the callback fires, so if another update lands in
                // between, the newest status is tagged; a logged-out user is tagged "状态_未登录".
                PushUtils.getInstance().addTags(InitApp.getAppContext(), null, "状态_".concat(getUserStatusDesc()));
            }
        }, "状态_".concat(getSpecifyUserStatusDesc(ERROR_CODE)),
                "状态_".concat(getSpecifyUserStatusDesc(UNKNOWN)),
                "状态_".concat(getSpecifyUserStatusDesc(NOT_LOGIN)),
                "状态_".concat(getSpecifyUserStatusDesc(EXAMINE)),
                "状态_".concat(getSpecifyUserStatusDesc(PASS)),
                "状态_".concat(getSpecifyUserStatusDesc(PASS_HAS_BORRROW)),
                "状态_".concat(getSpecifyUserStatusDesc(PASS_NO_BORRROW)),
                "状态_".concat(getSpecifyUserStatusDesc(APPLY)),
                "状态_".concat(getSpecifyUserStatusDesc(APPLY_0Y)),
                "状态_".concat(getSpecifyUserStatusDesc(APPLY_1Y)),
                "状态_".concat(getSpecifyUserStatusDesc(APPLY_2Y)),
                "状态_".concat(getSpecifyUserStatusDesc(APPLY_3Y)),
                "状态_".concat(getSpecifyUserStatusDesc(REJECT)),
                "状态_".concat(getSpecifyUserStatusDesc(SUPPLEMENT)));
    }

    /**
     * Logged-out users get NOT_LOGIN without the cache being touched. Otherwise the preference
     * value is loaded lazily: in a fresh process with 11 stored, the first call reads 11, caches
     * it and returns it; with nothing stored, it caches and returns UNKNOWN (-2).
     */
    public static int getUserStatus() {
        if (!SPUtils.isLogin(InitApp.getAppContext())) {
            return NOT_LOGIN;
        }
        if (mUserStatus == ERROR_CODE) {
            mUserStatus = (int) SPUtils.get(InitApp.getAppContext(), "user_status", UNKNOWN);
        }
        Log.d(TAG, "getUserStatus status = " + mUserStatus);
        return mUserStatus;
    }

    /**
     * Uses the same login check and lazy load as getUserStatus(), then turns the code into text
     * through getSpecifyUserStatusDesc.
     */
    public static String getUserStatusDesc() {
        String statusDes = "未登录";
        if (!SPUtils.isLogin(InitApp.getAppContext())) {
            return statusDes;
        }
        if (mUserStatus == ERROR_CODE) {
            mUserStatus = (int) SPUtils.get(InitApp.getAppContext(), "user_status", UNKNOWN);
        }
        statusDes = getSpecifyUserStatusDesc(mUserStatus);
        Log.d(TAG, "getUserStatus status = " + statusDes);
        return statusDes;
    }

    /**
     * Maps a status code to the text used in push tags and logs. ERROR_CODE becomes the string
     * "-99". UNKNOWN (-2) has no case of its own, so it falls to the default "未知状态", like any
     * other unlisted value.
     */
    public static String getSpecifyUserStatusDesc(int status) {
        String statusDes = "";
        switch (status) {
            case ERROR_CODE:
                statusDes = ERROR_CODE + "";
                break;
            case NOT_LOGIN:
                statusDes = "未登录";
                break;
            case EXAMINE:
                statusDes = SmyCreditStatus.EXAMINE.getDes();
                break;
            case PASS:
                statusDes = SmyCreditStatus.PASS.getDes();
                break;
            case PASS_HAS_BORRROW:
                statusDes = SmyCreditStatus.PASS_HAS_BORRROW.getDes();
                break;
            case PASS_NO_BORRROW:
                statusDes = SmyCreditStatus.PASS_NO_BORRROW.getDes();
                break;
            case APPLY:
                statusDes = SmyCreditStatus.APPLY.getDes();
                break;
            case APPLY_0Y:
                statusDes = SmyCreditStatus.APPLY_0Y.getDes();
                break;
            case APPLY_1Y:
                statusDes = SmyCreditStatus.APPLY_1Y.getDes();
                break;
            case APPLY_2Y:
                statusDes = SmyCreditStatus.APPLY_2Y.getDes();
                break;
            case APPLY_3Y:
                statusDes = SmyCreditStatus.APPLY_3Y.getDes();
                break;
            case REJECT:
                statusDes = SmyCreditStatus.REJECT.getDes();
                break;
            case SUPPLEMENT:
                statusDes = SmyCreditStatus.SUPPLEMENT.getDes();
                break;
            default:
                statusDes = "未知状态";
                break;
        }
        return statusDes;
    }

    /**
     * Before init this is a silent no-op; SDK exceptions are reported, not rethrown, so the caller
     * gets no sign that the page did not open.
     */
    public static void openPage(Activity activity, String pagePath) {
        Log.d(TAG, "openPage pagePath = " + pagePath);
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            SamoyedAgent.openPage(activity, pagePath);
        } catch (Throwable e) {
            Log.e(TAG, "openPage Exception: " + e);
            ReportCardUtils.reportError(e);
        }
    }

    /**
     * Forwards a command string to the SDK for the given activity; it has the same init gate and
     * error handling as openPage.
     */
    public static void dispatchMessage(Activity activity, String command) {
        Log.d(TAG, "dispatchMessage message = " + command);
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            SamoyedAgent.dispatchMessage(activity, command);
        } catch (Throwable e) {
            Log.e(TAG, "openPage Exception: " + e);
            ReportCardUtils.reportError(e);
        }
    }

    public interface QueryUserNameCallback {
        void userNameCallback(boolean isSuccess, String name, String msg);
    }

    /**
     * When the callback is null, no query is sent at all. Success needs both code "0" and a
     * non-empty name; any other reply yields isSuccess false with name "".
     */
    public static void queryName(final QueryUserNameCallback queryUserNameCallback) {
        Log.d(TAG, "queryName");
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            if (queryUserNameCallback != null) {
                SamoyedAgent.queryUserName(new ResultCallback<String>() {
                    @Override
                    public void callback(SmyMsg<String> resultMsg) {
                        String code = resultMsg.getCode();
                        String name = resultMsg.getData();
                        if ("0".equals(code) && !TextUtils.isEmpty(name)) {
                            Log.d(TAG, "queryName name is " + name);
                            queryUserNameCallback.userNameCallback(true, name, resultMsg.getMessage());
                        } else {
                            Log.d(TAG, "queryName failed");
                            queryUserNameCallback.userNameCallback(false, "", resultMsg.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Log.e(TAG, "queryName Exception: " + e);
            if (queryUserNameCallback != null) {
                queryUserNameCallback.userNameCallback(false, "", e.getMessage());
            }
            ReportCardUtils.reportError(e);
        }
    }

    public interface CheckUserIdCallback {
        void userIdCallback(boolean isSuccess, String msg);
    }

    /**
     * Asks the SDK to verify userId against MERCHANT_NO; when the callback is null, nothing is
     * sent.
     */
    public static void checkId(String userId, final CheckUserIdCallback checkUserIdCallback) {
        Log.d(TAG, "checkId");
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            if (checkUserIdCallback != null) {
                SamoyedAgent.checkUserId(userId, MERCHANT_NO, new ResultCallback<Boolean>() {
                    @Override
                    public void callback(SmyMsg<Boolean> resultMsg) {
                        String code = resultMsg.getCode();
                        if ("0".equals(code)) {
                            // On code "0", the SDK's Boolean is passed through as the success
                            // flag, so the id check itself can return false while the call
                            // succeeded.
                            Boolean isSuccess = resultMsg.getData();
                            checkUserIdCallback.userIdCallback(isSuccess, resultMsg.getMessage());
                        } else {
                            checkUserIdCallback.userIdCallback(false, resultMsg.getMessage());
                        }
                    }
                });
            }
        } catch (Throwable e) {
            Log.e(TAG, "checkId Exception: " + e);
            if (checkUserIdCallback != null) {
                checkUserIdCallback.userIdCallback(false, e.getMessage());
            }
            ReportCardUtils.reportError(e);
        }
    }

    /**
     * Opens the SDK's screen for adding credit information on top of the given activity.
     */
    public static void addUserCreditInfo(Activity activity) {
        Log.d(TAG, "toImproveUserInfo");
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            SamoyedAgent.addUserCreditInfo(activity);
        } catch (Throwable e) {
            Log.e(TAG, "toImproveUserInfo Exception: " + e);
            ReportCardUtils.reportError(e);
        }
    }

    /**
     * One receiver instance is shared; it is created lazily on register and set back to null on
     * unregister, so the next register builds a new one.
     */
    private static BroadcastReceiver mBroadcastReceiver;

    // Context.RECEIVER_NOT_EXPORTED, honoured from API 33
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Listens for two app-local actions: status updates pushed by the SDK side, and requests to
     * jump to one of the host's pages.
     */
    public static void registerUpdateCreditStatusReceiver(Context context) {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Needed before the switch, because switching on a null String throws a
                    // NullPointerException.
                    if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                        Log.e(TAG, "onReceive action is null");
                        return;
                    }
                    Log.d(TAG, "onReceive action is " + intent.getAction());
                    String action = intent.getAction();
                    switch (action) {
                        // Same mapping as the query path, except that an unrecognised value is
                        // ignored here instead of being stored as UNKNOWN.
                        case "update_smy_credit_status":
                            String data = intent.getStringExtra("smy_credit_status");
                            Log.d(TAG, "onReceive data is " + data);
                            if (SmyCreditStatus.PASS.getValue().equals(data)) {
                                updateUserStatus(PASS);
                            } else if (SmyCreditStatus.PASS_HAS_BORRROW.getValue().equals(data)) {
                                updateUserStatus(PASS_HAS_BORRROW);
                            } else if (SmyCreditStatus.PASS_NO_BORRROW.getValue().equals(data)) {
                                updateUserStatus(PASS_NO_BORRROW);
                            } else if (SmyCreditStatus.EXAMINE.getValue().equals(data)) {
                                updateUserStatus(EXAMINE);
                            } else if (SmyCreditStatus.REJECT.getValue().equals(data)) {
                                updateUserStatus(REJECT);
                            } else if (SmyCreditStatus.APPLY.getValue().equals(data)) {
                                updateUserStatus(APPLY);
                            } else if (SmyCreditStatus.APPLY_0Y.getValue().equals(data)) {
                                updateUserStatus(APPLY_0Y);
                            } else if (SmyCreditStatus.APPLY_1Y.getValue().equals(data)) {
                                updateUserStatus(APPLY_1Y);
                            } else if (SmyCreditStatus.APPLY_2Y.getValue().equals(data)) {
                                updateUserStatus(APPLY_2Y);
                            } else if (SmyCreditStatus.APPLY_3Y.getValue().equals(data)) {
                                updateUserStatus(APPLY_3Y);
                            } else if (SmyCreditStatus.SUPPLEMENT.getValue().equals(data)) {
                                updateUserStatus(SUPPLEMENT);
                            }
                            break;
                        // Only two target values are handled; the flag for a new task is needed
                        // because the activity is started from the application context, not from
                        // an activity.
                        case "start_specific_page":
                            try {
                                String toWhichPage = intent.getStringExtra("to_which_page");
                                if (Cons.TO_MEIZU_MAIN_PAGE.equals(toWhichPage)) {
                                    Intent intentT = new Intent(InitApp.getAppContext(), MainActivity.class);
                                    intentT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    InitApp.getAppContext().startActivity(intentT);
                                } else if (Cons.TO_MEIZU_USER_INFO_PAGE.equals(toWhichPage)) {
                                    Intent intentT = new Intent(InitApp.getAppContext(), UserDetailActivity.class);
                                    intentT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    InitApp.getAppContext().startActivity(intentT);
                                }
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_smy_credit_status");
        filter.addAction("start_specific_page");
        // On API 33 and above the flag overload is used, so the receiver is registered as not
        // exported.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(mBroadcastReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /**
     * Does nothing before init or when no receiver exists; after unregistering, the field is
     * cleared so the receiver can be registered again.
     */
    public static void unregisterUpdateCreditStatusReceiver(Context context) {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        if (context != null && mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    public interface ResultCallbackUU {
        /**
         * code is the SDK result code, with "0" meaning success; this class itself uses "-1" for
         * local failures.
         */
        void callback(String code, Boolean data, String message);
    }

    /**
     * 联合登录
     *
     * @param merchantNo     商户编号
     * @param userMobile     用户注册手机号
     * @param outUserId      用户ID
     * @param timeMillis     请求时间毫秒数
     * @param timeOut        请求超时时间
     * @param resultCallback 联合登录的结果回调
     */
    public static void login(String merchantNo, String userMobile, String outUserId, long timeMillis, int timeOut, final ResultCallbackUU resultCallback) throws Exception {
        // Both early exits report code "-1" through the callback instead of throwing.
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            if (resultCallback != null) {
                resultCallback.callback("-1", false, "");
            }
            return;
        }

        if (TextUtils.isEmpty(Constant.SMY_PUBLICKEY)) {
            Log.d(TAG, "SMY_PUBLICKEY is empty");
            if (resultCallback != null) {
                resultCallback.callback("-1", false, "SMY_PUBLICKEY is empty");
            }
            return;
        }

        // A 32-character hex id without hyphens, used as the body's uuid, as req_seq_number and as
        // the SDK's request id, so all three match.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");

        //商户请求参数
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobileNo", userMobile);
        jsonObject.put("outUserId", outUserId);
        jsonObject.put("uuid", uuid);


        // The map collects the parameters to be signed; "sign" is added only after the digest is
        // taken, so it is not part of its own input.
        Map<String, String> map = new HashMap<>();
        map.put("merchantNo", merchantNo);
        map.put("version", "3.1");


        map.put("req_seq_number", uuid);
        // The request time comes from the caller-supplied timeMillis, not from the clock at this
        // point.
        String timestamp = TimeUtil.format(timeMillis, TimeUtil.SDF);
        map.put("timestamp", timestamp);


        String jsonStr = jsonObject.toJSONString();
        // A fresh random key for each request: the first 16 characters of the MD5 string of a new
        // random UUID.
        String aes16 = UUID.randomUUID().toString().replaceAll("-", "");
        String aesKey = MD5Util.getMd5(aes16).substring(0, 16);

        //生成加密密钥
        String secretKey = RSASignUtil.encryptSignPubKey(aesKey, Constant.SMY_PUBLICKEY);
        map.put("secretKey", secretKey);

        //使用AES加密密钥对BIZ_CONTENT数据域进行加密
        String encryptBIZ = AESUtil.strEncodBase64(aesKey, jsonStr.trim());
        map.put("biz_content", encryptBIZ);

        //对原参数拼接得到的参数字符串的摘要
        String sortString = MD5Util.getMd5(RSASignUtil.getSortString(map));
        Log.e("===================联合登录:md5: " + sortString);

        //私钥生成签名
        String sign = RSASignUtil.encryptSign(sortString, Constant.PARTNERS_PRIVATEKEY);
        map.put("sign", sign);

        Log.e("===================联合登录:sign: " + sign);
        Log.e("签名生成完成---------------------------");
        String md5Sign = RSASignUtil.decryptSign(sign, Constant.PARTNERS_PUBLICKEY);
        Log.e("===================联合登录:decryptSign: " + md5Sign);
        try {
            // The values passed here must match the signed map: the same merchantNo, uuid,
            // timestamp, version "3.1", secretKey and biz_content.
            SamoyedAgent.unionLogin(merchantNo, sign, encryptBIZ, secretKey, uuid, timestamp, "3.1", timeOut, new ResultCallback<Boolean>() {
                @Override
                public void callback(SmyMsg<Boolean> resultMsg) {
                    if (resultCallback != null) {
                        if (resultMsg != null) {
                            // Any non-null reply, whatever its code, is forwarded to the caller
                            // and then triggers a fresh status query whose result only updates the
                            // cache.
                            resultCallback.callback(resultMsg.getCode(), resultMsg.getData(), resultMsg.getMessage());
                            getUserStatus(null);
                        } else {
                            // A null reply is treated as failure with code "-1".
                            resultCallback.callback("-1", false, "");
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Only errors from the SDK call land here; errors from key handling or signing above
            // propagate out of login, as its throws clause allows.
            if (resultCallback != null) {
                resultCallback.callback("-1", false, "");
            }
            ReportCardUtils.reportError(e);
        }
    }


    /**
     * 商户私钥加密
     *
     * @throws Exception 加密过程中的异常信息
     */
    public static String encryptRSAByPrivateKey(String srcStr, String pvtKey) throws Exception {
        PrivateKey privKey = getPrivateKey(pvtKey);
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, privKey);
        byte[] encyByte = srcStr.getBytes();
        return Base64.encodeToString(cipher.doFinal(encyByte), Base64.DEFAULT);
    }

    /**
     * Returns "" when decryption fails, but errors from decoding or parsing the key are thrown to
     * the caller. The plaintext is decoded with the platform default charset.
     */
    public static String decryptRSAByPubKey(String srcStr, String pubKey) throws Exception {
        PublicKey publicKey = getPublicKey(pubKey);
        Cipher cipher = Cipher.getInstance(RSA_MODE);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        byte[] encyByte = Base64.decode(srcStr, Base64.DEFAULT);
        byte[] newByte;
        try {
            newByte = cipher.doFinal(encyByte);
            return new String(newByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects base64 of a PKCS#8 DER private key; base64 padding errors are thrown by
     * Base64.decode.
     */
    public static PrivateKey getPrivateKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * 获取公钥
     */
    public static PublicKey getPublicKey(String key) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] keyBytes = Base64.decode(key, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * Returns null when the database session or its UserInfo DAO is not available, so callers must
     * check for null before querying.
     */
    public static UserInfoDao getDao() {
        DaoSession session = GreenDaoManager.getInstance().getDaoSession();
        if (session == null) {
            return null;
        }
        UserInfoDao userDao = session.getUserInfoDao();
        if (userDao == null) {
            return null;
        }
        return userDao;
    }

    public interface UnionLoginCallback {
        void unionLogin(boolean isSuccess, String msg);
    }

    /**
     * Returns without calling back when the SDK is not initialised, the context or callback is
     * null, nobody is logged in, or there is no DAO.
     */
    public static void useLocalAccountLogin(Context context, UnionLoginCallback callback) {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        if (!SPUtils.isLogin(context)) {
            return;
        }
        if (getDao() == null) {
            return;
        }
        // Looks up the stored user by the id from preferences on the io scheduler and delivers the
        // result on the main thread; only the first match is used.
        getDao().queryBuilder().where(UserInfoDao.Properties.UserId.eq(SPUtils.getUserId(context))).rx().list().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(users -> {
            if (!ListUtils.isEmpty(users) && users.get(0) != null) {
                SamoyedManager.unionLogin(users.get(0), DZUtils.getCurrentTime(), callback);
            } else {
                // With no stored user record, login cannot be built, so the generic union-login
                // error text is returned.
                callback.unionLogin(false, InitApp.getAppContext().getString(R.string.text_err_unionlogin));
            }
        }, throwable -> {
            if (callback != null) {
                callback.unionLogin(false, throwable.getMessage());
            }
        });

    }

    /**
     * Runs login with a fixed timeout of 3000 and turns its raw result into a single success flag
     * and a message.
     */
    private static void unionLogin(UserInfo userInfo, long currM, UnionLoginCallback unionLoginCallback) {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            login(MERCHANT_NO, userInfo.getPhone(), userInfo.getThirdSystemUserId(), currM, 3000, new ResultCallbackUU() {
                @Override
                public void callback(String code, Boolean data, String message) {
                    // Success needs both code "0" and data true. Success sets the global
                    // Constant.UNIONLOGIN and posts "unionLogin" on RxBus; every failure clears
                    // the flag and reports the generic error text.
                    if ("0".equals(code)) {
                        if (data) {
                            Constant.UNIONLOGIN = true;
                            if (unionLoginCallback != null) {
                                unionLoginCallback.unionLogin(true, "");
                            }
                            Log.e("联合登录成功");
                            RxBus.getInstance().post("unionLogin", true);
                        } else {
                            Constant.UNIONLOGIN = false;
                            if (unionLoginCallback != null) {
                                unionLoginCallback.unionLogin(false, InitApp.getAppContext().getString(R.string.text_err_unionlogin));
                            }
                            Log.e("联合登录失败");
                        }
                    } else {
                        Constant.UNIONLOGIN = false;
                        if (unionLoginCallback != null) {
                            unionLoginCallback.unionLogin(false, InitApp.getAppContext().getString(R.string.text_err_unionlogin));
                        }
                        Log.e("联合登录失败 msg = " + message + ", code = " + code);
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (unionLoginCallback != null) {
                unionLoginCallback.unionLogin(false, InitApp.getAppContext().getString(R.string.text_err_unionlogin));
            }
            ReportCardUtils.reportError(throwable);
        }
    }

    /**
     * Logs out of the SDK using the activity that AppManager reports as current.
     */
    public static void loginOut() {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return;
        }
        try {
            SamoyedAgent.loginOut(AppManager.getInstance().getCurrentActivity());
        } catch (Throwable e) {
            Log.e(TAG, "loginOut Exception: " + e);
            ReportCardUtils.reportError(e);
        }
    }

    /**
     * Returns false before init or on any SDK exception, so false covers both "not logged in" and
     * "unknown".
     */
    public static boolean isUnionLogin() {
        if (!mIsInitSamoyed) {
            Log.d(TAG, "samoyed not init");
            return false;
        }
        try {
            boolean status = SamoyedAgent.getUnionLoginStatus(InitApp.getAppContext());
            Log.d(TAG, "isUnionLogin = " + status);
            return status;
        } catch (Throwable e) {
            Log.e(TAG, "getUnionLoginStatus Exception: " + e);
            ReportCardUtils.reportError(e);
            return false;
        }
    }

    /**
     * synchronized, together with mIsStartInitSamoyed, ensures that only one init attempt starts,
     * even when called from several threads.
     */
    public static synchronized void initSamoyedIfNeed(Application application, boolean needTryAgain) {
        Log.e(TAG, "initSamoyed needTryAgain = " + needTryAgain + ", mIsInitSamoyed = " + mIsInitSamoyed + ", mIsStartInitSamoyed = " + mIsStartInitSamoyed);
        if (mIsInitSamoyed || mIsStartInitSamoyed) {
            return;
        }
        // Set before the attempt and never cleared, so a failure is not retried by later calls.
        mIsStartInitSamoyed = true;
        long time = System.currentTimeMillis();
        try {
            initSamoyed(application);
        } catch (Throwable throwable) {
            Log.d(TAG, "initSamoyed Exception " + throwable);
            // The retry is posted to the main looper; it runs once, 10000 ms (10 s) later, outside
            // this synchronized block.
            Handler handler = new Handler(Looper.getMainLooper());
            if (needTryAgain) {
                // 延迟后重试一次
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initSamoyed(application);
                        } catch (Throwable e) {
                            Log.d(TAG, "initSamoyed Exception " + e);
                            ReportCardUtils.reportError(e);
                            // The retry also failed, so init is marked finished and the callback
                            // gets the failure.
                            mIsInitSamoyedFinish = true;
                            if (mInitCallback != null) {
                                mInitCallback.init(false, e.getMessage());
                            }
                        }
                    }
                }, 10000);
                // The first failure is reported at once, while mInitCallback is told nothing until
                // the retry has finished.
                ReportCardUtils.reportError(throwable);
            } else {
                // Without a retry, the first failure is final.
                mIsInitSamoyedFinish = true;
                if (mInitCallback != null) {
                    mInitCallback.init(false, throwable.getMessage());
                }
                ReportCardUtils.reportError("Samoyed init failed: " + throwable.getMessage());
            }
        }
        // The elapsed time covers only the synchronous attempt, not a delayed retry.
        Log.d(TAG, "initSamoyed use " + (System.currentTimeMillis() - time) + "ms");
    }

    /**
     * Order matters: SDK init runs first, so if it throws, no flag is set. mIsInitSamoyed must be
     * true before the receiver registration, isUnionLogin and the status query below, because each
     * of them returns early otherwise.
     */
    private static void initSamoyed(Application application) {
        // The third argument switches the SDK into debug mode according to
        // PropertyUtils.isUUDebugMode().
        SamoyedAgent.init(application, "MEIZU", PropertyUtils.isUUDebugMode());
        SamoyedAgent.setInputTradePwdCallback(new InputTradePwdCallback() {
            @Override
            public void inputTradePwd(Activity activity) {
                try {
                    // When the SDK needs a trade password, the host's settings screen is opened on
                    // its reset-password fragment, and the extra makes it close again on back.
                    Intent intent = new Intent(InitApp.AppContext, SettingsActivity.class);
                    intent.putExtra("fragment_id", R.id.settingsResetTransactionFragment);
                    intent.putExtra("finish_when_back", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        SamoyedAgent.setUnionLoginCallback(new com.samoyed.sdk.UnionLoginCallback() {
            @Override
            public void unionLogin(Context context) {
                // When the SDK asks the host to log in, a user already logged in locally is
                // union-logged in silently through LoginPresenter; otherwise the login screen
                // opens on the current main tab.
                if (SPUtils.isLogin(context)) {
                    LoginPresenter mPresenter = new LoginPresenter(InitApp.getAppContext(), null, true);
                    mPresenter.useLocalAccountLogin();
                } else {
                    LoginActivity.start(context, MainActivity.getCurrentTabId(), false, false, true);
                }
            }
        });

        // Both flags are set together on success, so isInitSamoyedFinish is true either way once
        // init has settled.
        mIsInitSamoyed = true;
        mIsInitSamoyedFinish = true;
        if (mInitCallback != null) {
            mInitCallback.init(true, "");
        }

        registerUpdateCreditStatusReceiver(InitApp.getAppContext());
        // A status query is made only for a user logged in both locally and in the SDK; the IfNeed
        // variant skips it once a successful reply has been seen.
        if (SPUtils.isLogin(InitApp.getAppContext()) && isUnionLogin()) {
            SamoyedManager.getUserStatusIfNeed(null);
        }

        // Runs on each successful init, so each process start with a working SDK reports one open
        // event.
        uploadEvent(InitApp.getAppContext());
    }

    /**
     * True only after a successful init; a false value does not show whether init is still pending
     * or has failed.
     */
    public static boolean isInitSamoyed() {
        return mIsInitSamoyed;
    }

    public static boolean isInitSamoyedFinish() {
        // True after success or after the final failure.
        return mIsInitSamoyedFinish;
    }

    public static void setInitCallback(InitCallback initCallback) {
        // The callback replaces any earlier one, and only the last one set is notified.
        mInitCallback = initCallback;
    }

    /**
     * The "isFirstOpen" flag in the "common" preferences defaults to true, so a missing flag
     * counts as the first open. It is cleared after reporting "app_open_first", so every later
     * call reports "app_open".
     */
    public static void uploadEvent(Context context) {
        boolean isFirst = SPUtils.getBoolean(context, "common", "isFirstOpen", true);
        Log.d(TAG, "onEventSmy isFirst = " + isFirst);
        if (isFirst) {
            EventCollection.onCollection(context, "basic", "app_open_first", null, null, null, true);
            SPUtils.putBoolean(context, "common", "isFirstOpen", false);
        } else {
            EventCollection.onCollection(context, "basic", "app_open", null, null, null, true);
        }
    }

}
