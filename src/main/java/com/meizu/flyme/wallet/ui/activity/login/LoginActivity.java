/*
 * Runs the sign-in screen and picks one of three paths: the login fragment, a Flyme account token
 * login, or a one-key login through the Umeng verify SDK. Intent extras set the tab, borrow flag,
 * union-login mode and an optional page to open after success; onCreate reads them before calling
 * super.onCreate. Presenter callbacks post messages to a SafeHandler: what 1 shows the loading
 * dialog, what 2 hides it, and what 0 carries a one-key result to handleMessage. A successful
 * "unionLogin" result opens the saved page or MainActivity, then finishes this activity.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.BindPhoneFragment;
import com.meizu.flyme.wallet.ui.fragment.LoginFragment;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.meizu.flyme.wallet.util.sp.SpHelper;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;

/**
 * Acts as both the presenter's view and the callback of its own handler, because mSafeHandler is
 * built with this activity.
 */
public class LoginActivity extends UUBaseContainerActivity implements LoginContract.View, Handler.Callback {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private LoginFragment mLoginFragment;
    private LoginPresenter mLoginPresenter;
    /**
     * When true, loadData skips every automatic login and shows the login fragment at once.
     */
    private boolean mEnterPswLogin;
    /**
     * Forwarded to MainActivity under "tab_is_click_borrow" after a union login.
     */
    private boolean mIsClickBorrow;
    /**
     * -1 means no tab, and only non-negative values are put into intents.
     */
    private int mTabId;
    /**
     * Set by the "get_mz" branch of questResult and read by getMzAccountUsedResult, so that
     * callback relies on this having been stored first.
     */
    private AccountEntry mAccountEntry;
    /**
     * onDestroy nulls this field, which is why every use checks it for null first.
     */
    private SafeHandler mSafeHandler = new SafeHandler(this);

    /**
     * Passed to both the presenter and the login fragment, so both see the same mode.
     */
    private boolean mIsUnionLogin = false;
    public static final String EXTRA_KEY_UNION_LOGIN = "extra_key_union_login";

    public static final String EXTRA_KEY_SMY_PAGE = "extra_key_smy_page";
    /**
     * Empty means open MainActivity after login, otherwise SamoyedManager opens this page.
     */
    private String mSmyPage = "";

    /**
     * Creates the fragment lazily, one instance per activity, and re-applies the union flag on
     * every call.
     */
    public LoginFragment getLoginFragment() {
        if (null == mLoginFragment) {
            mLoginFragment = LoginFragment.newInstance();
        }
        if (null != mLoginFragment) {
            mLoginFragment.setIsUnionLogin(mIsUnionLogin);
        }
        return mLoginFragment;
    }

    public int getTabId() {
        return mTabId;
    }

    public String getSmyPage() {
        return mSmyPage;
    }

    public boolean isClickBorrow() {
        return mIsClickBorrow;
    }


    /**
     * Each shorter overload fills in defaults and calls the next one: tab -1, all flags false,
     * empty page.
     */
    public static void start(final Context context) {
        start(context, -1, false);
    }

    public static void start(final Context context, final int tabId, final boolean enterPswLogin) {
        start(context, tabId, enterPswLogin, false);
    }

    public static void start(final Context context, final int tabId, final boolean enterPswLogin, final boolean isClickBorrow) {
        start(context, tabId, enterPswLogin, isClickBorrow, false);
    }

