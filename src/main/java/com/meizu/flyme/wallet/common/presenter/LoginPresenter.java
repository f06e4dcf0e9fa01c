/*
 * Drives the login, registration, password-reset and logout screens. Most server calls follow one
 * path: check the network, build a query with getDefaultBuild, pass it through getKey to an Api
 * endpoint on the io scheduler, and deliver the result on the main thread to the view bound
 * through bindAutoDispose. A successful login, registration or reset stores the user in the
 * greenDAO table and SPUtils, reports to the view, then calls unionLogin. unionLogin runs a second
 * login through SamoyedManager with a timeout handled by mSafeHandler, and its outcome goes to the
 * view callback chosen by a resultMethod code. Quick login needs checkUmVerify to run first, since
 * it creates the UMVerifyHelper that takeNumber and convenientLogin use; destroy cancels pending
 * work.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.anye.greendao.gen.DaoSession;
import com.anye.greendao.gen.UserInfoDao;
import com.meizu.flyme.wallet.api.Api;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.fragment.MineFragment;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.module.UserInfoBean;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.fragment.LoginFragment;
import com.meizu.flyme.wallet.util.BackgroundHandler;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.ErrorAction;
import com.meizu.flyme.wallet.util.GreenDaoManager;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.meizu.flyme.wallet.util.ToutiaoUtil;
import com.obrinex.fraud.R;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMCustomInterface;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements Handler.Callback so the SafeHandler built with this instance delivers the union-login
 * timeout message to handleMessage.
 */
