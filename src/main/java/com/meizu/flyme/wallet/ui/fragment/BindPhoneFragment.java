/*
 * Lets the user bind a phone number: the phone field regroups its text into 3-4-4 blocks while
 * typing, the send-code button validates the number and asks LoginPresenter for an SMS code, and
 * the login button validates number and code and calls the presenter's register. The presenter
 * answers through the LoginContract.View callbacks: sendCodeResult starts a 60-second countdown on
 * the send button, and registerResult either opens MainActivity or shows an error. Fields such as
 * mEdPhone are assigned by BindPhoneFragment_ViewBinding and initView dereferences them, so
 * binding must happen first; onDestroyView cancels the countdown and onDestroy releases the
 * presenter.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;

/**
 * description：绑定手机号界面
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {

    ConstraintLayout mClLayout;
    View mAppBack;
    AppCompatTextView mAppTitle;
    AppCompatTextView mAppRight;
    RelativeLayout mAppRe;
    TextView mStTabLayout;
    ContainsEmojiEditText mEdPhone;
    ContainsEmojiEditText mEdPhoneCode;
    TextView mTvSendCode;
    LinearLayout mLlSendCode;
    TextView mBtnLogin;
    TextView mTvProtocol;

    LoginPresenter mLoginPresenter;
    private String mPhone, mPhoneCode;
    /**
     * Set true on every countdown tick and false when the countdown finishes.
     */
    private boolean isSending;
    /**
     * Started only by a successful sendCodeResult, ticking once per second for 60 seconds.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) { // 每隔countDownInterval秒执行一次
            // A tick can arrive after unbind has nulled the view or the fragment is gone, so it is
            // dropped instead of touching a released view.
            if (isDestroyed() || mTvSendCode == null) {
                return;
            }
            isSending = true;
            // Integer division truncates, so 59980 ms remaining shows as 59 followed by the
            // seconds suffix.
            mTvSendCode.setText(String.valueOf(l / 1000).concat(getString(R.string.second)));
        }

        @Override
        public void onFinish() {  //计时完毕时触发
            if (isDestroyed() || mTvSendCode == null) {
                return;
            }
            isSending = false;
            mTvSendCode.setText(R.string.settings_info_get_verification_code);
            // Re-enables the button that sendMsg disabled, allowing another code request.
            mTvSendCode.setEnabled(true);
        }
    };

    public static BindPhoneFragment newInstance() {
        return new BindPhoneFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_bind_phone;
    }

    @Override
    protected void initView(View view) {
        mAppTitle.setText(getString(R.string.text_bind_phone_title));
        initData();
        initEvent();
    }

    private void initData() {
        // The presenter reports back to this fragment; under LoginActivity it also gets that
        // activity's tab id.
        mLoginPresenter = new LoginPresenter(mContext, this);
        if (mContext instanceof LoginActivity) {
            mLoginPresenter.setTabId(((LoginActivity) mContext).getTabId());
        }

    }

    private void initEvent() {
        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) return;
                // Text is written back only when formatting changed it; setText re-enters this
                // listener, and the second pass finds the text already formatted, which ends the
                // recursion.
                StringBuilder sb = setPhone(s);
                if (!sb.toString().equals(s.toString())) {
                    // The cursor starts just after the edit; a space at the edit position moves it
                    // forward on insertion or back on deletion, and a one-character deletion
                    // elsewhere moves it back one. Example: typing 4 after "138" gives start 3,
                    // before 0, formatted "138 4"; position 3 is a space, so index goes 4 to 5,
                    // after the new digit.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else if (before == 1) {
                        index--;
                    }

                    mEdPhone.setText(sb.toString());
                    // Math.min keeps the cursor inside the text when formatting shortened it.
                    mEdPhone.setSelection(Math.min(index, sb.length()));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rebuilds the text with spaces only at positions 3 and 8, dropping other spaces; input
     * characters at indices 3 and 8 are kept even if they are spaces, and when the result reaches
     * length 4 or 9 ending in a non-space, a space is inserted before that character. Example:
     * "13812345678" becomes "138 1234 5678".
     */
    private StringBuilder setPhone(CharSequence s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                sb.append(s.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        return sb;
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {

    }

    @Override
    public void onClick(View v) {
        // Handles the four views whose listeners the binding class installs; other ids do nothing.
        switch (v.getId()) {
            case R.id.app_back:
                if (getActivity() == null)
                    return;
                // Inside LoginActivity, back returns to the login screen instead of closing the
                // activity.
                if(getActivity() instanceof LoginActivity){
                    ((LoginActivity) getActivity()).replaceLogin();
                }else{
                    getActivity().finish();
                }
                break;
            case R.id.tv_send_code://获取验证码
                sendMsg();
                break;
            // This id comes from com.smy.credit.R, the same constant the binding class uses for
            // this button.
            case com.smy.credit.R.id.btn_login: //登录、注册
                login();
                break;
            // Tapping the background hides the keyboard and removes focus from both inputs.
            case R.id.cl_layout:
                KeyboardHelper.hide(getActivity());
                cleanAllFocus();
                break;

        }
    }

    private void cleanAllFocus(){
        mEdPhoneCode.clearFocus();
        mEdPhone.clearFocus();
    }

    /**
     * 获取验证码
     */
    private void sendMsg() {
        // Spaces from setPhone are stripped, so "138 1234 5678" is checked as the 11-digit
        // "13812345678"; checks stop at the first failure.
        mPhone = mEdPhone.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(mPhone)) {
            showToast(getString(R.string.text_verify_input_phone_null));
            return;
        }
        if (!mPhone.startsWith("1")) {
            showToast(getString(R.string.text_verify_input_phone_err_1));
            return;
        }
        if (mPhone.length() != 11) {
            showToast(getString(R.string.text_verify_input_phone_err));
            return;
        }
        showOrHideLoading(true, getString(R.string.text_wait));
        // Stays disabled until sendCodeResult: re-enabled there on failure, or by the timer's
        // onFinish after a successful send.
        mTvSendCode.setEnabled(false);
        mLoginPresenter.sendVerificationCode(mPhone, 1);
    }

    /**
     * 校验验证码
     */
    private void login() {
        // Same phone checks as sendMsg, then the trimmed code must be non-empty and 4 to 6
        // characters long.
        mPhone = mEdPhone.getText().toString().replace(" ", "");
        mPhoneCode = mEdPhoneCode.getText().toString().trim();

        if (TextUtils.isEmpty(mPhone)) {
            showToast(getString(R.string.text_verify_input_phone_null));
            return;
        }
        if (!mPhone.startsWith("1")) {
            showToast(getString(R.string.text_verify_input_phone_err_1));
            return;
        }
        if (mPhone.length() != 11) {
            showToast(getString(R.string.text_verify_input_phone_err));
            return;
        }
        if (TextUtils.isEmpty(mPhoneCode)) {
            showToast(getString(R.string.text_verify_input_phone_code_null));
            return;
        }
        if (mPhoneCode.length() < 4 || mPhoneCode.length() > 6) {
            showToast(getString(R.string.text_verify_input_phone_code_err));
            return;
        }
        //检验、注册
        showOrHideLoading(true, getString(R.string.text_wait));
        // Re-enabled in registerResult once the presenter answers.
        mBtnLogin.setEnabled(false);
        mLoginPresenter.register(mPhone, mPhoneCode, "", 2);
    }

    @Override
    public void queryUserInfoResult(boolean b, UserInfo userInfo, String s) {
    }

    @Override
    public void getMzAccountUsedResult(boolean b, boolean b1, String s) {

    }

    @Override
    public void getPhoneUsedResult(boolean b, boolean b1, String s) {

    }

    @Override
    public void getUmVerifyStatus(boolean b, UMTokenRet umTokenRet, String s, String s1) {

    }

    @Override
    public void registerResult(boolean success, String requestType, UserInfo userInfo, String errorCode) {
        // Callbacks without a request type, or after the fragment is destroyed, are ignored.
        if (TextUtils.isEmpty(requestType) || isDestroyed())
            return;

        Log.e("registerResult: register " + requestType);
        mBtnLogin.setEnabled(true);
        // Only a "unionLogin" result leaves this screen: it opens MainActivity, passing the
        // LoginActivity tab id and borrow flag when hosted there, then finishes the current
        // activity; for other types only a failure is reported.
        if (requestType.equals("unionLogin")) {
            Log.e("===================联合登录");
            showOrHideLoading(false);
            Intent intent = new Intent(mContext, MainActivity.class);
            if (mContext instanceof LoginActivity) {
                intent.putExtra("tab_id", ((LoginActivity) mContext).getTabId());
                intent.putExtra("tab_is_click_borrow", ((LoginActivity) mContext).isClickBorrow());
            }
            mContext.startActivity(intent);
            mContext.finish();
        } else {
            if (!success) {
                showOrHideLoading(false);
                // Uses the errorCode text when present, otherwise a generic registration error.
                showToast(!TextUtils.isEmpty(errorCode) ? errorCode : getString(R.string.text_regist_err));
            }
        }
    }

    @Override
    public void questResult(boolean b, String s, Object o, String s1) {

    }

    @Override
    public void loginResult(boolean b, String s, UserInfo userInfo, String s1) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the countdown with the view so ticks stop; the timer is kept for a later send.
        stopTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is created in initView, so it can be null if the view was never
        // initialised.
        if (mLoginPresenter != null) {
            mLoginPresenter.destroy();
        }
    }

    private void stopTask() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void sendCodeResult(boolean success, String errorCode) {
        // Loading is hidden before the destroyed check, so it is dismissed in either case.
        showOrHideLoading(false);
        if (isDestroyed())
            return;
        if (success) {
            // The button stays disabled through the countdown; onFinish re-enables it.
            timer.start();
        } else {
            mTvSendCode.setEnabled(true);
            showToast(!TextUtils.isEmpty(errorCode) ? errorCode : getString(R.string.text_send_code_err));
        }
    }
}