    public static void start(final Context context, final int tabId, final boolean enterPswLogin, final boolean isClickBorrow, final boolean isUnionLogin) {
        start(context, tabId, enterPswLogin, isClickBorrow, isUnionLogin, "");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this screen. The tab and page
     * extras are added only when they are set, so onCreate keeps its defaults. Any exception is
     * logged and swallowed, and the caller gets no signal.
     */
    public static void start(final Context context, final int tabId, final boolean enterPswLogin, final boolean isClickBorrow, final boolean isUnionLogin, final String smyPage) {
        try {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (tabId >= 0) {
                intent.putExtra("tab_id", tabId);
            }
            intent.putExtra("tab_is_click_borrow", isClickBorrow);
            // The password-login flag travels under the key "extra_key_date", and onCreate reads
            // it back under that same key.
            intent.putExtra("extra_key_date", enterPswLogin);
            intent.putExtra(EXTRA_KEY_UNION_LOGIN, isUnionLogin);
            if (!TextUtils.isEmpty(smyPage)) {
                intent.putExtra(EXTRA_KEY_SMY_PAGE, smyPage);
            }
            context.startActivity(intent);
        } catch (final Exception e) {
            Log.e(TAG, "start Exception : " + e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reset first because each extra is optional and the fields must not keep values from an
        // earlier run.
        mTabId = -1;
        mIsClickBorrow = false;
        final Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra("tab_id")) {
                mTabId = intent.getIntExtra("tab_id", -1);
            }
            if (intent.hasExtra("extra_key_date")) {
                mEnterPswLogin = intent.getBooleanExtra("extra_key_date", false);
            }
            if (intent.hasExtra("tab_is_click_borrow")) {
                mIsClickBorrow = intent.getBooleanExtra("tab_is_click_borrow", false);
            }

            if (intent.hasExtra(EXTRA_KEY_UNION_LOGIN)) {
                mIsUnionLogin = intent.getBooleanExtra(EXTRA_KEY_UNION_LOGIN, false);
            }


            if (intent.hasExtra(EXTRA_KEY_SMY_PAGE)) {
                mSmyPage = intent.getStringExtra(EXTRA_KEY_SMY_PAGE);
            }
        }
        // super.onCreate runs only after every field from the intent has been set.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets the union flag and the tab id, so its requests match this launch.
        mLoginPresenter = new LoginPresenter(mContext, this, mIsUnionLogin);
        mLoginPresenter.setTabId(mTabId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the new launch's extras.
        this.setIntent(intent);
        this.initView();
    }

    @Override
    protected void initView() {
    }


    @Override
    protected void loadData(boolean isRetry) {
        // The order matters: the password flag or SPUtils.isExit forces the fragment, Flyme OS
        // tries the account token, and any other device shows loading and tries one-key login.
        if (mEnterPswLogin || SPUtils.isExit(mContext)) {
            replaceLogin();
        } else {
            if (CompatUtils.isFlymeOs()) {
                mzLogin(false);
            } else {
                if (null != mSafeHandler) {
                    mSafeHandler.sendEmptyMessage(1);
                }
                userQuickLogin();
            }

        }

    }


    /**
     * Shows loading, then asks the presenter for a Flyme token; that result comes back through
     * questResult with type "get_mz". If there is no presenter or the device is not Flyme OS,
     * loading is hidden again.
     */
    public void mzLogin(boolean checkAccount) {
        if (null != mSafeHandler) {
            mSafeHandler.sendEmptyMessage(1);
        }
        if (null != mLoginPresenter && CompatUtils.isFlymeOs()) {
            mLoginPresenter.getMzToken(true, checkAccount);
        } else {
            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
            }
        }
    }


    /**
     * If checkUmVerify passes, takeNumber starts the SDK flow and the result comes back through
     * getUmVerifyStatus. Otherwise loading is hidden and the login fragment is shown.
     */
    public void userQuickLogin() {
        boolean verifyStatus = mLoginPresenter.checkUmVerify();
        if (verifyStatus) {
            //展示授权页
            mLoginPresenter.takeNumber();
        } else {
            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
            }
            replaceLogin();
        }
    }

    @Override
    public void queryUserInfoResult(boolean success, UserInfo result, String msg) {

    }

    @Override
    public void getPhoneUsedResult(boolean success, boolean isUsed, String msg) {

    }