public class LoginPresenter extends BasePresenter<LoginContract.View>
        implements LoginContract.Presenter, Handler.Callback {
    /**
     * Rebuilt on every getMzToken call that starts a token request, and cancelled and cleared in
     * destroy.
     */
    public AccountAssist mAccountAssist;
    public final String ERR_NET = "当前网络不支持，请检测蜂窝网络";
    public final String ERR_INIT = "您还未注册Appkey！";
    public final String ERR_TOKEN = "获取认证token失败！";
    public final String ERR_RESERVATION = "预取号失败！";
    public final String ERR_OTHER = "其他错误";
    /**
     * Used both as the action tag in login's loginResult calls and as the RxBus event key posted
     * with mTabId once a union login finishes.
     */
    public static final String KEY_LOGIN = "login";
    /**
     * Set by each getMzToken call; onLoginRequst returns its negation after it launches the
     * account intent.
     */
    private boolean mIsShowFlymeLoginView;
    /**
     * Stays null until checkUmVerify gets past its app key check, yet takeNumber, convenientLogin
     * and mTokenListener dereference it, so checkUmVerify must run first.
     */
    private UMVerifyHelper umVerifyHelper;
    /**
     * Carries the timeout message and the delayed result posts of unionLogin; destroy sets it to
     * null, which is why every use is null-checked.
     */
    SafeHandler mSafeHandler = new SafeHandler(this);
    /**
     * 登录超时时间
     */
    private final int REQUEST_LOGIN_TIMEOUT = 4 * 1000;
    /**
     * 登录超时消息
     */
    private final int MSG_REQUEST_LOGIN_TIMEOUT = 3;

    /**
     * Verification code purposes, sent as type by sendVerificationCode and as verificationCodeType
     * by resetPwd, where SENDCODE_RESET_PSW alone switches the password field to tradePwd.
     */
    public static final int SENDCODE_REGIST = 1;
    public static final int SENDCODE_FIND_PSW = 2;
    public static final int SENDCODE_SET_PSW = 3;
    public static final int SENDCODE_RESET_PSW = 4;
    public static final int SENDCODE_LOGIN = 5;

    /**
     * registerWay values: any value other than REGIST_PSW adds the stored Mz account fields to the
     * register request and triggers the mzLoginReport calls.
     */
    public static final int REGIST_PSW = 1;
    public static final int REGIST_MZ_NOT_BIND = 2;
    public static final int REGIST_MZ_BINDED = 3;

    /**
     * Stays -1 until setTabId is called. Only a value above 0, with a view attached, delays the
     * union result by UNION_LOGIN_DELAY_TIME; the value is also the payload of the KEY_LOGIN
     * event.
     */
    private int mTabId = -1;
    /**
     * 拉起联登后，弹窗关闭-显示结果,延时
     */
    private final int UNION_LOGIN_DELAY_TIME = 3000;

    /**
     * 是否需要联登
     */
    private boolean mIsUnionLogin;

    /**
     * Typed copy of the view also passed to super. Most callbacks and the bindAutoDispose calls go
     * through this field, while some null checks use the base class mView.
     */
    private LoginContract.View view;

    public LoginPresenter(Context context, LoginContract.View view) {
        super(context, view);
        this.view = view;
    }

    /**
     * Use this constructor when a successful login must also run the SamoyedManager union login.
     */
    public LoginPresenter(Context context, LoginContract.View view, boolean isUnionLogin) {
        super(context, view);
        this.view = view;
        this.mIsUnionLogin = isUnionLogin;
    }

    /**
     * Fetches a token without asking to show the account login page, so onLoginRequst may return
     * true after launching the intent.
     */
    public void getMzAccount(boolean forceLogin) {
        getMzToken(forceLogin, false);
    }

    /**
     * With showLoginView true, the token request always starts. Otherwise it starts only when
     * AccountAssist already finds an account on the device; if not, the view gets a "get_mz"
     * failure at once. Results arrive through mAccountListener.
     */
    public void getMzToken(boolean forceLogin,boolean showLoginView) {
        mIsShowFlymeLoginView=showLoginView;
        if(showLoginView){
            mAccountAssist = new AccountAssist(mContext, mAccountListener);
            mAccountAssist.getTokenAsync(forceLogin);
        }else{
            if (AccountAssist.getMzAccount(mContext) != null) {
                mAccountAssist = new AccountAssist(mContext, mAccountListener);
                mAccountAssist.getTokenAsync(forceLogin);
            } else {
                mView.questResult(false, "get_mz", null, "无网络，请稍后再试");
            }
        }
    }

    /**
     * Maps the calling view's type to a source label. For example, a MineFragment gives "我的"; null
     * or any unlisted type gives "未定义".
     */
    public String getFrom(LoginContract.View view) {
        if (view == null) {
            return "未定义";
        }
        if (view instanceof MainActivity) {
            return "首页";
        } else if (view instanceof MineFragment) {
            return "我的";
        } else if (view instanceof LoginActivity || view instanceof LoginFragment) {
            return "登录页";
        } else {
            return "未定义";
        }
    }

    /**
     * 查询魅族账号是否已被使用
     */
    @Override
    public void isMzUsed(String account, String phone) {
        // Without a connection the request is skipped and the view gets a failure with the
        // no-network message; the null check is on mView but the call goes through view.
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.getMzAccountUsedResult(false, false, "无网络，请稍后再试");
            }
            return;
        }

        // The appended pairs form the query string that getKey turns into the single argument the
        // endpoint takes.
        StringBuilder sb = getDefaultBuild(mContext);
        sb.append("&meizuAccount=");
        sb.append(account);
        sb.append("&phone=");
        sb.append(phone);

        RetrofitFactory.getRetrofit()
                .create(Api.class)
                .isMeizuExist(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    // Only status "1000" counts as success, and then resp_data is passed as the
                    // used flag. Any other status passes false with the server's resp_info text; a
                    // transport error passes the no-network text.
                    if (bean.getResp_status().equals("1000")) {
                        this.view.getMzAccountUsedResult(true, bean.getResp_data(), "");
                    } else {
                        this.view.getMzAccountUsedResult(false, false, bean.getResp_info());
                    }
                }, e -> {
                    this.view.getMzAccountUsedResult(false, false, "无网络，请稍后再试");
                });

    }

    /**
     * Casts mContext to Activity to reach the UI thread, so this presenter needs an Activity
     * context here. It clears earlier page configs, applies a default UI config, replaces it
     * through configLoginTokenPort, then asks for a login token with a 5000 ms timeout. The token
     * arrives in mTokenListener.
     */
    @Override
    public void convenientLogin() {
        Log.e("convenientLogin");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                umVerifyHelper.removeAuthRegisterXmlConfig();
                umVerifyHelper.removeAuthRegisterViewConfig();
                umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder().create());
                configLoginTokenPort();
                umVerifyHelper.getLoginToken(mContext, 5000);
            }
        });
    }

    /**
     * Registers the "switch_acc_tv" custom view, whose click only closes the one-tap page, then
     * builds the page's look, privacy links and orientation.
     */
    private void configLoginTokenPort() {
        umVerifyHelper.removeAuthRegisterXmlConfig();
        umVerifyHelper.removeAuthRegisterViewConfig();
        umVerifyHelper.addAuthRegistViewConfig("switch_acc_tv", new UMAuthRegisterViewConfig.Builder()
                .setRootViewId(0)
                .setCustomInterface(new UMCustomInterface() {
                  @Override
                  public void onClick(Context context) {
                    umVerifyHelper.quitLoginPage(); //点击'切换登录'时关闭一键登录页
                  }
                })
                .build());

    // Sensor portrait is the default; on API level 26 exactly, the page orientation is set to
    // SCREEN_ORIENTATION_BEHIND instead.
    int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
        orientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
    }
        // These two strings become the labels of the first and second privacy links, paired with
        // the agreement URLs held in DZUtils.
        String appName = mContext.getResources().getString(R.string.text_regist_content);
        String vendor = mContext.getResources().getString(R.string.text_privacy_content);
        int screenOrientation = orientation;
        umVerifyHelper.setAuthUIConfig(new UMAuthUIConfig.Builder()
                .setAppPrivacyOne(appName, DZUtils.USER_AGREEMENT)
                .setAppPrivacyTwo(vendor, DZUtils.PRIVACY_AGREEMENT)
                .setAppPrivacyColor(mContext.getResources().getColor(R.color.color_777777)
                , mContext.getResources().getColor(R.color.color_3f859f))
                .setPrivacyState(false)

                .setCheckboxHidden(true)
                .setLightColor(true)
                .setNavColor(mContext.getResources().getColor(com.meizu.flyme.wallet.common.R.color.white))
                .setNavText(mContext.getString(R.string.text_quick_login))
                .setNavTextSize(18)
                .setNavTextColor(mContext.getResources().getColor(com.sui.moneysdk.R.color.black))
                .setNavReturnImgPath("arrow")
                .setSwitchAccText(mContext.getResources().getString(R.string.text_other_login))
                .setSwitchAccTextColor(mContext.getResources().getColor(R.color.color_777777))
                .setSwitchAccTextSize(17)
                .setLogoHidden(false)
                .setLogoImgPath("mz_ic_launcher") //设置logo图片
                .setLogoOffsetY(86)
            .setLogoHeight(85)
            .setLogoWidth(85)
                .setLogBtnBackgroundPath("login_btn_bg")
                .setLogBtnOffsetY(275)
                .setNumberColor(mContext.getResources().getColor(com.sui.moneysdk.R.color.black))
                .setNumFieldOffsetY(195)
                .setNumberSize(16)
                .setSloganTextColor(mContext.getResources().getColor(com.sui.moneysdk.R.color.black))
                .setSloganTextSize(0)
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setScreenOrientation(screenOrientation)
                .create());
    }


    @Override
    public boolean checkUmVerify() {
        // Returns false without creating the helper when no app key is configured. Otherwise it
        // takes the UMVerifyHelper singleton with mTokenListener and checks whether the one-tap
        // environment is usable; the auth listener is set only when it is, and that check is the
        // result.
        if(TextUtils.isEmpty(UMUtils.getAppkey(InitApp.getAppContext()) )){
            return false;
        }
        umVerifyHelper = UMVerifyHelper.getInstance(InitApp.getAppContext(), mTokenListener);
        umVerifyHelper.setLoggerEnable(true);
        umVerifyHelper.setAuthSDKInfo("YOUR_UM_VERIFY_AUTH_SDK_INFO");
        boolean isEnvAvaiable = umVerifyHelper.checkEnvAvailable();
        if(isEnvAvaiable){
            umVerifyHelper.setAuthListener(mTokenListener);
        }
        return isEnvAvaiable;
    }

    @Override
    public void takeNumber() {
        // Pre-fetches the number with a 5000 ms timeout, so a later convenientLogin can open
        // faster. Success reports questResult true with the "takeNumber" tag; failure reports
        // false with the pre-fetch failure text.
        umVerifyHelper.accelerateLoginPage(5000, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                mView.questResult(true, "takeNumber", null, "其他错误");
            }

            @Override
            public void onTokenFailed(String s, String s1) {
                mView.questResult(false, "takeNumber", null, "预取号失败！");
            }
        });
    }

    /**
     * Both callbacks hide the loading view and close the one-tap page before reporting, so the
     * page never stays open after a result.
     */
    private UMTokenResultListener mTokenListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String s) {
            try {
                // The result arrives as a JSON string and fastjson parses it into UMTokenRet; a
                // parse exception falls to the catch, which reports code "-1".
                UMTokenRet umTokenRet = JSON.parseObject(s, UMTokenRet.class);
                Log.e("onTokenSuccess >>>>>>>>" + s);
                umVerifyHelper.hideLoginLoading();
                umVerifyHelper.quitLoginPage();
                // A null result, an empty code or code "600001" goes to the failure branch. For
                // example, a null parse gives code "-1" and the default message. A result with any
                // other non-empty code is passed on as success with that code.
                if (umTokenRet == null || TextUtils.isEmpty(umTokenRet.getCode()) || "600001".equals(umTokenRet.getCode())) {
                    mView.getUmVerifyStatus(false, umTokenRet, umTokenRet != null && !TextUtils.isEmpty(umTokenRet.getCode()) ? umTokenRet.getCode() : "-1"
                            , umTokenRet != null && !TextUtils.isEmpty(umTokenRet.getMsg()) ? umTokenRet.getMsg() : "其他错误");
                } else {
                    mView.getUmVerifyStatus(true, umTokenRet, umTokenRet.getCode(), "");
                }
            } catch (Exception e) {
                umVerifyHelper.hideLoginLoading();
                umVerifyHelper.quitLoginPage();
                mView.getUmVerifyStatus(false, null, "-1", "其他错误");
                e.printStackTrace();
            }
        }

        @Override
        public void onTokenFailed(String s) {
            umVerifyHelper.hideLoginLoading();
            umVerifyHelper.quitLoginPage();
            try {
                Log.e("onTokenFailed >>>>>>>>" + s);
                UMTokenRet umTokenRet = JSON.parseObject(s, UMTokenRet.class);
                // If parsing returns null, getCode throws, and the catch below reports "-1" with
                // the default message.
                mView.getUmVerifyStatus(false, umTokenRet, !TextUtils.isEmpty(umTokenRet.getCode()) ? umTokenRet.getCode() : "-1"
                        , !TextUtils.isEmpty(umTokenRet.getMsg()) ? umTokenRet.getMsg() : "其他错误");
            } catch (Exception e) {
                mView.getUmVerifyStatus(false, null, "-1", "其他错误");
                e.printStackTrace();
            }
        }
    };

    /**
     * Exchanges the token from mTokenListener for a user record on the server. On success it
     * persists the user, reports to the view, runs unionLogin with resultMethod 0 (answered
     * through loginResult) and posts "register" on RxBus.
     */
    @Override
    public void quickLogin(String token) {
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.loginResult(false, "quickLogin", null, "无网络，请稍后再试");
            }
            return;
        }

        StringBuilder sb = getDefaultBuild(mContext);
        sb.append("&token=");
        sb.append(token);
        String key = getKey(sb);
        RetrofitFactory.getRetrofit()
                .create(Api.class)
                .quickLogin(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(
                        bean -> {
                            // Success needs status "1000" and a non-null resp_data. The user is
                            // written to the database first, then each field to SPUtils, so later
                            // code that reads SPUtils sees the new user before unionLogin runs.
                            if (bean.getResp_status().equals("1000") && bean.getResp_data() != null) {
                                insertorreplaceUserInfo(bean);
                                SPUtils.setUserId(mContext, String.valueOf(bean.getResp_data().getUserId()));
                                SPUtils.setToken(mContext, bean.getResp_data().getToken());
                                SPUtils.setAvatar(mContext, bean.getResp_data().getIconInfo());
                                SPUtils.setPhone(mContext, bean.getResp_data().getPhone());
                                SPUtils.setNikeName(mContext, bean.getResp_data().getNickName());
                                SPUtils.setThirdSystemUserId(mContext, bean.getResp_data().getThirdSystemUserId());
                                this.view.loginResult(true, "quickLogin", bean.getResp_data(), "");
                                unionLogin(bean.getResp_data(), 0);
                                RxBus.getInstance().post("register", true);
                            } else {
                                // When resp_info is empty the message falls back to the status.
                                // For example, status "2001" with no info gives " 服务端 2001".
                                this.view.loginResult(false, "quickLogin", bean.getResp_data(),
                                        TextUtils.isEmpty(bean.getResp_info()) ? " 服务端 ".concat(bean.getResp_status()) : bean.getResp_info());
                            }
                        },
                        e -> {
                            this.view.loginResult(false, "quickLogin", null, "无网络，请稍后再试");
                        }
                );
    }

    /**
     * 获取greedao的dao
     */
    public UserInfoDao getDao() {
        // Returns null when the greenDAO session or its UserInfoDao is missing; every caller in
        // this class checks for that before querying or writing.
        DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
        if (daoSession == null) {
            return null;
        }

        UserInfoDao userInfoDao = daoSession.getUserInfoDao();
        if (userInfoDao == null) {
            return null;
        }

        return userInfoDao;
    }

    /**
     * Runs the union login again for the user already saved locally. It works only when SPUtils
     * marks the user logged in and the DAO exists; otherwise, and on an empty query, a null row or
     * a query error, it reports the login-failure string under the "unionLogin" tag.
     */
    public void useLocalAccountLogin() {
        boolean isLogin = SPUtils.isLogin(mContext);
        if (isLogin && (getDao() != null)) {
            // greenDAO's rx() query returns an RxJava 1 observable, so this chain uses the rx.*
            // schedulers rather than the io.reactivex ones used elsewhere.
            getDao().queryBuilder()
                    .where(UserInfoDao.Properties.UserId
                            .eq(SPUtils.getUserId(mContext)))
                    .rx()
                    .list()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                            list -> {
                                if (!ListUtils.isEmpty(list) && list.get(0) != null) {
                                    UserInfo userInfo = list.get(0);
                                    if (userInfo != null) {
                                        // Zeroing the stored server time makes unionLogin fall
                                        // back to DZUtils.getCurrentTime instead of correcting the
                                        // clock with a stale saved value.
                                        userInfo.setSystemTime(0L);
                                        unionLogin(userInfo, 0);
                                    } else {
                                        if (mView != null) {
                                            this.view.loginResult(false, "unionLogin", null, mContext.getString(R.string.text_err_login));
                                        }
                                    }
                                } else {
                                    if (mView != null) {
                                        this.view.loginResult(false, "unionLogin", null, mContext.getString(R.string.text_err_login));
                                    }
                                }
                            },
                            e -> {
                                if (mView != null) {
                                    this.view.loginResult(false, "unionLogin", null, mContext.getString(R.string.text_err_login));
                                }
                                ErrorAction.print(e);
                            }
                    );
        } else {
            Log.e("联合登录失败" + mContext.getString(R.string.text_err_login));
            if (mView != null) {
                this.view.loginResult(false, "unionLogin", null, mContext.getString(R.string.text_err_login));
            }
        }
    }

    /**
     * 联登结果回调
     *
     * @param resultMethod 回调的方法
     * @param msg          提供给 toast 的提示语
     */
    public void unionLoginResult(boolean result, int resultMethod, String msg) {
        if (resultMethod < 0 || view == null) {
            return;
        }
        switch (resultMethod) {
            case 0:
            case 2:
                view.loginResult(result, "unionLogin", null, msg);
                break;
            case 1:
                view.registerResult(result, "unionLogin", null, msg);
                break;
            case 3:
                view.questResult(result, "unionLogin", null, msg);
                break;
            default:

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        if (msg.what == MSG_REQUEST_LOGIN_TIMEOUT) {
            Log.e("联合登录失败--超时--" + mContext.getString(R.string.text_err_login));
            unionLoginResult(false, (Integer) msg.obj, mContext.getString(R.string.text_err_login));
        }
        return false;
    }

    /**
     * Short form for callers outside a callback login, so KEY_LOGIN is never posted from the
     * success path while the view is null.
     */
    public void unionLogin(UserInfo userInfo, int resultMethod) {
        unionLogin(userInfo, resultMethod, false);
    }

    /**
     * 联合登录
     *
     * @param userInfo
     */
    public void unionLogin(UserInfo userInfo, int resultMethod, boolean isCallBackLogin) {
        try {
            if (userInfo == null) {
                Log.e("联合登录失败" + mContext.getString(R.string.text_err_login));
                unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login));
                return;
            }

            //resultMethod 不为 -1 且有服务端时间时，用服务端时间校正时间偏差
            long time;
            // Server time corrects the local clock only for a non-negative-one resultMethod and a
            // positive time. For example, quickLogin passes the server's systemTime, which also
            // updates DZUtils' deviation, while the local-account path has zeroed the value and
            // uses the corrected current time.
            if (resultMethod != -1 && userInfo.getSystemTime() > 0) {
                time = userInfo.getSystemTime();
                DZUtils.setTimeDeviation(userInfo.getSystemTime());
            } else {
                time = DZUtils.getCurrentTime();
            }

            if (!mIsUnionLogin) {
                Log.e("不需要联登");
                unionLoginResult(true, resultMethod, "");
                if (view != null) {
                    RxBus.getInstance().post(KEY_LOGIN, mTabId);
                }
                return;
            }
            // The timeout is queued before login is called, so a callback that never arrives still
            // produces a failure after REQUEST_LOGIN_TIMEOUT.
            if (SamoyedManager.isInitSamoyed()) {
                Message msg = new Message();
                msg.what = MSG_REQUEST_LOGIN_TIMEOUT;
                msg.obj = resultMethod;
                if (mSafeHandler != null) {
                    mSafeHandler.sendMessageDelayed(msg, REQUEST_LOGIN_TIMEOUT);
                }
                SamoyedManager.login("YOUR_SAMOYED_APP_ID", userInfo.getPhone(), userInfo.getThirdSystemUserId(), time, UNION_LOGIN_DELAY_TIME, new SamoyedManager.ResultCallbackUU() {
                    @Override
                    public void callback(String s, Boolean b, String s1) {
                        if (mSafeHandler != null) {
                            // Cancelling the pending timeout first keeps handleMessage from also
                            // reporting a failure for a login that did answer.
                            mSafeHandler.removeMessages(MSG_REQUEST_LOGIN_TIMEOUT);
                        }
                        // Success needs code "0" and a true flag. Only then is the global
                        // Constant.UNIONLOGIN set true and the "unionLogin" RxBus event posted;
                        // every other combination sets it false.
                        if ("0".equals(s)) {
                            if (b) {
                                Constant.UNIONLOGIN = true;
                                Log.e("联合登录成功");
                                RxBus.getInstance().post("unionLogin", true);
                                // With a tab id above 0 and a view attached, the result is posted
                                // UNION_LOGIN_DELAY_TIME (3000 ms) later, the same delay passed to
                                // login, instead of immediately.
                                if (mTabId > 0 && view != null) {
                                    if (mSafeHandler != null) {
                                        mSafeHandler.postDelayed(() -> unionLoginResult(true, resultMethod, ""), UNION_LOGIN_DELAY_TIME);
                                    }
                                } else {
                                    unionLoginResult(true, resultMethod, "");
                                }
                                // A callback login with no view still announces KEY_LOGIN here,
                                // because the post at the end of the callback needs a view.
                                if (isCallBackLogin && view == null) {
                                    RxBus.getInstance().post(KEY_LOGIN, mTabId);
                                }
                            } else {
                                Constant.UNIONLOGIN = false;
                                if (mTabId > 0 && view != null) {
                                    if (mSafeHandler != null) {
                                        mSafeHandler.postDelayed(() -> unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login)), UNION_LOGIN_DELAY_TIME);
                                    }
                                } else {
                                    unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login));
                                }
                                Log.e("联合登录失败");
                            }
                        } else {
                            Constant.UNIONLOGIN = false;
                            if (mTabId > 0 && view != null) {
                                if (mSafeHandler != null) {
                                    mSafeHandler.postDelayed(() -> unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login)), UNION_LOGIN_DELAY_TIME);
                                }
                            } else {
                                unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login));
                            }
                            Log.e("联合登录失败 msg = " + s1 + ", code = " + s);
                        }
                        if (view != null) {
                            RxBus.getInstance().post(KEY_LOGIN, mTabId);
                        }
                    }
                });
            } else {
                Constant.UNIONLOGIN = false;
                if (mTabId > 0 && view != null) {
                    if (mSafeHandler != null) {
                        mSafeHandler.postDelayed(() -> unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login)), UNION_LOGIN_DELAY_TIME);
                    }
                } else {
                    unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login));
                }
                Log.e("联合登录失败 Samoyed not init");
                if (view != null) {
                    RxBus.getInstance().post(KEY_LOGIN, mTabId);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside the steps above, reports failure, clears
            // the pending timeout and still posts KEY_LOGIN when a view is attached.
            this.unionLoginResult(false, resultMethod, mContext.getString(R.string.text_err_login));
            Log.e("联合登录失败 " + e);
            if (mSafeHandler != null) {
                mSafeHandler.removeMessages(MSG_REQUEST_LOGIN_TIMEOUT);
            }
            if (view != null) {
                RxBus.getInstance().post(KEY_LOGIN, mTabId);
            }
        }
    }

    private void insertorreplaceUserInfo(UserInfoBean bean) {
        if (getDao() == null) {
            return;
        }

        // insertOrReplace overwrites a row with the same key, so a repeat login for a user updates
        // the stored record instead of failing.
        getDao().insertOrReplace(bean.getResp_data());
    }

    @Override
    public void isPhoneUsed(String phone) {
        // Same flow as isMzUsed with only the phone sent; resp_data is the used flag on status
        // "1000".
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.getPhoneUsedResult(false, false, "无网络，请稍后再试");
            }
            return;
        }
        StringBuilder sb = getDefaultBuild(mContext);
        sb.append("&phone=");
        sb.append(phone);
        RetrofitFactory.getRetrofit()
                .create(Api.class)
                .isPhoneUsed(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getResp_status().equals("1000")) {
                        this.view.getPhoneUsedResult(true, bean.getResp_data(), "");
                    } else {
                        this.view.getPhoneUsedResult(false, false, bean.getResp_info());
                    }
                }, e -> {
                    this.view.getPhoneUsedResult(false, false, "无网络，请稍后再试");
                });
    }

    @Override
    public void sendVerificationCode(String phone, int type) {
        // type should be one of the SENDCODE_ constants; only status "1000" reports success, and
        // the view receives no data beyond the message.
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.sendCodeResult(false, "无网络，请稍后再试");
            }
            return;
        }

        StringBuilder sb = getDefaultBuild(mContext);
        sb.append("&phone=");
        sb.append(phone);
        sb.append("&type=");
        sb.append(type);

        RetrofitFactory.getRetrofit()
                .create(Api.class)
                .sendVerificationCode(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    if (bean.getResp_status().equals("1000")) {
                        this.view.sendCodeResult(true, "");
                    } else {
                        this.view.sendCodeResult(false, bean.getResp_info());
                    }
                }, e -> {
                    this.view.sendCodeResult(false, "无网络，请稍后再试");
                });
    }

    @Override
    public void register(String phone, String code, String pswWord, int registerWay) {
        // Password and code are appended only when non-empty, the password as its MD5 digest from
        // getMD5. For a registerWay other than REGIST_PSW with a stored Mz account, the account
        // id, nickname and icon are added too.
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.registerResult(false, "register", null, "无网络，请稍后再试");
            }
            return;
        }

        StringBuilder sb = getDefaultBuild(mContext);
        sb.append("&phone=");
        sb.append(phone);
        sb.append("&registerWay=");
        sb.append(registerWay);

        if (!TextUtils.isEmpty(pswWord)) {
            sb.append("&password=");
            sb.append(ToutiaoUtil.getMD5(pswWord));
        }

        if (!TextUtils.isEmpty(code)) {
            sb.append("&code=");
            sb.append(code);
        }

        if (registerWay != REGIST_PSW && SPUtils.getMzAccount() != null) {
            sb.append("&meizuAccount=");
            sb.append(SPUtils.getMzAccountId());
            sb.append("&nickName=");
            sb.append(SPUtils.getMzAccount().nickName);
            sb.append("&iconInfo=");
            sb.append(SPUtils.getMzAccount().icon);
        }

        RetrofitFactory.getRetrofit()
                .create(Api.class)
                .register(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    // On success the user is persisted like a login, and unionLogin runs with
                    // resultMethod 1, so the union result also comes back through registerResult.
                    if (bean.getResp_status().equals("1000") && bean.getResp_data() != null) {
                        insertorreplaceUserInfo(bean);
                        SPUtils.setUserId(mContext, String.valueOf(bean.getResp_data().getUserId()));
                        SPUtils.setToken(mContext, bean.getResp_data().getToken());
                        SPUtils.setAvatar(mContext, bean.getResp_data().getIconInfo());
                        SPUtils.setPhone(mContext, bean.getResp_data().getPhone());
                        SPUtils.setNikeName(mContext, bean.getResp_data().getNickName());
                        SPUtils.setThirdSystemUserId(mContext, bean.getResp_data().getThirdSystemUserId());
                        this.view.registerResult(true, "register", bean.getResp_data(), "");
                        unionLogin(bean.getResp_data(), 1);
                        // Only non-password registrations are reported, with a success or failure
                        // flag and the server or no-network text.
                        if (registerWay != REGIST_PSW) {
                            ReportCardUtils.mzLoginReport(false, false, true, null);
                        }
                        RxBus.getInstance().post("register", true);
                    } else {
                        this.view.registerResult(false, "register", bean.getResp_data(), bean.getResp_info());
                        if (registerWay != REGIST_PSW) {
                            ReportCardUtils.mzLoginReport(false, false, false, bean.getResp_info());
                        }
                    }
                }, e -> {
                    if (registerWay != REGIST_PSW) {
                        ReportCardUtils.mzLoginReport(false, false, false, "无网络，请稍后再试");
                    }
                    this.view.registerResult(false, "register", null, "无网络，请稍后再试");
                });
    }

    @Override
    public void login(int loginWay, String phone, String meizuAccount, String verificationCode, String password) {
        // loginWay 0 sends the verification code, 1 sends the MD5 of the password, and any other
        // value uses the Mz account endpoint. Each optional field is appended only when non-empty.
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.loginResult(false, KEY_LOGIN, null, "无网络，请稍后再试");
            }
            return;
        }
        StringBuilder sb = getDefaultBuild(mContext);
        if (!TextUtils.isEmpty(phone)) {
            sb.append("&phone=");
            sb.append(phone);
        }

        Observable<UserInfoBean> listObservable;
        if (loginWay == 0) {
            if (!TextUtils.isEmpty(verificationCode)) {
                sb.append("&code=");
                sb.append(verificationCode);
            }
            listObservable = RetrofitFactory.getRetrofit()
                    .create(Api.class)
                    .loginByVerificationCode(getKey(sb));
        } else if (loginWay == 1) {
            if (!TextUtils.isEmpty(password)) {
                sb.append("&password=");
                sb.append(ToutiaoUtil.getMD5(password));
            }
            listObservable = RetrofitFactory.getRetrofit()
                    .create(Api.class)
                    .login(getKey(sb));
        } else { //flyme登录
            if (!TextUtils.isEmpty(meizuAccount)) {
                sb.append("&meizuAccount=");
                sb.append(meizuAccount);
            }
            listObservable = RetrofitFactory.getRetrofit()
                    .create(Api.class)
                    .loginFromMeizu(getKey(sb));
        }
        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    // On success unionLogin runs with resultMethod 2, which unionLoginResult also
                    // routes to loginResult.
                    if (bean.getResp_status().equals("1000") && bean.getResp_data() != null) {
                        insertorreplaceUserInfo(bean);
                        SPUtils.setUserId(mContext, String.valueOf(bean.getResp_data().getUserId()));
                        SPUtils.setToken(mContext, bean.getResp_data().getToken());
                        SPUtils.setAvatar(mContext, bean.getResp_data().getIconInfo());
                        SPUtils.setPhone(mContext, bean.getResp_data().getPhone());
                        SPUtils.setNikeName(mContext, bean.getResp_data().getNickName());
                        SPUtils.setThirdSystemUserId(mContext, bean.getResp_data().getThirdSystemUserId());
                        this.view.loginResult(true, KEY_LOGIN, bean.getResp_data(), "");
                        unionLogin(bean.getResp_data(), 2);
                        // Only loginWay 2 is reported, although any value other than 0 or 1
                        // reaches the Mz endpoint.
                        if (loginWay == 2) {
                            ReportCardUtils.mzLoginReport(true, true, false, null);
                        }
                    } else {
                        this.view.loginResult(false, KEY_LOGIN, bean.getResp_data(),
                                TextUtils.isEmpty(bean.getResp_info()) ? " 服务端 ".concat(bean.getResp_status()) : bean.getResp_info());
                        if (loginWay == 2) {
                            ReportCardUtils.mzLoginReport(true, false, false, bean.getResp_info());
                        }
                    }
                }, e -> {
                    if (loginWay == 2) {
                        ReportCardUtils.mzLoginReport(true, false, false, "无网络，请稍后再试");
                    }
                    this.view.loginResult(false, KEY_LOGIN, null, "无网络，请稍后再试");
                });
    }

    @Override
    public void resetPwd(int verificationCodeType, String phone, String code, String psw) {
        // resetPwd answers through questResult with the "resetPwd" tag for both success and
        // failure.
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            if (mView != null) {
                this.view.questResult(false, "resetPwd", null, "无网络，请稍后再试");
            }
            return;
        }

        StringBuilder sb = getDefaultBuild(mContext);
        sb.append("&phone=");
        sb.append(phone);
        sb.append("&verificationCodeType=");
        sb.append(verificationCodeType);
        // SENDCODE_RESET_PSW sends the MD5 digest as tradePwd; any other type sends it as
        // password.
        if (!TextUtils.isEmpty(psw)) {
            if (verificationCodeType == SENDCODE_RESET_PSW) {
                sb.append("&tradePwd=");
                sb.append(ToutiaoUtil.getMD5(psw));
            } else {
                sb.append("&password=");
                sb.append(ToutiaoUtil.getMD5(psw));
            }
        }
        if (!TextUtils.isEmpty(code)) {
            sb.append("&code=");
            sb.append(code);
        }
        RetrofitFactory.getRetrofit()
                .create(Api.class)
                .resetPwd(getKey(sb))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(view.bindAutoDispose())
                .subscribe(bean -> {
                    // A reset that returns user data also logs that user in: it is persisted to
                    // the database and SPUtils, then unionLogin runs with resultMethod 3, which
                    // reports through questResult.
                    if (bean.getResp_status().equals("1000") && bean.getResp_data() != null) {
                        insertorreplaceUserInfo(bean);
                        SPUtils.setUserId(mContext, String.valueOf(bean.getResp_data().getUserId()));
                        SPUtils.setToken(mContext, bean.getResp_data().getToken());
                        SPUtils.setAvatar(mContext, bean.getResp_data().getIconInfo());
                        SPUtils.setPhone(mContext, bean.getResp_data().getPhone());
                        SPUtils.setNikeName(mContext, bean.getResp_data().getNickName());
                        SPUtils.setThirdSystemUserId(mContext, bean.getResp_data().getThirdSystemUserId());
                        this.view.questResult(true, "resetPwd", null, "");
                        unionLogin(bean.getResp_data(), 3);
                    } else {
                        this.view.questResult(false, "resetPwd", null, bean.getResp_info());
                    }
                }, e -> {
                    this.view.questResult(false, "resetPwd", null, "无网络，请稍后再试");
                });
    }

    /**
     * Sends a logout request only when SPUtils marks the user logged in and a phone is stored;
     * otherwise nothing happens and the view is not called.
     */
    public void loginOut() {
        boolean isLogin = SPUtils.isLogin(mContext);

        if (isLogin) {
            if (!TextUtils.isEmpty(SPUtils.getPhone(mContext))) {

                StringBuilder sb = getDefaultBuild();
                sb.append("&phone=");
                sb.append(SPUtils.getPhone(mContext));
                sb.append("&token_sign=");
                sb.append(SPUtils.getToken(mContext));
                sb.append("&deviceToken=");
                sb.append("");
                sb.append("&userId=");
                sb.append(SPUtils.getUserId(mContext));

                // This chain is not bound to the view's lifecycle, so each callback checks that
                // view is still set.
                RetrofitFactory.getRetrofit()
                        .create(Api.class)
                        .loginOut(getKey(sb))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {
                            if (bean.getResp_status().equals("1000") && bean.getResp_data() != null) {
                                if (view != null) {
                                    this.view.questResult(true, "loginOut", null, "");
                                }
                            } else {
                                if (view != null) {
                                    this.view.questResult(false, "loginOut", null, bean.getResp_info());
                                }
                            }
                        }, e -> {
                            if (view != null) {
                                this.view.questResult(false, "loginOut", null, "无网络，请稍后再试");
                            }
                        });

            }
        }
    }

    /**
     * 校验联登用户信息是否有效
     */
    public void checkLoginValid() {
        // Asks the server to validate the stored user id, but only when logged in with a non-empty
        // token. The whole response bean goes to questResult so the view can read its data on both
        // success and failure.
        boolean isLogin = SPUtils.isLogin(mContext);

        if (isLogin) {
            if (!TextUtils.isEmpty(SPUtils.getToken(mContext))) {
                if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
                    if (mView != null) {
                        this.view.questResult(false, "checkLoginValid", null, "无网络，请稍后再试");
                    }
                    return;
                }

                StringBuilder sb = getDefaultBuild(mContext);
                sb.append("&userId=");
                sb.append(SPUtils.getUserId(mContext));
                RetrofitFactory.getRetrofit()
                        .create(Api.class)
                        .checkLoginValid(getKey(sb))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bean -> {

                            if (bean.getResp_status().equals("1000") && bean.getResp_data() != null) {
                                if (view != null) {
                                    this.view.questResult(true, "checkLoginValid", bean, "");
                                }
                            } else {
                                if (view != null) {
                                    this.view.questResult(false, "checkLoginValid", bean, bean.getResp_info());
                                }
                            }
                        }, e -> {
                            if (view != null) {
                                this.view.questResult(false, "checkLoginValid", null, "无网络，请稍后再试");
                            }
                        });
            }
        }
    }

    /**
     * Receives AccountAssist events: token success and login fetch the account info and send it to
     * the view as a "get_mz" success; token errors and a null login intent send a "get_mz"
     * failure.
     */
    private AccountAssist.IAccountListener mAccountListener = new AccountAssist.IAccountListener() {
        @Override
        public void onAccountUpdate(AccountEntry accountEntry) {
            Log.e("onAccountUpdate" + accountEntry);
            ReportCardUtils.report("mz_report_get_flyme_status", "flyme账户信息刷新");
        }

        @Override
        public void onAccountLogin() {
            Log.e("OnAccountLogin");
            ReportCardUtils.report("mz_report_get_flyme_status", "flyme账户登录");
            AccountEntry account = AccountAssist.getFlymeAccountInfo();
            mView.questResult(true, "get_mz", account, "");
        }

        @Override
        public void onAccountLogout() {
            Log.e("onAccountLogout");
            ReportCardUtils.report("mz_report_get_flyme_status", "flyme账户退出");
        }

        @Override
        public void onGetTokenSuccess(String token) {
            Log.e("onGetTokenSuccess" + token);
            ReportCardUtils.report("mz_report_get_flyme_status", "获取token成功");
            //登录成功，获取账户信息
            BackgroundHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AccountEntry accountEntry = AccountAssist.getFlymeAccountInfo();
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.questResult(true, "get_mz", accountEntry, "");
                        }
                    });
                }
            });
        }

        @Override
        public void onGetTokenError(int errorCode) {
            Log.e("onGetTokenError" + errorCode);
            // Error code 4 is labelled as a cancelled login and any other code as other; for
            // example, 4 gives "code : 4取消登录", which is both reported and shown to the view.
            String msg = "code : ".concat(String.valueOf(errorCode)).concat(errorCode == 4 ? "取消登录" : "其他");
            ReportCardUtils.report("mz_report_get_flyme_status", "获取token失败:".concat(msg));
            mView.questResult(false, "get_mz", null, msg);
        }

        @Override
        public boolean onLoginRequst(Intent accountIntent) {
            Log.e("onLoginRequst");
            ReportCardUtils.report("mz_report_get_flyme_status", "拉起flyme授权页面");
            //需要显示flyme登录页时返回false
            if (mView != null) {
                // The intent is launched with request code 123 from the view, as an Activity or a
                // support Fragment, so that screen receives the result.
                if (accountIntent != null) {
                    if (mView instanceof Activity) {
                        ((Activity) mView).startActivityForResult(accountIntent, 123);
                    } else if (mView instanceof Fragment) {
                        ((Fragment) mView).startActivityForResult(accountIntent, 123);
                    }
                    // Returns true only when getMzToken was called with showLoginView false.
                    return !mIsShowFlymeLoginView;
                } else {
                    mView.questResult(false, "get_mz", null, "无网络，请稍后再试");
                }
            }
            return false;
        }

    };



    /**
     * Cancels the account request, detaches the view, then drops every queued timeout and delayed
     * result before nulling the handler, so no pending union-login result reaches a destroyed
     * screen.
     */
    public void destroy() {
        if (mAccountAssist != null) {
            mAccountAssist.cancel();
            mAccountAssist = null;
        }
        detachView();
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    /**
     * Call this before unionLogin: a value above 0 turns on the 3000 ms delayed result and becomes
     * the KEY_LOGIN event payload.
     */
    public void setTabId(int tabId) {
        mTabId = tabId;
    }
}
