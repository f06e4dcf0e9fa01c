/*
 * Routes a tap on a wallet card or list item to the screen it should open. The public click
 * overloads fill in defaults and end in the five-argument version. That version drops rapid repeat
 * taps and null beans, then branches on the bean's runtime class: settings items, messages, risk
 * tips and blacklisted-app entries get their own handling, and every other bean goes through
 * cardClick. cardClick dispatches on the numeric click type to a link, an in-app login-gated page,
 * the Baidu wallet H5 module, a named native page or a game screen, and then reports the click.
 * Static state is shared by all callers: a lazily created handler, a lazily created account
 * helper, and flags that keep SDK and service initialization to a single run.
 */
package com.meizu.flyme.wallet.card.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.wallet.api.BaiduWallet;
import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.card.activity.CmGameActivity;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.common.constant.Constant;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.event.SecurityTipClickEvent;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.plugin.WalletPluginHelper;
import com.meizu.flyme.wallet.service.SuiMoneyService;
import com.meizu.flyme.wallet.sync.WalletSyncManager;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.meizu.flyme.wallet.util.PropertyUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.meizu.flyme.wallet.utils.CommonSysUtils;
import com.meizu.flyme.wallet.utils.PermissionAuthorizeUtil;
import com.sui.moneysdk.MoneySDK;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.umeng.umverify.model.UMTokenRet;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so the handler, account helper and init flag declared below are shared
 * by every caller in the process.
 */
public class CardClickUtils {
    /**
     * Passed to BaiduWallet.initWallet the first time initBaiduWalletIfNeed runs.
     */
    private static final String CHANNEL_NO = "YOUR_CHANNEL_NO";

    private static final String TAG = CardClickUtils.class.getSimpleName();

    /**
     * Put under the "rimid" key of the map handed to BaiduRIM.initRIM.
     */
    private static final String RIM_ID = "YOUR_RIM_ID";

    /**
     * Used when openBillNote asks for runtime permissions; Android delivers the result to the
     * current activity's onRequestPermissionsResult, not to this class.
     */
    private static final int REQUEST_CODE_PERMISSION = 100;

    /**
     * Created by the first openSamoyedPage call that reaches the local-login branch, then reused.
     * Its callback handles no messages, so it serves only to post delayed runnables.
     */
    private static SafeHandler mSafeHandler;
    /**
     * Created by the first hasFlymeAccount call that has to request a login, then reused by later
     * calls.
     */
    private static AccountAssist mAccountAssist;
    /**
     * Set to true before the two SDK init calls run, and nothing in this class sets it back to
     * false.
     */
    private static boolean isBaiduWalletInit = false;

    /**
     * Defaults: the fast-click check is applied, the click is reported and the old task stack is
     * kept.
     */
    public static void click(Context context, CardBaseBean bean) {
        click(context, bean, true);
    }

    public static void click(Context context, CardBaseBean bean, boolean isCheckFastClick) {
        click(context, bean, isCheckFastClick, true);
    }

    /**
     * Defaults clearStackOld to false; that flag only matters for click type 1 inside cardClick.
     */
    public static void click(Context context, CardBaseBean bean, boolean isCheckFastClick,boolean isReport) {
        click(context, bean, isCheckFastClick, isReport, false);
    }
    
