package com.meizu.flyme.wallet.assist;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.OnAccountsUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.model.AccountInfo;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;

/**
 * The phone maker's system account, through the platform AccountManager: whether the phone has
 * one, its user id and phone number, and a token for it. When no account exists the account
 * system's sign-in page is handed to the listener (onLoginRequst); its result comes back through
 * handleActivityResult. Phones without that account system have no authenticator for
 * ACCOUNT_TYPE: there is no account and token requests fail.
 */
public class AccountAssist {
    private static final String TAG = "AccountAssist";
    /** the system account type; a placeholder: fill in the phone maker's type for a real build */
    public static final String ACCOUNT_TYPE = "YOUR_SYSTEM_ACCOUNT_TYPE";
    private static final String TOKEN_TYPE = "basic";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PHONE = "phone";
    /** request code callers start the sign-in page with */
    public static final int REQUEST_CODE_LOGIN = 123;
    /** onGetTokenError code: the user left the sign-in page */
    public static final int ERROR_CODE_CANCELED = 4;
    /** onGetTokenError code: the account system failed or does not exist */
    public static final int ERROR_CODE_FAILED = 1;

    private final Context mContext;
    private IAccountListener mListener;
    private AccountManagerFuture<Bundle> mFuture;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mHadAccount;
    private final OnAccountsUpdateListener mUpdateListener = new OnAccountsUpdateListener() {
        @Override
        public void onAccountsUpdated(Account[] accounts) {
            if (mListener == null) {
                return;
            }
            boolean hasAccount = getMzAccount(mContext) != null;
            if (hasAccount && !mHadAccount) {
                mListener.onAccountLogin();
            } else if (!hasAccount && mHadAccount) {
                mListener.onAccountLogout();
            } else if (hasAccount) {
                mListener.onAccountUpdate(getFlymeAccountInfo());
            }
            mHadAccount = hasAccount;
        }
    };

    public AccountAssist(Context context, IAccountListener listener) {
        mContext = context instanceof Activity ? context : context.getApplicationContext();
        mListener = listener;
        mHadAccount = getMzAccount(mContext) != null;
        try {
            AccountManager.get(mContext).addOnAccountsUpdatedListener(mUpdateListener, mHandler, false);
        } catch (Exception e) {
            Log.e(TAG, "addOnAccountsUpdatedListener " + e);
        }
    }

    /** the phone's system account, or null */
    public static Account getMzAccount(Context context) {
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
            return accounts.length > 0 ? accounts[0] : null;
        } catch (Exception e) {
            Log.e(TAG, "getMzAccount " + e);
            return null;
        }
    }

    public static boolean hasFlymeAccount(Context context) {
        return getMzAccount(context) != null;
    }

    /** the phone has the system account's authenticator */
    public static boolean hasAccountSystem(Context context) {
        try {
            for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes()) {
                if (ACCOUNT_TYPE.equals(description.type)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getAuthenticatorTypes " + e);
        }
        return false;
    }

    /** user id and phone of the system account, or null without one */
    public static AccountEntry getFlymeAccountInfo() {
        Context context = InitApp.getAppContext();
        Account account = getMzAccount(context);
        if (account == null) {
            return null;
        }
        try {
            AccountManager am = AccountManager.get(context);
            String userId = am.getUserData(account, KEY_USER_ID);
            return new AccountEntry(TextUtils.isEmpty(userId) ? account.name : userId, am.getUserData(account, KEY_PHONE));
        } catch (Exception e) {
            Log.e(TAG, "getFlymeAccountInfo " + e);
            return new AccountEntry(account.name, null);
        }
    }

    /** the system account's user data kept from an earlier read, or null */
    public static AccountEntry getLocalAccountCache() {
        return SPUtils.getMzAccount();
    }

    /** keeps the user data the account service returned, for getLocalAccountCache */
    public static void saveLocalAccountCache(AccountInfo info) {
        AccountEntry entry = new AccountEntry(info.userId, info.phone);
        entry.nickName = info.nickName;
        entry.icon = info.icon;
        SPUtils.setMzAccount(entry);
    }

    /**
     * Asks for a token: onGetTokenSuccess, onLoginRequst(sign-in page) when the user must sign
     * in first, or onGetTokenError.
     *
     * @param forceLogin the old token is dropped, so the account system checks the user again
     */
    public void getTokenAsync(boolean forceLogin) {
        cancelRequest();
        AccountManager am = AccountManager.get(mContext);
        try {
            Account account = getMzAccount(mContext);
            if (account == null) {
                mFuture = am.addAccount(ACCOUNT_TYPE, TOKEN_TYPE, null, null, null, this::onResult, mHandler);
                return;
            }
            if (forceLogin) {
                String old = am.peekAuthToken(account, TOKEN_TYPE);
                if (old != null) {
                    am.invalidateAuthToken(ACCOUNT_TYPE, old);
                }
            }
            mFuture = am.getAuthToken(account, TOKEN_TYPE, null, false, this::onResult, mHandler);
        } catch (Exception e) {
            Log.e(TAG, "getTokenAsync " + e);
            notifyError(ERROR_CODE_FAILED);
        }
    }

    private void onResult(AccountManagerFuture<Bundle> future) {
        if (mListener == null) {
            return;
        }
        try {
            Bundle result = future.getResult();
            Intent intent = result.getParcelable(AccountManager.KEY_INTENT);
            String token = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (intent != null) {
                mListener.onLoginRequst(intent);
            } else if (!TextUtils.isEmpty(token)) {
                mListener.onGetTokenSuccess(token);
            } else if (result.containsKey(AccountManager.KEY_ACCOUNT_NAME)) {
                // an account was just added: ask for its token
                getTokenAsync(false);
            } else {
                notifyError(ERROR_CODE_FAILED);
            }
        } catch (android.accounts.OperationCanceledException e) {
            notifyError(ERROR_CODE_CANCELED);
        } catch (Exception e) {
            Log.e(TAG, "token result " + e);
            notifyError(ERROR_CODE_FAILED);
        }
    }

    /**
     * The result of the sign-in page started with REQUEST_CODE_LOGIN: signed in → onAccountLogin
     * and a new token request; otherwise onGetTokenError(ERROR_CODE_CANCELED).
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_LOGIN || mListener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && getMzAccount(mContext) != null) {
            mHadAccount = true;
            mListener.onAccountLogin();
            getTokenAsync(false);
        } else {
            notifyError(ERROR_CODE_CANCELED);
        }
    }

    /** drops the pending request and the listener; nothing is reported afterwards */
    public void cancel() {
        cancelRequest();
        mListener = null;
        try {
            AccountManager.get(mContext).removeOnAccountsUpdatedListener(mUpdateListener);
        } catch (Exception e) {
            Log.e(TAG, "removeOnAccountsUpdatedListener " + e);
        }
    }

    private void cancelRequest() {
        if (mFuture != null) {
            mFuture.cancel(true);
            mFuture = null;
        }
    }

    private void notifyError(int code) {
        if (mListener != null) {
            mListener.onGetTokenError(code);
        }
    }

    public interface IAccountListener {
        void onAccountUpdate(AccountEntry account);

        void onAccountLogin();

        void onAccountLogout();

        void onGetTokenSuccess(String token);

        void onGetTokenError(int errorCode);

        /**
         * The user must sign in on the page of this intent (start it for REQUEST_CODE_LOGIN).
         *
         * @return whether the caller handled it
         */
        boolean onLoginRequst(Intent intent);
    }
}
