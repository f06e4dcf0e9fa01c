/*
 * Sets or resets the login password through an SMS code. initView reads the arguments to choose
 * the code type and title, creates a LoginPresenter reporting back to this fragment, prefills the
 * saved phone and installs the phone formatter. Sending a code validates the phone, disables the
 * button and asks the presenter, and sendCodeResult then starts the 60 s countdown or re-enables
 * the button. Submitting validates phone, code and password in turn and calls resetPwd;
 * questResult acts only on "resetPwd" and closes the host on success. mCodeType and mPhone feed
 * both server calls, and onDestroy stops the timer and releases the presenter.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.util.PswCheckUtil;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;

/**
 * Resets the login password with an SMS code: phone (shown 3-4-4), code sent by the server, new
 * password. "Other ways" opens the list of reset methods. Views are bound by
 * SMSFindPswFragment_ViewBinding.
 */
public class SMSFindPswFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {
    private static final String ARG_SET_PSW = "set_psw";
    private static final String ARG_TITLE = "title";

    /**
     * Not private, so the binding class in this package can assign them; they stay null until that
     * binding has run.
     */
    View mAppBack;
    AppCompatTextView mAppTitle;
    AppCompatTextView mAppRight;
    RelativeLayout mAppRe;
    ContainsEmojiEditText mEdPhone;
    ContainsEmojiEditText mEdPhoneCode;
    TextView mTvSendCode;
    LinearLayout mLlSendCode;
    ContainsEmojiEditText mEdPsw;
    TextView mBtnLogin;
    TextView mTvSelectType;
    ConstraintLayout mClLayout;
    TextView mTvTitle;
    TextView mTvShowPsw;
    LinearLayout mLlPsw;

    /**
     * Created in initView and destroyed and nulled in onDestroy, so it is only usable between the
     * two.
     */
    private LoginPresenter mLoginPresenter;
    /** the code type the server is asked for: set a first password or reset a forgotten one */
    private int mCodeType = LoginPresenter.SENDCODE_FIND_PSW;
    /**
     * The last phone that passed checkPhone, digits only, set just before each request that uses
     * it.
     */
    private String mPhone;