    /**
     * The caller's isReport reaches cardClick only on the generic branch. Settings and risk beans
     * report their own events and call cardClick with reporting off, so the click is not counted
     * twice.
     */
    public static void click(Context context, CardBaseBean bean, boolean isCheckFastClick,boolean isReport, boolean clearStackOld) {
        // Checked first, so a rapid repeat tap returns before anything is logged, checked for
        // network or opened.
        if (isCheckFastClick && ClickDelayUtils.isFastClick()) {
            Log.d(TAG, "click too fast");
            return;
        }
        if (bean == null) {
            return;
        }
        // The whole dispatch is wrapped, so any exception from a bean, intent or SDK call is
        // printed and swallowed, and the tap silently does nothing more.
        try {
            int clickType = bean.getClickType();
            Log.d(TAG, "click data：" + bean.getClickUrl() + ", clickType = " + clickType + ", Position = "
                    + bean.getPosition() + ", CardId = " + bean.getCardId());
            if (bean instanceof CardSettingItemBean) {
                CardSettingItemBean cardBean = (CardSettingItemBean) bean;
                // Type 3 is the only settings item allowed to open offline. For example, a type 2
                // item tapped without a connection shows the no-network toast and returns.
                if (cardBean.getType() != 3 && !NetUtils.checkNetConnected(InitApp.getAppContext())) {
                    ToastUtils.showShort(R.string.tt_no_network);
                    return;
                }
                // Type 2 is the help entry. Its intent gets a help-page url whose query string
                // describes the account and device.
                if (cardBean.getType() == 2) {
                    ReportCardUtils.report("mz_report_mine_help_click");
                    Intent intent = ((CardSettingItemBean) bean).getIntent();
                    if (intent != null) {
                        // Help page URL carries account and device info as query parameters
                        String url = "https://html.help-portal.example/help/index.html";
                        // Tracks whether the query string has already started, so the next
                        // parameter is joined with '?' or '&'. For example, logged in as user 42
                        // with version 1.0 this gives "?accountId=42&appVersion=1.0"; logged out
                        // it gives "?appVersion=1.0".
                        boolean hasValue = false;
                        String account;
                        // The user id is read only when logged in, and an empty id is treated the
                        // same as being logged out, so no accountId parameter is added.
                        if (SPUtils.isLogin(context) && !TextUtils.isEmpty(account = SPUtils.getUserId(context))) {
                            hasValue = true;
                            url = url.concat("?accountId=" + account);
                        }
                        String versionName = AppUtils.getAppVersionName();
                        if (hasValue) {
                            url = url.concat("&appVersion=" + versionName);
                        } else {
                            url = url.concat("?appVersion=" + versionName);
                        }

                        // appVersion is always added just above, so this and the following
                        // parameters can safely start with '&'.
                        url = url.concat("&androidVersion=" + android.os.Build.VERSION.SDK_INT);

                        url = url.concat("&phoneModel=" + android.os.Build.MODEL);

                        url = url.concat("&phoneBrand=" + Build.BRAND);

                        url = url.concat("&audienceStatus=" + SamoyedManager.getUserStatus());

                        // Reads the system build display id, falling back to "unknown" when the
                        // property is absent.
                        url = url.concat("&flymeVersion=" + PropertyUtils.getProperty("ro.build.display.id", "unknown"));
                        Log.d(TAG, "help url = " + url);
                        // The url is stored as the "url" extra on the intent obtained above. The
                        // launch below calls getIntent on the bean again.
                        intent.putExtra("url", url);
                    }
                } else {
                    // Non-help settings items report a loan-click event together with their click
                    // url.
                    ReportCardUtils.report("mz_report_mine_loan_click", ((CardSettingItemBean) bean).getClickUrl());
                }
                // An attached intent takes priority over the click type. Only items without an
                // intent fall back to cardClick.
                if (((CardSettingItemBean) bean).getIntent() != null) {
                    context.startActivity(((CardSettingItemBean) bean).getIntent());
                } else {
                    cardClick(context, bean, clickType, false, clearStackOld);
                }
            } else if (bean instanceof MessageBean) {
                // Message beans are handed straight to DZUtils.pushClick, with no network check or
                // reporting done here.
                DZUtils.pushClick(context, (MessageBean) bean);
            } else if (bean instanceof CardRiskBean) {
                // For risk beans, an attached intent takes priority, and the event reported is the
                // one the bean itself names.
                if (((CardRiskBean) bean).getIntent() != null) {
                    context.startActivity(((CardRiskBean) bean).getIntent());
                    ReportCardUtils.report(((CardRiskBean) bean).getReportType());
                } else {
                    cardClick(context, bean, clickType, false, clearStackOld);
                    // Check types above 1000 also post a SecurityTipClickEvent on the default
                    // EventBus and report a home-remind click. For example, 1001 posts the event
                    // while 1000 does not.
                    if (((CardRiskBean) bean).getCheckType() > 1000) {
                        EventBus.getDefault().post(new SecurityTipClickEvent((CardRiskBean) bean));
                        ReportCardUtils.report("mz_report_security_home_remind_click");
                    }
                }
            } else if (bean instanceof CardBlackAppBean) {
                // Starts the bean's intent directly, then reports an uninstall click from the
                // app-scan result.
                context.startActivity(((CardBlackAppBean) bean).getIntent());
                ReportCardUtils.report("mz_report_security_app_scan_result_uninstall_click");
            } else {
                // Any other bean type needs a network connection. This is the only branch that
                // passes the caller's isReport through to cardClick.
                if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
                    ToastUtils.showShort(R.string.tt_no_network);
                    return;
                }
                cardClick(context, bean, clickType, isReport, clearStackOld);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure the Baidu SDKs are initialized with the given context, then opens the H5 path
     * using the application context.
     */
    private static void openBdH5Module(Context context, String path) {
        initBaiduWalletIfNeed(context);
        BaiduWallet.getInstance().openH5Module(InitApp.getAppContext(), path, false);
    }

    /**
     * Runs both SDK init calls on the first use only; later calls return at once because the
     * static flag stays set.
     */
    private static void initBaiduWalletIfNeed(Context context) {
        if (!isBaiduWalletInit) {
            isBaiduWalletInit = true;
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("rimid", RIM_ID);
            BaiduRIM.getInstance().initRIM(context, hashMap);
            BaiduWallet.getInstance().initWallet(context, CHANNEL_NO);
        }
    }

    /**
     * Has three outcomes. Without a login, it shows a toast and starts LoginActivity with the
     * path. With a union login, it opens the page at once. Otherwise it shows a loading indicator,
     * starts a local-account login and opens the page only after that succeeds.
     */
    private static void openSamoyedPage(Context context, String path) {
        if (!SPUtils.isLogin(context)) {
            ToastUtils.showShort(R.string.settings_not_login_content);
            LoginActivity.start(context, -1, false, false, true, path);
        } else if(SamoyedManager.isUnionLogin()){
            SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), path);
        }else {
            // The loading indicator is shown only when the current activity is a BaseActivity that
            // has not been destroyed; otherwise the login still runs, just without an indicator.
            BaseActivity baseActivity = null;
            Activity activity = AppManager.getInstance().getCurrentActivity();
            if (activity != null && activity instanceof BaseActivity) {
                baseActivity = (BaseActivity) activity;
            }
            if (baseActivity != null && !baseActivity.isDestroyed()) {
                baseActivity.showOrHideLoading(true, "");
            }
            if (mSafeHandler == null) {
                mSafeHandler = new SafeHandler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        return false;
                    }
                });
            }
            // A final copy so the anonymous callbacks below can hide the same indicator that was
            // shown.
            final BaseActivity finalBaseActivity = baseActivity;
            // The presenter is given this view and true, and useLocalAccountLogin starts the
            // request. Only questResult, loginResult and registerResult act on the outcome; the
            // other callbacks are left empty.
            new LoginPresenter(InitApp.getAppContext(), new LoginContract.View() {
                @Override
                public void questResult(boolean isSuccess, String message, Object t, String extras) {
                    Log.d(TAG, "questResult isSuccess = " + isSuccess);
                    if (isSuccess) {
                        // The handler is created above, before the presenter is built, so this
                        // check only guards the static field.
                        if (mSafeHandler != null) {
                            mSafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalBaseActivity != null && !finalBaseActivity.isDestroyed()) {
                                        finalBaseActivity.showOrHideLoading(false, "");
                                    }
                                    // The current activity is looked up again when the delayed
                                    // runnable runs, because it may have changed during the delay.
                                    SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), path);
                                }
                            }, 1000);
                        }
                    } else {
                        if (finalBaseActivity != null && !finalBaseActivity.isDestroyed()) {
                            finalBaseActivity.showOrHideLoading(false, "");
                        }
                        ToastUtils.showShort(R.string.page_open_failed_try_again_later);
                    }
                }

                @Override
                public void getMzAccountUsedResult(boolean isSuccess, boolean isBinded, String errorMessage) {

                }

                @Override
                public <X> AutoDisposeConverter<X> bindAutoDispose() {
                    return null;
                }

                @Override
                public void getUmVerifyStatus(boolean isSupport, UMTokenRet tokenRet, String message, String env) {

                }

                @Override
                public void sendCodeResult(boolean isSuccess, String message) {

                }

                @Override
                public void getPhoneUsedResult(boolean success, boolean b, String message) {

                }

                @Override
                public void queryUserInfoResult(boolean success, UserInfo userInfo, String message) {

                }

                @Override
                public void loginResult(boolean isSuccess, String message, UserInfo userInfo, String environment) {
                    // Same success and failure handling as questResult, for the login callback.
                    Log.d(TAG, "loginResult isSuccess = " + isSuccess);
                    if (isSuccess) {
                        if (mSafeHandler != null) {
                            mSafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalBaseActivity != null && !finalBaseActivity.isDestroyed()) {
                                        finalBaseActivity.showOrHideLoading(false, "");
                                    }
                                    SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), path);
                                }
                            }, 1000);
                        }
                    } else {
                        if (finalBaseActivity != null && !finalBaseActivity.isDestroyed()) {
                            finalBaseActivity.showOrHideLoading(false, "");
                        }
                        ToastUtils.showShort(R.string.page_open_failed_try_again_later);
                    }
                }

                @Override
                public void registerResult(boolean isSuccess, String message, UserInfo userInfo, String environment) {
                    // Same success and failure handling as questResult, for the registration
                    // callback.
                    Log.d(TAG, "registerResult isSuccess = " + isSuccess);
                    if (isSuccess) {
                        if (mSafeHandler != null) {
                            mSafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalBaseActivity != null && !finalBaseActivity.isDestroyed()) {
                                        finalBaseActivity.showOrHideLoading(false, "");
                                    }
                                    SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), path);
                                }
                            }, 1000);
                        }
                    } else {
                        if (finalBaseActivity != null && !finalBaseActivity.isDestroyed()) {
                            finalBaseActivity.showOrHideLoading(false, "");
                        }
                        ToastUtils.showShort(R.string.page_open_failed_try_again_later);
                    }
                }
            }, true).useLocalAccountLogin();
        }
    }

    /**
     * Convenience overload that keeps the existing task stack.
     */
    private static void cardClick(Context context, CardBaseBean bean, int clickType, boolean isReport) {
        cardClick(context, bean, clickType, isReport, false);
    }

    /**
     * Click types map as follows: 1 opens the link with stack and finish options, 2 does a plain
     * open, 3 opens the Baidu H5 module, 4 opens a login-gated page, 5 opens a named native page
     * and 6 opens a game. Any other type, or an empty click url, opens nothing, but the click is
     * still reported at the end.
     */
    private static void cardClick(Context context, CardBaseBean bean, int clickType, boolean isReport, boolean clearStackOld) {

        if (clickType == 1) {
            if (!TextUtils.isEmpty(bean.getClickUrl())) {
                // Only type 1 forwards clearStackOld and the bean's finish deep link to OpenUtils.
                OpenUtils.open(context, bean.getClickUrl(), false, clearStackOld, bean.getFinishDeepLink());
            }
        } else if (clickType == 2) {
            if (!TextUtils.isEmpty(bean.getClickUrl())) {
                OpenUtils.open(context, bean.getClickUrl());
            }
        } else if (clickType == 4) {
            if (!TextUtils.isEmpty(bean.getClickUrl())) {
                openSamoyedPage(context, bean.getClickUrl());
            }
        } else if (clickType == 3) {
            if (!TextUtils.isEmpty(bean.getClickUrl())) {
                openBdH5Module(context, bean.getClickUrl());
            }
        } else if (clickType == 5) {
            // Native module: the click url holds the page id
            String pageId = bean.getClickUrl();
            if (!TextUtils.isEmpty(pageId)) {
                switch (pageId) {
                    case "Loans":
                        WalletPluginHelper.startLoanListActivity(InitApp.getAppContext());
                        break;
                    case "BankCard":
                        // When no account exists, hasFlymeAccount starts an async token request
                        // and returns false, so the bank card page does not open on this tap.
                        if (hasFlymeAccount(InitApp.getAppContext(), true, false)) {
                            try {
                                // Builds a hybrid-page intent for the bank card list, with its
                                // title taken from resources, and starts it from the application
                                // context.
                                Intent intent = WalletHybridHelper.generateHybridIntent("https://res.wallet-app.example/resources/jr/flyme7/html/mine/card_list.html",
                                        "", InitApp.getAppContext().getString(R.string.mine_page_title_bank_card), "page_my_bankcard");
                                InitApp.getAppContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "Insurance":
                        // Same account gate as BankCard, but the page opened is the insurance
                        // policy list.
                        if (hasFlymeAccount(InitApp.getAppContext(), true, false)) {
                            try {
                                Intent intent = WalletHybridHelper.generateHybridIntent("https://res.wallet-app.example/resources/jr/flyme7/html/mine/policy.html",
                                        "", InitApp.getAppContext().getString(R.string.mine_page_title_insurance), "page_my_policy");
                                InitApp.getAppContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case "BillNote":
                        // The bill note needs no Flyme account here, only the runtime permissions
                        // that openBillNote checks.
                        openBillNote();
                        break;
                    case "Financial":
                        try {
                            Intent intent = new Intent(InitApp.getAppContext(), WalletTabActivity.class);
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            InitApp.getAppContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }

            }
        }else if(clickType == 6){
            if (!TextUtils.isEmpty(bean.getClickUrl())) {
                // The game is saved before it is launched. A CardGameBean also supplies a title
                // from text1 and an icon url, which is null when the bean has no icon.
                GameUtils.saveGame(bean);
                if(bean instanceof  CardGameBean){
                    CmGameActivity.startActivity(InitApp.getAppContext(), bean.getClickUrl(),
                            ((CardGameBean) bean).getText1(),((CardGameBean) bean).getIcon() != null ? ((CardGameBean) bean).getIcon().getUrl() : null);
                }else {
                    CmGameActivity.startActivity(InitApp.getAppContext(), bean.getClickUrl());
                }
            }
        }
        // Reached for every click type, whether or not anything was opened. Whether the report is
        // actually sent depends on isReport.
        ReportCardUtils.cardClick(bean, clickType, isReport);
    }

    /**
     * Guarded by a process-wide flag in Constant that is set before any work is done, so the sync
     * manager, the money SDK and the service are each initialized at most once.
     */
    private static void initNecessaryServices() {
        if (!Constant.HAS_NECESSARY_SERVICE_INIT) {
            Constant.HAS_NECESSARY_SERVICE_INIT = true;
            Log.d(TAG, "initNecessaryServices, start");
            WalletSyncManager.init(InitApp.getAppContext());
            MoneySDK.init(InitApp.getAppContext());

            try {
                // Throwable is caught so that a failed service start, such as Android refusing to
                // start a background service, is logged instead of aborting the bill-note launch.
                InitApp.getAppContext().startService(new Intent(InitApp.getAppContext(), SuiMoneyService.class));

            } catch (Throwable e) {
                Log.e(TAG, "startService : " + e);
            }
            Log.d(TAG, "initNecessaryServices, end");
        }
    }

    /**
     * With the permissions granted, it initializes the services and then launches the bill note.
     * Without them, it only asks for the permissions, so the user has to tap again after granting
     * them.
     */
    private static void openBillNote() {

        if (PermissionAuthorizeUtil.checkRuntimePermissionsWithoutAccounts(InitApp.getAppContext())) {
            initNecessaryServices();
            // An implicit action intent that goes to whichever activity handles it. The app name
            // passed along is looked up by resource name.
            Intent intent = new Intent("com.sui.moneysdk.login");
            intent.putExtra("app_name", CommonSysUtils.getStringResByName("plugin_bill_note"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivitySafely(intent);
        } else {
            // Permissions are requested from the activity that is current at this moment, using
            // REQUEST_CODE_PERMISSION.
            ActivityCompat.requestPermissions(AppManager.getInstance().getCurrentActivity(), PermissionAuthorizeUtil.getRuntimePermissionsWithoutAccounts(), REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Returns true only when startActivity did not throw. A null intent, or a failed start, is
     * logged and gives false.
     */
    private static boolean startActivitySafely(Intent intent) {
        try {
            if (intent != null) {
                InitApp.getAppContext().startActivity(intent);
                return true;
            } else {
                Log.d(TAG, "Can not start null intent!");
            }
        } catch (Exception e) {
            Log.d(TAG, "Start activity fail:" + intent);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true only when a Flyme account already exists, first opening the user center if
     * isShowUserCenter is set. Otherwise it may start a token request but still returns false, so
     * the caller does not go on during this call.
     */
    private static boolean hasFlymeAccount(Context context, boolean isNeedRequestLogin, boolean isShowUserCenter) {
        if (AccountAssist.hasFlymeAccount(context)) {
            if (isShowUserCenter) {
                CompatUtils.startUserInfoActivity(context, "WalletMineFragment");
            }
            return true;
        } else if (isNeedRequestLogin) {
            if (mAccountAssist == null) {
                // The listener only logs each event, except onLoginRequst, which starts the
                // supplied login intent from the application context and returns false.
                mAccountAssist = new AccountAssist(InitApp.getAppContext(), new AccountAssist.IAccountListener() {
                    @Override
                    public void onAccountUpdate(AccountEntry accountEntry) {
                        Log.d(TAG, "onAccountUpdate");
                    }

                    @Override
                    public void onAccountLogin() {
                        Log.d(TAG, "OnAccountLogin");
                    }

                    @Override
                    public void onAccountLogout() {
                        Log.d(TAG, "onAccountLogout");
                    }

                    @Override
                    public void onGetTokenSuccess(String token) {
                        Log.d(TAG, "onGetTokenSuccess");
                    }

                    @Override
                    public void onGetTokenError(int i) {
                        Log.d(TAG, "onGetTokenError");
                    }

                    @Override
                    public boolean onLoginRequst(Intent intent) {
                        Log.d(TAG, "onLoginRequest intent = " + intent);
                        try {
                            if (intent != null) {
                                InitApp.getAppContext().startActivity(intent);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onLoginRequest Exception = " + e);
                        }
                        return false;
                    }
                });
            }
            // Called on every gated tap that has no account, reusing the same AccountAssist each
            // time.
            mAccountAssist.getTokenAsync(false);
        }
        return false;
    }
}
