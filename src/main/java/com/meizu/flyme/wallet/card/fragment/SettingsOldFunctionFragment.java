/*
 * Shows a list of four older wallet entries and opens the matching screen for each tap, after
 * reporting a click event that names the entry in a page_type field. initView wires the items,
 * initializes BdWalletManager and reports the page view. The financial and loan entries open
 * directly. The policy and bank-card entries first pass through hasFlymeAccount, which either
 * confirms an existing account or starts a token request through a lazily built AccountAssist;
 * that request can launch a login screen.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.assist.BdWalletManager;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.entry.AccountEntry;
import com.meizu.flyme.wallet.hybrid.WalletHybridHelper;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.plugin.WalletPluginHelper;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.obrinex.fraud.R;

import java.util.HashMap;
import java.util.Map;

public class SettingsOldFunctionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Assigned by SettingsOldFunctionFragment_ViewBinding, which is why these fields are not
     * private.
     */
    SettingItemView mLayoutFinancical;
    SettingItemView mLayoutLoan;
    SettingItemView mLayoutPolicy;
    SettingItemView mLayoutRepayment;

    /**
     * Built on the first tap that finds no account, and reused by later taps.
     */
    private AccountAssist mAccountAssist;

    @Override
    protected void initView(View view) {
        if (mLayoutFinancical != null) {
            mLayoutFinancical.setOnClickListener(this);
        }
        if (mLayoutLoan != null) {
            mLayoutLoan.setOnClickListener(this);
        }
        if (mLayoutPolicy != null) {
            mLayoutPolicy.setOnClickListener(this);
        }
        if (mLayoutRepayment != null) {
            mLayoutRepayment.setOnClickListener(this);
        }
        // The wallet manager is initialized each time the view is set up, in the same call that
        // registers the item listeners.
        BdWalletManager.getInstance(InitApp.getAppContext()).init();
        ReportCardUtils.report("mz_report_old_page_show");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_financial:
                // Each case reports the same event, with a page_type value naming the entry
                // (financial, loan, policy or bank card), before opening it.
                Map<String, String> all = new HashMap<>();
                all.put("page_type", "理财");
                ReportCardUtils.report("mz_report_old_page_click", all);
                // Started from the application context with FLAG_ACTIVITY_NEW_TASK; any failure to
                // start is caught and only printed.
                try {
                    Intent intent = new Intent(InitApp.getAppContext(), WalletTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    InitApp.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_loan:
                Map<String, String> allLoan = new HashMap<>();
                allLoan.put("page_type", "贷款");
                ReportCardUtils.report("mz_report_old_page_click", allLoan);
                WalletPluginHelper.startLoanListActivity(InitApp.getAppContext());
                break;
            case R.id.layout_policy:
                Map<String, String> allPolicy = new HashMap<>();
                allPolicy.put("page_type", "保单");
                ReportCardUtils.report("mz_report_old_page_click", allPolicy);
                // With no account yet, hasFlymeAccount starts the token request and returns false,
                // so nothing opens on this tap; the page opens on a later tap once an account
                // exists.
                if (hasFlymeAccount(InitApp.getAppContext(), true, false)) {
                    try {
                        String url = "https://res.wallet.example/resources/jr/flyme7/html/mine/policy.html";
                        Intent intent = WalletHybridHelper.generateHybridIntent(url, "",
                                InitApp.getAppContext().getString(R.string.mine_page_title_insurance), "page_my_policy");
                        InitApp.getAppContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.layout_repayment:
                Map<String, String> allCredit = new HashMap<>();
                allCredit.put("page_type", "银行卡");
                ReportCardUtils.report("mz_report_old_page_click", allCredit);
                if (hasFlymeAccount(InitApp.getAppContext(), true, false)) {
                    try {
                        String url = "https://res.wallet.example/resources/jr/flyme7/html/mine/card_list.html";
                        Intent intent = WalletHybridHelper.generateHybridIntent(url, "",
                                InitApp.getAppContext().getString(R.string.mine_page_title_bank_card), "page_my_bankcard");
                        InitApp.getAppContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when an account already exists, and then also opens the user-info screen
     * if attachUserCenter is set. Without an account and with isneedAuth, it builds AccountAssist
     * once, calls getTokenAsync(false) and still returns false; with neither condition it does
     * nothing. Both callers here pass true and false.
     */
    private boolean hasFlymeAccount(Context context, boolean isneedAuth, boolean attachUserCenter) {
        boolean hasAccount = false;
        if (AccountAssist.hasFlymeAccount(context)) {
            hasAccount = true;
            if (attachUserCenter) {
                CompatUtils.startUserInfoActivity(context, "WalletMineFragment");
            }
        } else if (isneedAuth) {
            if (mAccountAssist == null) {
                mAccountAssist = new AccountAssist(getActivity(),
                        new AccountAssist.IAccountListener() {
                            // Every callback only logs, except onLoginRequst, which starts the
                            // given login intent for a result with request code 123 and returns
                            // false.
                            @Override
                            public void onAccountUpdate(AccountEntry account) {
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
                            public void onGetTokenError(int errorCode) {
                                Log.d(TAG, "onGetTokenError");
                            }

                            @Override
                            public boolean onLoginRequst(Intent intent) {
                                Log.d(TAG, "onLoginRequest intent = " + intent);
                                if (intent != null) {
                                    try {
                                        // An exception from starting the login screen is logged
                                        // rather than thrown.
                                        startActivityForResult(intent, 123);
                                    } catch (Exception e) {
                                        Log.e(TAG, "onLoginRequest Exception = " + e);
                                    }
                                }
                                return false;
                            }
                        });
            }
            mAccountAssist.getTokenAsync(false);
        }
        return hasAccount;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_old_function;
    }

    @Override
    protected void onFragmentResume(boolean isFirstResume) {

    }
}
