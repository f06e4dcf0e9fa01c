/*
 * Shows the account-security settings screen and routes taps on its rows: change login password,
 * reset transaction password, privacy management and logout. initView makes this fragment the
 * click listener of whichever bound views are non-null, then starts a user-info query whose
 * callback stores the phone number. The reset-transaction route passes that number on in a Bundle.
 * Logout goes through a confirmation dialog that is built on first use and then reused.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.navigation.Navigation;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.CustomDialog;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.common.contract.UserInfoContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.obrinex.fraud.R;

public class SettingsAccountSecurityFragment extends BaseFragment implements View.OnClickListener{
    SettingItemView mChangeLoginPwd;
    SettingItemView mRestTransactionPwd;
    SettingItemView mPrivacyManagementPwd;
    View mExitLogBtn;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_account_security;
    }

    /**
     * Built lazily on the first logout tap and kept, so later taps only call show() again.
     */
    CustomDialog mCustomDialog = null;
    /**
     * Set only by a successful user-info query; until then it is null, and a reset-transaction tap
     * puts a null "phone" into the bundle.
     */
    String phone;

    @Override
    protected void initView(View rootView) {
        if (mChangeLoginPwd != null){
            mChangeLoginPwd.setOnClickListener(this);
        }
        if (mRestTransactionPwd != null){
            mRestTransactionPwd.setOnClickListener(this);
        }
        if (mPrivacyManagementPwd != null){
            mPrivacyManagementPwd.setOnClickListener(this);
        }
        if (mExitLogBtn != null){
            mExitLogBtn.setOnClickListener(this);
        }
        initData();
    }

    /**
     * The result arrives through the callback; a failed query or a null UserInfo leaves phone as
     * it was.
     */
    private void initData() {
        UserInfoPresenter.queryUserInfo(new UserInfoContract.UserInfoInterface() {
            @Override
            public void queryUserInfoResult(boolean isSuccess, UserInfo userInfo, String msg) {
                if (isSuccess && userInfo != null){
                    phone = userInfo.getPhone();
                }
            }
        });
    }

    @Override
    protected void onFragmentResume(boolean firstResume) {
    }

    @Override
    public void onClick(View v) {
        // Every branch is gated on ClickDelayUtils.notFastClick(). Both password branches also
        // check connectivity with the application context, and without a network they show a toast
        // and return before any report or navigation.
        switch (v.getId()){
            case R.id.btn_exit_login:
                if (ClickDelayUtils.notFastClick()) {
                    showExitLoginDialog();
                }
                break;
            case R.id.layout_change_login_password:
                if (ClickDelayUtils.notFastClick()) {
                    if(!NetUtils.checkNetConnected(InitApp.getAppContext())){
                        ToastUtils.showShort(R.string.tt_no_network);
                        return;
                    }
                    ReportCardUtils.report("mz_report_setting_account_security_psw_click");
                    SMSFindPswActivity.newInstance(mContext, false, getString(R.string.settings_change_login_password));
                }
                break;
            case R.id.layout_privacy_management:
                if (ClickDelayUtils.notFastClick()) {
                    ReportCardUtils.report("mz_report_setting_account_security_privacy_management_click");
                    // The NavController is looked up from the tapped row itself, so the row must
                    // sit inside a navigation host's view tree, or Navigation.findNavController
                    // throws; the reset-transaction route works the same way.
                    Navigation.findNavController(mPrivacyManagementPwd).navigate(R.id.action_privacy_management_settings);
                }
                break;
            case R.id.layout_reset_transaction_password:
                if (ClickDelayUtils.notFastClick()) {
                    if(!NetUtils.checkNetConnected(InitApp.getAppContext())){
                        ToastUtils.showShort(R.string.tt_no_network);
                        return;
                    }
                    ReportCardUtils.report("mz_report_setting_account_security_transaction_psw_click");
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    Navigation.findNavController(mRestTransactionPwd).navigate(R.id.action_settings_reset_transaction, bundle);
                }
                break;
        }
    }


    /**
     * Both the click and the exposure events are reported on every call, including when the cached
     * dialog is merely shown again.
     */
    private void showExitLoginDialog() {
        ReportCardUtils.report("mz_report_setting_exit_click");
        ReportCardUtils.report("mz_report_setting_exit_exposure");

        if (mCustomDialog != null) {
            mCustomDialog.show();
            return;
        }
        mCustomDialog = new CustomDialog(getActivity());
        mCustomDialog.setTitle(R.string.settings_exit_login)
                .setMessage(R.string.settings_exit_login_content)
                .setMessageGravity(Gravity.CENTER)
                .setRightBtnText(android.R.string.ok)
                .setRightBtnTextColor(getResources().getColor(R.color.mainColor))
                .setRightBtnClickListener(view -> {
                    // Confirm reports, logs out through a new LoginPresenter, calls DZUtils.exit,
                    // then starts MainActivity and finishes the hosting activity, in that order.
                    ReportCardUtils.report("mz_report_setting_exit_confirm_click");
                    new LoginPresenter(mContext, null).loginOut();
                    DZUtils.exit(mContext);
                    getActivity().startActivity(new Intent(mContext, MainActivity.class));
                    getActivity().finish();
                })
                .setLeftBtnText(android.R.string.cancel)
                .setLeftBtnTextColor(getResources().getColor(R.color.mainColor))
                .setLeftBtnClickListener(view -> {
                    // Cancel only dismisses; the dialog object stays in mCustomDialog for the next
                    // tap.
                    ReportCardUtils.report("mz_report_setting_exit_cancel_click");
                    mCustomDialog.dismiss();
                })
                .show();
    }
}