    /**
     * Queues a hide-loading message and then the SDK result as what 0, so handleMessage deals with
     * both on the handler's thread in that order.
     */
    @Override
    public void getUmVerifyStatus(boolean success, UMTokenRet ret, String msg, String logMsg) {
        synchronized (this) {
            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
                Message message = new Message();
                message.obj = ret;
                message.what = 0;
                mSafeHandler.sendMessage(message);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 0 carries a UMTokenRet, 1 shows the wait dialog, 2 hides it.
        switch (msg.what) {
            case 0:
                UMTokenRet ret = (UMTokenRet) msg.obj;
                // With no result object, fall back to the login fragment.
                if (null == ret) {
                    replaceLogin();
                    break;
                }
                String code = ret.getCode();
                // result codes of the one-key login SDK
                switch (code) {
                    // This code finishes the activity without reporting anything.
                    case "700000":
                        finish();
                        break;

                    // Only reported; the screen stays as it is.
                    case "600001":
                        ReportCardUtils.report("mz_report_quick_login");
                        break;

                    // Reports the click and exchanges the SDK token for a login.
                    case "600000":
                        ReportCardUtils.report("mz_report_quick_login_login_click");
                        quickLogin(ret);
                        break;
                    // Reports the click and falls back to the login fragment.
                    case "700001":
                        ReportCardUtils.report("mz_report_quick_login_other_login_click");
                        replaceLogin();
                        break;
                    // Reports a fixed failure text only, with no navigation.
                    case "600017":
                        ReportCardUtils.report("mz_report_quick_login_status", "失败:AppID Secret解析失败");
                        break;
                    default:
                        // Builds the report from the SDK message, or from the code if the message
                        // is empty. For example, code "123" with an empty message reports "失败:
                        // login==default 123".
                        String report = "失败:";
                        String msgStr = ret.getMsg();
                        if (TextUtils.isEmpty(msgStr)) {
                            msgStr = " login==default " + ret.getCode();
                        }
                        report += msgStr;
                        ReportCardUtils.report("mz_report_quick_login_status", report);
                        replaceLogin();
                        break;
                }
                break;
            case 1:
                showOrHideLoading(true, getString(R.string.text_wait));
                break;
            case 2:
                showOrHideLoading(false);
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
        // specifies.
        return false;
    }

    /**
     * Shows loading before sending the token. The outcome arrives in loginResult.
     */
    private void quickLogin(UMTokenRet ret) {
        if (null != mSafeHandler) {
            mSafeHandler.sendEmptyMessage(1);
        }
        if (null != mLoginPresenter) {
            mLoginPresenter.quickLogin(ret.getToken());
        }
    }


    /**
     * Only type "unionLogin" leads on to the next screen, whatever the success flag says. Other
     * types act only on failure, and a successful result of another type does nothing here.
     */
    @Override
    public void loginResult(boolean success, String type, UserInfo d, String msg) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Log.e("loginResult: loginResult " + type);
        if (type.equals("unionLogin")) {
            Log.e("===================联合登录");

            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
            }
            ReportCardUtils.report("mz_report_quick_login_status", "成功");
            // The page is opened from whichever activity AppManager reports as current.
            if (!TextUtils.isEmpty(mSmyPage)) {
                SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), mSmyPage);
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (mTabId >= 0) {
                    intent.putExtra("tab_id", mTabId);
                }
                intent.putExtra("tab_is_click_borrow", mIsClickBorrow);
                startActivity(intent);
            }
            // Finishing in both branches takes the login screen off the back stack.
            finish();
        } else if (!success) {
            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
            }
            // Falls back to the generic error text when the presenter gives no message.
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_login_err) : msg);

            // Only quick-login failures are reported, with the presenter's message appended.
            if (!TextUtils.isEmpty(type) && type.equals("quickLogin")) {
                ReportCardUtils.report("mz_report_quick_login_status", "失败:" + msg);
            }
        }
    }

    @Override
    public void sendCodeResult(boolean success, String msg) {

    }

    /**
     * Follows the same routing as loginResult, with two differences: no success report, and a
     * failed registration retries one-key login instead of showing a toast.
     */
    @Override
    public void registerResult(boolean success, String type, UserInfo d, String msg) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Log.e("registerResult: register " + type);
        if (type.equals("unionLogin")) {
            Log.e("===================联合登录");

            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
            }
            if (!TextUtils.isEmpty(mSmyPage)) {
                SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), mSmyPage);
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (mTabId >= 0) {
                    intent.putExtra("tab_id", mTabId);
                }
                intent.putExtra("tab_is_click_borrow", mIsClickBorrow);
                startActivity(intent);
            }
            finish();
        } else if (!success) {
            if (null != mSafeHandler) {
                mSafeHandler.sendEmptyMessage(2);
            }
            userQuickLogin();
        }
    }

    /**
     * "get_mz" handles the Flyme account. On success it saves the account and checks whether it is
     * already used, which continues in getMzAccountUsedResult; on failure it tries one-key login.
     * Any other type leads to convenientLogin on success, or to the login fragment on failure.
     */
    @Override
    public void questResult(boolean success, String type, Object d, String msg) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if (type.equals("get_mz")) {
            // The instanceof test already rejects null as well as objects of the wrong type.
            if (success && null != d && d instanceof AccountEntry) {
                mAccountEntry = (AccountEntry) d;
                SPUtils.setMzAccount(mAccountEntry);
                mLoginPresenter.isMzUsed(mAccountEntry.userId, mAccountEntry.phone);
            } else {
                userQuickLogin();
            }
        } else {
            if (success) {
                mLoginPresenter.convenientLogin();
            } else {
                if (null != mSafeHandler) {
                    mSafeHandler.sendEmptyMessage(2);
                }
                replaceLogin();
            }
        }

    }

    /**
     * The isAdded guard stops repeated fallbacks from replacing the same fragment again.
     */
    public void replaceLogin() {
        if (!getLoginFragment().isAdded()) {
            replaceFragment(getLoginFragment());
        }
    }

    /**
     * If the account is in use, log in with method 2 and its userId. If it is free and has no
     * phone, show BindPhoneFragment. If it is free with a phone, register with method 3. If the
     * check itself fails, try one-key login.
     */
    @Override
    public void getMzAccountUsedResult(boolean success, boolean isUsed, String msg) {
        if (success) {
            if (isUsed) {
                //进行免密登录
                mLoginPresenter.login(2, "", mAccountEntry.userId, "", "");
            } else {
                //处理未被占有,但是未绑定手机号的情况
                if (TextUtils.isEmpty(mAccountEntry.phone)) {
                    if (null != mSafeHandler) {
                        mSafeHandler.sendEmptyMessage(2);
                    }
                    replaceFragment(BindPhoneFragment.newInstance());
                } else {
                    mLoginPresenter.register(mAccountEntry.phone, "", "", 3);
                }
            }
        } else {
            userQuickLogin();
        }
    }


    /**
     * Request 123 goes to the presenter's account helper when both exist; any other request goes
     * to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) {
            if (mLoginPresenter != null && mLoginPresenter.mAccountAssist != null) {
                mLoginPresenter.mAccountAssist.handleActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed only when finishing and then nulled, so a closing screen does
        // not keep its window.
        if (isFinishing()) {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the presenter and clearing queued messages stops handler work after destroy.
        // Nulling the fields makes later null checks skip them.
        super.onDestroy();
        if (null != mLoginPresenter) {
            mLoginPresenter.destroy();
            mLoginPresenter = null;
        }
        if (null != mSafeHandler) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, both when the screen is backgrounded and when it is finishing.
        SpHelper.tryHackActiviyTHread();
    }
}