    /**
     * @param isSetPsw the account has no password yet and sets one
     * @param title    page title; empty keeps the default one
     */
    public static SMSFindPswFragment newInstance(boolean isSetPsw, String title) {
        SMSFindPswFragment fragment = new SMSFindPswFragment();
        Bundle args = new Bundle();
        // Read back in initView, where true selects SENDCODE_SET_PSW and false or a missing value
        // selects SENDCODE_FIND_PSW.
        args.putBoolean(ARG_SET_PSW, isSetPsw);
        args.putString(ARG_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_sms_find_psw;
    }

    @Override
    protected void initView(View view) {
        // Without arguments, title stays null and mCodeType keeps its initial SENDCODE_FIND_PSW; a
        // null or empty title both show the find_pwd string.
        String title = null;
        if (getArguments() != null) {
            mCodeType = getArguments().getBoolean(ARG_SET_PSW, false)
                    ? LoginPresenter.SENDCODE_SET_PSW : LoginPresenter.SENDCODE_FIND_PSW;
            title = getArguments().getString(ARG_TITLE);
        }
        mTvTitle.setText(TextUtils.isEmpty(title) ? getString(R.string.find_pwd) : title);
        mLoginPresenter = new LoginPresenter(mContext, this);
        // The saved phone is set before the watcher is added below, so it appears unformatted
        // until the next edit; checkPhone strips spaces either way.
        String phone = SPUtils.getPhone(mContext);
        if (!TextUtils.isEmpty(phone)) {
            mEdPhone.setText(phone);
            mEdPhone.setSelection(mEdPhone.getText().length());
        }
        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // shown as 3-4-4; setText runs this again and stops once the text is formatted
                String formatted = formatPhone(s.toString());
                // Example: typing "13812345678" gives "138 1234 5678"; setText calls this watcher
                // again, the text now equals its formatted form, and the loop stops.
                if (!formatted.equals(s.toString())) {
                    mEdPhone.setText(formatted);
                    // The caret is put at the end, so after an edit in the middle of the number it
                    // jumps to the end.
                    mEdPhone.setSelection(formatted.length());
                }
            }
        });
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                KeyboardHelper.hide(mContext);
                // The back click goes through the host's own onBackPressed when it is
                // SMSFindPswActivity; any other host is simply finished.
                if (getActivity() instanceof SMSFindPswActivity) {
                    ((SMSFindPswActivity) getActivity()).onBackPressed();
                } else if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            // Matched through com.smy.credit.R, the same class whose btn_login id the layout
            // binding uses.
            case com.smy.credit.R.id.btn_login:
                resetPsw();
                break;
            case R.id.tv_select_type:
                if (getActivity() instanceof SMSFindPswActivity) {
                    ((SMSFindPswActivity) getActivity()).showSelectType();
                }
                break;
            case R.id.tv_show_psw:
                showOrHide(mEdPsw);
                break;
            // A tap on the background layout hides the keyboard and clears focus from all three
            // inputs.
            case R.id.cl_layout:
                KeyboardHelper.hide(mContext);
                mEdPhone.clearFocus();
                mEdPhoneCode.clearFocus();
                mEdPsw.clearFocus();
                break;
            default:
                break;
        }
    }

    /** the phone typed, without spaces, or null (with a toast) when it is no valid number */
    private String checkPhone() {
        // Spaces from the 3-4-4 display are removed first, so "138 1234 5678" is checked as
        // "13812345678".
        String phone = mEdPhone.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.text_verify_input_phone_null));
            return null;
        }
        // Checks run in order: empty, then first digit, then length. "23812345678" stops here with
        // the err_1 toast, and "1381234" passes this check but fails the next one.
        if (!phone.startsWith("1")) {
            showToast(getString(R.string.text_verify_input_phone_err_1));
            return null;
        }
        if (phone.length() != 11) {
            showToast(getString(R.string.text_verify_input_phone_err));
            return null;
        }
        return phone;
    }

    private void sendCode() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // Remembered only after validation, so the presenter never gets an invalid number.
        mPhone = phone;
        ReportCardUtils.report("mz_report_find_psw_get_phone_code");
        // Stays disabled until sendCodeResult re-enables it on failure, or the timer's onFinish
        // does after a success.
        mTvSendCode.setEnabled(false);
        showOrHideLoading(true, getString(R.string.text_wait));
        mLoginPresenter.sendVerificationCode(mPhone, mCodeType);
    }

    private void resetPsw() {
        String phone = checkPhone();
        if (phone == null) {
            return;
        }
        // The code is trimmed and must be 4 to 6 characters long; its characters are not checked
        // here.
        String code = mEdPhoneCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.text_verify_input_phone_code_null));
            return;
        }
        if (code.length() < 4 || code.length() > 6) {
            showToast(getString(R.string.text_verify_input_phone_code_err));
            return;
        }
        // The password checks run one after another, and each failure toasts and returns, so the
        // user sees one message at a time.
        String psw = mEdPsw.getText().toString().trim();
        if (PswCheckUtil.isPswIsNull(psw)) {
            showToast(getString(R.string.text_verify_input_psw_null));
            return;
        }
        if (!PswCheckUtil.isPswLength(psw)) {
            showToast(getString(R.string.password_too_short_tips));
            return;
        }
        if (PswCheckUtil.isPasswordTooSimple1(psw)) {
            showToast(getString(R.string.password_is_too_simple1));
            return;
        }
        if (PswCheckUtil.isPasswordTooSimple2(psw)) {
            showToast(getString(R.string.password_is_too_simple2));
            return;
        }
        if (!PswCheckUtil.isLetterDigit(psw)) {
            showToast(getString(R.string.text_psw_contain_letters_num));
            return;
        }
        mPhone = phone;
        // Re-enabled in questResult, whether or not the reset succeeded.
        mBtnLogin.setEnabled(false);
        showOrHideLoading(true, getString(R.string.text_wait));
        mLoginPresenter.resetPwd(mCodeType, mPhone, code, psw);
    }

    private void showOrHide(EditText et) {
        // The caret is saved and restored around the input-type change so it stays where it was.
        int index = et.getSelectionStart();
        // Any input type other than the exact text-password combination is switched to hidden, so
        // the label then offers show; a hidden field becomes visible and the label offers hide.
        if (et.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mTvShowPsw.setText(R.string.settings_info_show_pwd);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mTvShowPsw.setText(R.string.settings_info_hide_pwd);
        }
        et.setSelection(index);
    }

    /** digits only, grouped 3-4-4 by spaces, at most 11 digits */
    private static String formatPhone(String text) {
        // Example: "1381234567890" keeps 11 digits, "13812345678". A space at 7 gives "1381234
        // 5678", then one at 3 gives "138 1234 5678". Inserting at 7 first keeps that index
        // counting digits only. "1381" becomes "138 1", and "138" stays as it is.
        String digits = text.replaceAll("[^0-9]", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder sb = new StringBuilder(digits);
        if (sb.length() > 7) {
            sb.insert(7, ' ');
        }
        if (sb.length() > 3) {
            sb.insert(3, ' ');
        }
        return sb.toString();
    }

    /**
     * 60 s until another code may be asked for.
     */
    private final CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            // Ticks can still arrive after teardown, so they do nothing once the fragment is
            // destroyed or the view is unbound.
            if (isDestroyed() || mTvSendCode == null) return;
            mTvSendCode.setText((l / 1000) + getString(R.string.second));
        }

        @Override
        public void onFinish() {
            if (isDestroyed() || mTvSendCode == null) return;
            mTvSendCode.setText(R.string.settings_info_get_verification_code);
            mTvSendCode.setEnabled(true);
        }
    };

    @Override
    public void sendCodeResult(boolean success, String errorMsg) {
        // The loading dialog is hidden before the destroyed check, so it is dismissed even for a
        // result that arrives late.
        showOrHideLoading(false);
        if (isDestroyed()) return;
        if (success) {
            // On success the send button stays disabled, and the timer's onFinish turns it back on
            // after 60 s.
            mTimer.start();
            mEdPhoneCode.requestFocus();
        } else {
            mTvSendCode.setEnabled(true);
            // The server's message is shown if there is one; otherwise a generic send failure text
            // is used.
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.text_send_code_err) : errorMsg);
        }
    }

    /**
     * "resetPwd": the server took the new password (the user is then signed in with it);
     * the "unionLogin" that follows needs nothing more here.
     */
    @Override
    public void questResult(boolean success, String operation, Object data, String errorMsg) {
        // Results for other operations, and any result after destruction, are dropped without
        // touching the views.
        if (!"resetPwd".equals(operation) || isDestroyed()) {
            return;
        }
        showOrHideLoading(false);
        mBtnLogin.setEnabled(true);
        ReportCardUtils.report("mz_report_find_psw_status", String.valueOf(success));
        if (success) {
            showToast(getString(R.string.screens_reset_psw_success));
            KeyboardHelper.hide(mContext);
            // mContext is the host activity, so a successful reset closes the whole screen.
            mContext.finish();
        } else {
            showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.screens_reset_psw_err) : errorMsg);
        }
    }

    /**
     * These presenter callbacks belong to other login flows and have nothing to act on here.
     */
    @Override
    public void loginResult(boolean success, String status, UserInfo userInfo, String errorMsg) {
    }

    @Override
    public void registerResult(boolean success, String status, UserInfo userInfo, String errorMsg) {
    }

    @Override
    public void getMzAccountUsedResult(boolean success, boolean result, String errorMsg) {
    }

    @Override
    public void getPhoneUsedResult(boolean success, boolean result, String errorMsg) {
    }

    @Override
    public void queryUserInfoResult(boolean success, UserInfo userInfo, String errorMsg) {
    }

    @Override
    public void getUmVerifyStatus(boolean success, UMTokenRet tokenRet, String status, String errorMsg) {
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled so no tick runs after destruction, and the presenter is released
        // so it no longer reports back to this fragment.
        mTimer.cancel();
        if (mLoginPresenter != null) {
            mLoginPresenter.destroy();
            mLoginPresenter = null;
        }
        super.onDestroy();
    }
}
