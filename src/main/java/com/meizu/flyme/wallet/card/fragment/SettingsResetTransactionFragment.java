/*
 * Screen for resetting a numeric transaction password, guarded by an SMS code and an 18-character
 * identity number. Each resume asks SamoyedManager for the real name: success fills mTvName, and
 * failure opens a dialog asking for more information. Requesting a code calls
 * sendVerificationCode, and sendCodeResult then starts a 60-second countdown. submit validates the
 * input and calls checkId, userIdCallback then calls resetPwd, and questResult closes the host
 * activity on success. mPhone, mVerifyCode and mPassword carry values from submit to
 * userIdCallback, and mBtnOk stays disabled while that chain runs.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.CustomDialog;
import com.meizu.flyme.wallet.card.widget.UUKeyboardIdentity;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.common.presenter.UserInfoPresenter;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.PswCheckUtil;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;

public class SettingsResetTransactionFragment extends BaseFragment implements View.OnClickListener, LoginContract.View, SamoyedManager.QueryUserNameCallback, SamoyedManager.CheckUserIdCallback {
    public static final String KEY_PHONE = "phone";
    private String mPhone;
    /**
     * mPassword and mVerifyCode are filled by submit and read later by userIdCallback when it
     * calls resetPwd, so they must not be changed between those two steps.
     */
    private String mPassword;
    private String mVerifyCode;
    private LoginPresenter mLoginPresenter;
    EditText mEtInputPwd;
    TextView mTvShowOrHidePwd;
    TextView mTvPhoneNumber;
    EditText mEtVerifyCode;
    TextView mTvGetVerificationCode;
    TextView mTvName;
    EditText mEtIdentityCard;
    TextView mBtnOk;


    /**
     * The cached dialog is set to null every time it is dismissed in code, so the next
     * showTransactionDialog builds a new one instead of reusing a dismissed instance.
     */
    private CustomDialog mCustomDialog = null;
    /**
     * Minimum gap, in milliseconds, between two identity checks sent from submit.
     */
    private final int MIN_SUBMIT_TIME = 5000;

    @Override
    public void onResume() {
        super.onResume();
        // The name is queried again on every resume, so a lookup that now succeeds also dismisses
        // a dialog that is still showing.
        SamoyedManager.queryName(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_reset_transaction;
    }

    @Override
    protected void initView(View view) {
        // The field starts hidden, using the number class plus the password variation.
        // showOrHidePwd treats a type equal to plain TYPE_CLASS_NUMBER as the visible state.
        mEtInputPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        mTvShowOrHidePwd.setOnClickListener(this);
        mTvGetVerificationCode.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);

        // One keyboard instance serves both listeners. Focus attaches or hides it, and the click
        // handler reopens it because a field that already has focus gets no new focus change.
        final UUKeyboardIdentity keyboardIdentity = new UUKeyboardIdentity(getActivity());
        mEtIdentityCard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    keyboardIdentity.attachTo(mEtIdentityCard);
                } else {
                    keyboardIdentity.hideKeyboard();
                }
            }
        });
        mEtIdentityCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyboardIdentity.isAttached) {
                    keyboardIdentity.showKeyboard();
                } else {
                    keyboardIdentity.attachTo(mEtIdentityCard);
                }
            }
        });

        // The presenter's answers come back through sendCodeResult and questResult on this
        // fragment, and onDestroy releases it.
        mLoginPresenter = new LoginPresenter(mContext, this);

        // The phone comes from the arguments first. If it is absent or empty, the user info query
        // fills it only when login is true and the returned phone is not empty; until that answer
        // arrives, mPhone keeps its previous value.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPhone = bundle.getString(KEY_PHONE, "");
        }

        if (!TextUtils.isEmpty(mPhone)) {
            mTvPhoneNumber.setText(getMaskPhone(mPhone));
        } else {
            UserInfoPresenter.queryUserInfo((login, userInfo, message) -> {
                if (login && userInfo != null) {
                    // The query answers asynchronously, so the fragment may already be gone when
                    // it does.
                    if (!isDestroyed()) {
                        String phone = userInfo.getPhone();
                        if (!TextUtils.isEmpty(phone)) {
                            mPhone = phone;
                            mTvPhoneNumber.setText(getMaskPhone(mPhone));
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.smy.credit.R.id.btn_ok:
                if(ClickDelayUtils.notFastClick()) {
                    submit();
                }
                break;
            // The button stays disabled after a request. sendCodeResult either re-enables it on
            // failure or starts the timer, whose onFinish re-enables it after 60 seconds.
            case com.smy.credit.R.id.tv_get_verification_code:
                if (ClickDelayUtils.notFastClick() && mLoginPresenter != null) {
                    ReportCardUtils.report("mz_report_setting_transaction_psw_get_phone_code");
                    showOrHideLoading(true, getString(R.string.text_wait));
                    mTvGetVerificationCode.setEnabled(false);
                    // The same code type, 4, is passed to resetPwd in userIdCallback.
                    mLoginPresenter.sendVerificationCode(mPhone, 4);
                }
                break;
            case R.id.tv_show_pwd:
                showOrHidePwd();
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown with the view, so no further ticks run after the view is
        // destroyed.
        stopTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mLoginPresenter != null) {
            mLoginPresenter.destroy();
        }
    }

    /**
     * Reuses the cached dialog if there is one, otherwise builds it. The left button dismisses the
     * dialog, clears the cache and leaves the screen with back. The right button leaves the dialog
     * open, and the next resume's name lookup decides whether it closes.
     */
    private void showTransactionDialog() {
        ReportCardUtils.report("mz_report_setting_complete_material_exposure");
        if (mCustomDialog != null) {
            mCustomDialog.show();
        } else {
            mCustomDialog = new CustomDialog(getActivity());
            mCustomDialog.setTitle(R.string.dialog_title_tips)
                .setMessage(R.string.dialog_improve_information_text)
                .setCanceledOnTouchOutside(false)
                .setMessageGravity(Gravity.CENTER)
                .setLeftBtnText(R.string.button_cancel)
                .setLeftBtnClickListener(view -> {
                    ReportCardUtils.report("mz_report_setting_complete_material_cancel_click");
                    if (mCustomDialog != null) {
                        mCustomDialog.dismiss();
                        mCustomDialog = null;
                    }
                    Activity activity = getActivity();
                    if (null != activity) {
                        activity.onBackPressed();
                    }
                })
                .setRightBtnText(R.string.dialog_improve_information)
                .setRightBtnClickListener(view -> {
                    SamoyedManager.addUserCreditInfo(getActivity());
                    ReportCardUtils.report("mz_report_setting_complete_material_confirm_click");
                }).show();
        }
    }

    /**
     * Toggles between visible (plain number type) and hidden (number plus password variation) and
     * updates the label to match. The selection start is saved first and restored last so the
     * cursor stays where it was after the input type changes.
     */
    private void showOrHidePwd() {
        if (mEtInputPwd != null) {
            int index = mEtInputPwd.getSelectionStart();
            if (mEtInputPwd.getInputType() != InputType.TYPE_CLASS_NUMBER) {
                mEtInputPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                ReportCardUtils.report("mz_report_setting_transaction_psw_show_status_psw", String.valueOf(false));
                if (mTvShowOrHidePwd != null) {
                    mTvShowOrHidePwd.setText(R.string.settings_info_hide_pwd);
                }
            } else {
                ReportCardUtils.report("mz_report_setting_transaction_psw_show_status_psw", String.valueOf(true));
                mEtInputPwd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                if (mTvShowOrHidePwd != null) {
                    mTvShowOrHidePwd.setText(R.string.settings_info_show_pwd);
                }
            }
            mEtInputPwd.setSelection(index);
        }
    }

    private void stopTask() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks, showing whole seconds plus the second suffix; for
     * example, 59400 ms left shows 59. It is started only by a successful sendCodeResult, and
     * onFinish restores the label and re-enables the button.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isDestroyed() && mTvGetVerificationCode != null) {
                mTvGetVerificationCode.setText(String.valueOf(millisUntilFinished / 1000).concat(getString(R.string.second)));
            }
        }

        @Override
        public void onFinish() {
            if (!isDestroyed() && mTvGetVerificationCode != null) {
                mTvGetVerificationCode.setText(R.string.settings_info_get_verification_code);
                mTvGetVerificationCode.setEnabled(true);
            }
        }
    };

    /**
     * Starts at 0, so the first submit always passes the throttle. It is updated only when a check
     * is actually sent, so rejected attempts do not extend the wait.
     */
    private long mLastSubmitTime;

    /**
     * Checks run in order and stop at the first failure: network, a trimmed code of 4 to 6
     * characters, an identity number of exactly 18 characters (untrimmed), a password of at least
     * 6 characters, two simplicity rules, then the 5-second throttle. Example: after a send at t,
     * a tap at t+3000 is refused and one at t+6000 goes through. Math.abs also refuses a send if
     * the clock has moved back by less than 5 seconds.
     */
    private void submit() {
        if (!NetUtils.checkNetConnected(InitApp.getAppContext())) {
            ToastUtils.showShort(R.string.tt_no_network);
            return;
        }

        ReportCardUtils.report("mz_report_setting_transaction_psw_submit");

        String str = null;
        if (mEtVerifyCode.getText() != null) {
            str = mEtVerifyCode.getText().toString().trim();
        }
        mVerifyCode = str;
        if (TextUtils.isEmpty(mVerifyCode)) {
            showToast(getString(R.string.text_verify_input_phone_code_null));
        } else if (mVerifyCode.length() < 4
                || mVerifyCode.length() > 6) {
            showToast(getString(R.string.text_verify_input_phone_code_err));
        } else {
            String identityCard = null;
            if (mEtIdentityCard.getText() != null) {
                identityCard = mEtIdentityCard.getText().toString();
            }
            if (TextUtils.isEmpty(identityCard)) {
                ToastUtils.showShort(R.string.identity_card_is_empty);
                return;
            }
            if (identityCard.length() != 18) {
                ToastUtils.showShort(R.string.identity_card_is_short);
                return;
            }

            mPassword = null;
            if (mEtInputPwd.getText() != null) {
                mPassword = mEtInputPwd.getText().toString();
            }

            if (TextUtils.isEmpty(mPassword) || mPassword.length() < 6) {
                ToastUtils.showShort(R.string.password_is_too_short);
                return;
            }
            if (PswCheckUtil.isPasswordTooSimple1(mPassword)) {
                ToastUtils.showShort(R.string.password_is_too_simple1);
                return;
            }
            if (PswCheckUtil.isPasswordTooSimple2(mPassword)) {
                ToastUtils.showShort(R.string.password_is_too_simple2);
                return;
            }

            long time = System.currentTimeMillis();
            if (Math.abs(time - mLastSubmitTime) < MIN_SUBMIT_TIME) {
                ToastUtils.showShort(R.string.password_submit_too_fast);
            } else {
                mLastSubmitTime = time;
                showOrHideLoading(true, getString(R.string.text_wait));
                // The button stays disabled until userIdCallback fails or questResult arrives.
                mBtnOk.setEnabled(false);
                SamoyedManager.checkId(identityCard, this);
            }
        }
    }

    /**
     * Last step of the reset chain. Loading is hidden even if the fragment is destroyed, and
     * success finishes the host activity. On failure, an empty server message falls back to the
     * verification-code error text.
     */
    @Override
    public void questResult(boolean login, String status, Object statusObj, String message) {
        showOrHideLoading(false);
        if (isDestroyed()) {
            return;
        }
        mBtnOk.setEnabled(true);
        if (login) {
            showToast(getString(R.string.transation_pwd_reset_success));
            getActivity().finish();
        } else {
            showToast(TextUtils.isEmpty(message) ? getString(R.string.transation_pwd_reset_error_verification_code) : message);
        }
    }

    /**
     * On success, the button stays disabled while the countdown runs. On failure it is enabled
     * again, and an empty message falls back to the generic send error.
     */
    @Override
    public void sendCodeResult(boolean login, String message) {
        showOrHideLoading(false);
        if (isDestroyed()) {
            return;
        }
        if (login) {
            timer.start();
        } else {
            mTvGetVerificationCode.setEnabled(true);
            showToast(TextUtils.isEmpty(message) ? getString(R.string.text_send_code_err) : message);
        }
    }

    @Override
    public void getPhoneUsedResult(boolean b, boolean b1, String s) {
    }

    @Override
    public void registerResult(boolean b, String s, UserInfo userInfo, String s1) {

    }

    @Override
    public void loginResult(boolean b, String s, UserInfo userInfo, String s1) {

    }

    @Override
    public void queryUserInfoResult(boolean b, UserInfo userInfo, String s) {

    }

    @Override
    public void getUmVerifyStatus(boolean b, UMTokenRet umTokenRet, String s, String s1) {
    }

    @Override
    public void getMzAccountUsedResult(boolean b, boolean b1, String s) {
    }

    /**
     * Masks the middle digits. With 10 or more characters, indexes 3 to 6 become "****"
     * (12345678901 becomes 123****8901). With 7 to 9 characters, indexes 2 to 4 become "***"
     * (1234567 becomes 12***67). Shorter, null or empty input is returned unchanged.
     */
    private String getMaskPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String result;
        StringBuilder strBuilder = new StringBuilder(phone);
        if (phone.length() >= 10) {
            strBuilder.replace(3, 7, "****");
            result = strBuilder.toString();
        } else if (phone.length() >= 7) {
            strBuilder.replace(2, 5, "***");
            result = strBuilder.toString();
        } else {
            result = phone;
        }
        return result;
    }

    /**
     * Unlike the presenter callbacks, this one returns before hiding the loading view if the
     * fragment is destroyed. A failed lookup shows the dialog, while success fills the name and
     * dismisses any cached dialog.
     */
    @Override
    public void userNameCallback(boolean success, String userName, String status) {
        if (isDestroyed()) {
            return;
        }
        showOrHideLoading(false);
        if (success) {
            mTvName.setText(userName);
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                mCustomDialog = null;
            }
        } else {
            showTransactionDialog();
        }
    }

    /**
     * On success the loading view stays up and the button stays disabled, because resetPwd
     * continues the chain to questResult. Every other path restores the button and shows an error.
     */
    @Override
    public void userIdCallback(boolean success, String msg) {
        if (isDestroyed()) {
            return;
        }
        if (success) {
            if (mLoginPresenter != null) {
                mLoginPresenter.resetPwd(4, mPhone, mVerifyCode, mPassword);
            } else {
                showOrHideLoading(false);
                mBtnOk.setEnabled(true);
                showToast(getString(R.string.transation_pwd_reset_failed));
            }
        } else {
            showOrHideLoading(false);
            mBtnOk.setEnabled(true);
            showToast(getString(R.string.identity_card_is_error));
        }
    }
}
