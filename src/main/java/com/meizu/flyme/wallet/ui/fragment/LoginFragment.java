/*
 * Runs a login screen with two modes, SMS code and password, held as the two children of a
 * ViewFlipper that a segment tab switches between. initView builds the tabs and the clickable
 * agreement text, then initData creates the LoginPresenter and fills in any stored phone number
 * masked, and initEvent wires the focus, keyboard and phone-formatting listeners. login() and
 * sendMsg() validate the phone field and call the presenter, which answers through the
 * LoginContract.View callbacks loginResult and sendCodeResult. Those callbacks re-enable the
 * buttons, start the 60-second resend countdown or navigate away. The masked-phone flag, mPhone
 * and loginType are shared between the input listeners, the validators and the callbacks.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.interfaces.OnTabSelectListener;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.SpannableStringBuilderBean;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.activity.login.RegistActivity;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.util.PswCheckUtil;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.meizu.flyme.wallet.widget.SegmentTabLayout;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;

/**
 * Acts as both the click handler for the screen's views and the presenter's view, so every result
 * arrives in the callback methods below on this same instance.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {


    ViewFlipper mFlipper;
    ConstraintLayout mCllayout;
    TextView mBtnLogin;
    TextView mTvSendCode;
    TextView mTvShowPsw;
    TextView mTvFindPsw;
    TextView mTvMzLogin;
    TextView mTvRegister;
    TextView mTvProtocol;
    ContainsEmojiEditText mEdPhone;
    ContainsEmojiEditText mEdPhoneCode;
    ContainsEmojiEditText mEdPsw;
    TextView mTvFastLogin;
    LinearLayout mLlSendCode;
    LinearLayout mLlPsw;
    RelativeLayout mAppRe;
    AppCompatTextView mAppRight;
    AppCompatTextView mAppTitle;
    View mAppBack;
    Group mGpOtherLogin;

    /**
     * Each counter goes from 0 to 1 the first time the phone field is edited in its mode, so each
     * "input phone" event is reported at most once per fragment instance.
     */
    private int report_code_phone;
    private int report_psw_phone;
    SegmentTabLayout mStTabLayout;
    private LoginPresenter mLoginPresenter;
    private boolean isSending;
    // 手机号
    private String mPhone;
    // 验证码
    private String mPhoneCode;
    // 密码
    private String mPhonePsw;
    // true 为验证码登录，false 为密码登录
    private boolean loginType;
    /**
     * True while the phone field shows the masked stored number; login() and sendMsg() then read
     * the real number from SPUtils instead of the field, since the field text holds asterisks.
     */
    private boolean mIsMaskPhone = false;

    /**
     * Only read when initData builds the presenter, so setIsUnionLogin must be called before
     * initView for it to have any effect.
     */
    private boolean mIsUnionLogin = false;

    /**
     * Counts down 60 seconds in 1-second ticks after a code is sent; sendCodeResult starts it only
     * on success and stopTask cancels it when the view is destroyed.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Ticks can arrive after the fragment is gone, so the label is only touched while the
            // fragment and view still exist; at 59000 ms left it shows "59" followed by the
            // seconds string.
            if (!isDestroyed()) {
                if (mTvSendCode != null) {
                    mTvSendCode.setText(
                            String.valueOf(millisUntilFinished / 1000).concat(getString(R.string.second)));
                }
            }
        }

        @Override
        public void onFinish() {
            if (!isDestroyed()) {
                if (mTvSendCode != null) {
                    // Re-enables the send button that sendMsg disabled, so a new code can only be
                    // requested once the countdown ends or the send fails.
                    isSending = false;
                    mTvSendCode.setText(getString(R.string.get_sms_authcode));
                    mTvSendCode.setEnabled(true);
                }
            }
        }
    };

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_login;
    }

    @Override
    protected void onFragmentResume(boolean isFirst) {

    }

    @Override
    protected void initView(View view) {
        mAppTitle.setText(getString(R.string.text_login));
        // The tab labels come from a string array; tab position N maps directly to flipper child
        // N, with child 1 being the password form.
        String[] stringArray = mContext.getResources().getStringArray(R.array.text_login_type);
        initProtocolView();
        mStTabLayout.setTabData(stringArray);
        mStTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Only a new selection changes the page; reselecting the current tab does nothing.
                changeTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        initData();
        initEvent();
    }

    private void initData() {
        // The presenter must exist before initEvent wires the listeners, because login() and
        // sendMsg() call it directly.
        mLoginPresenter = new LoginPresenter(mContext, this, mIsUnionLogin);

        // 设置tabID
        if (mContext instanceof LoginActivity) {
            // The tab id is passed on only when the host is a LoginActivity; other hosts leave the
            // presenter's tab id untouched.
            mLoginPresenter.setTabId(((LoginActivity) mContext).getTabId());
        }

        // Sets a 2000 ms minimum gap between guarded clicks; onDestroyView calls
        // ClickDelayUtils.reset() when the view goes away.
        ClickDelayUtils.setClickDelayTime(2000);
        mTvFastLogin.setVisibility(mLoginPresenter.checkUmVerify() ? View.VISIBLE : View.GONE);
        mTvMzLogin.setVisibility(CompatUtils.isFlymeOs() ? View.VISIBLE : View.GONE);
        // The "other login" group is hidden only when both the quick-login and Flyme-login entries
        // are hidden.
        mGpOtherLogin.setVisibility(mTvMzLogin.getVisibility() == View.GONE &&
                mTvFastLogin.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);

        mPhone = SPUtils.getPhone(mContext);
        if (!TextUtils.isEmpty(mPhone)) {
            mIsMaskPhone = true;
            // A stored "13812345678" is masked to "138****5678" and then spaced by setPhone to
            // "138 **** 5678", with the cursor placed at the end.
            StringBuilder mPhoneStr = setPhone(getMaskPhone(mPhone));
            mEdPhone.setText(mPhoneStr.toString());
            mEdPhone.setSelection(mPhoneStr.length());
        }
    }

    private void initProtocolView() {
        String loginProtocol = getResources().getString(R.string.text_login_protocol);
        String textRegistContent = getResources().getString(R.string.text_regist_content);
        String privacyContent = getResources().getString(R.string.text_privacy_content);
        SpannableStringBuilderBean sp = StringUtil.StringInterceptionChange(
                mTvProtocol, null, null, loginProtocol,
                mContext.getResources().getColor(R.color.color_3f859f),
                0, textRegistContent, privacyContent);
        // Each site is one highlighted substring located by StringInterceptionChange; its key
        // decides whether a tap opens the user agreement or the privacy agreement.
        for (final SpannableStringBuilderBean.SiteBean sbeans : sp.getSites()) {
            ClickableSpan privacy = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (sbeans.getKey().equals(textRegistContent)) {
                        ReportCardUtils.report("mz_report_login_user_agreement_click");
                        DZUtils.goSeeUserAgreement(mContext);
                    } else {
                        ReportCardUtils.report("mz_report_login_privacy_agreement_click");
                        DZUtils.goSeePrivacyAgreement(mContext);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Draws the link in a fixed color with no underline, overriding the default
                    // link styling.
                    ds.setColor(Color.parseColor("#3f859f"));
                    //设置去掉下划线
                    ds.setUnderlineText(false);
                }
            };
            // The span is attached to the shared builder, and LinkMovementMethod below is what
            // makes these spans respond to taps.
            sp.getSb().setSpan(privacy, sbeans.getStart(), sbeans.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocol.setText(sp.getSb());
    }

    private void initEvent() {
        mEdPhoneCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Highlights the code row's container while its field has focus.
                if (!isDestroyed() && mLlSendCode != null) {
                    mLlSendCode.setSelected(hasFocus);
                }
            }
        });

        mEdPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!isDestroyed() && mLlPsw != null) {
                    mLlPsw.setSelected(hasFocus);
                }
            }
        });

        mEdPhoneCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘的完成时触发登录
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning false lets the keyboard still handle the done action after login()
                    // has been triggered.
                    login();
                }
                return false;
            }
        });

        mEdPsw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击键盘的完成时触发登录
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                return false;
            }
        });

        mEdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence value, int start, int before, int count) {
                if (!isDestroyed() && mFlipper != null && mEdPhone != null) {
                    // Any edit to the masked number wipes the whole field and drops the mask, so
                    // the user must type a full number instead of editing asterisks; the recursive
                    // setText call then finds an empty value and stops.
                    if (mIsMaskPhone) {
                        mIsMaskPhone = false;
                        mPhone = "";
                        mEdPhone.setText(mPhone);
                        return;
                    }
                    // Child 1 is the password form, so the first edit is reported under the
                    // password or the code event depending on the page showing.
                    if (mFlipper.getDisplayedChild() == 1) {
                        if (report_psw_phone <= 0) {
                            report_psw_phone++;
                            ReportCardUtils.report("mz_report_psw_login_input_phone");
                        }
                    } else {
                        if (report_code_phone <= 0) {
                            report_code_phone++;
                            ReportCardUtils.report("mz_report_code_login_input_phone");
                        }
                    }
                }

                if (value == null || value.length() == 0) return;
                // setPhone rebuilds the text in 3-4-4 groups; when it differs from what was typed,
                // the field is rewritten and the cursor moved so it stays next to the edited
                // character.
                StringBuilder sb = setPhone(value);

                if (!sb.toString().equals(value.toString())) {
                    int index = start + 1;
                    // Typing "4" after "138" gives start 3, before 0, and sb "138 4"; sb has a
                    // space at 3, so index goes from 4 to 5, just after the 4. Deleting the space
                    // in "138 4" gives start 3, before 1; the space is restored and index drops to
                    // 3.
                    if (sb.length() > start && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }

                    // This setText re-enters onTextChanged, but the rebuilt text then equals
                    // itself, so the recursion ends after one extra pass.
                    mEdPhone.setText(sb.toString());
                    // Clamped so the cursor never goes past the end of the rebuilt text.
                    mEdPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Spaces typed at positions 3 and 8 are kept, all other spaces are dropped, and a space is
     * inserted before the 4th and 9th characters. For example "13812345678" becomes "138 1234
     * 5678", and the already spaced text comes back unchanged.
     */
    private StringBuilder setPhone(CharSequence value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            if (i == 3 || i == 8 || value.charAt(i) != ' ') {
                sb.append(value.charAt(i));
                if ((sb.length() == 4 || sb.length() == 9)
                        && sb.charAt(sb.length() - 1) != ' ') {
                    sb.insert(sb.length() - 1, ' ');
                }
            }
        }
        return sb;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_back:
                getActivity().finish();
                break;
            case com.smy.credit.R.id.btn_login:
                // Login, send-code and both alternative logins go through the click-delay guard so
                // quick double taps don't trigger duplicate requests.
                if (ClickDelayUtils.notFastClick()) {
                    login();
                }
                break;
            case R.id.tv_send_code:
                if (ClickDelayUtils.notFastClick()) {
                    sendMsg();
                }
                break;
            case R.id.tv_show_psw:
                showOrHide(mEdPsw);
                break;
            case R.id.cl_layout:
                // Tapping the background closes the keyboard and removes focus, which also clears
                // the row highlight set by the focus listeners.
                KeyboardHelper.hide(getActivity());
                cleanAllFocus();
                break;
            case R.id.tv_find_psw:
                ReportCardUtils.report("mz_report_login_forget_psw");
                OnIntent(SMSFindPswActivity.class);
                break;
            case R.id.tv_register:
                //跳转注册
                ReportCardUtils.report("mz_report_login_regist_click_");
                OnIntent(RegistActivity.class);
                break;
            case R.id.tv_mz_login:
                if (ClickDelayUtils.notFastClick() && !isDestroyed()) {
                    // Flyme and quick login are handled by the host activity, so these taps do
                    // nothing when the fragment sits in any other activity.
                    if (getActivity() instanceof LoginActivity) {
                        ((LoginActivity) getActivity()).mzLogin(true);
                    }
                }
                break;
            case R.id.tv_fast_login:
                if (ClickDelayUtils.notFastClick() && !isDestroyed()) {
                    if (getActivity() instanceof LoginActivity) {
                        ReportCardUtils.report("mz_report_login_quick_login_click");
                        ((LoginActivity) getActivity()).userQuickLogin();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Validates in order: phone present, starting with "1", exactly 11 digits; then either the
     * password (not empty, long enough) or the code (4 to 6 characters) depending on the page
     * shown. The first failure shows a toast and stops.
     */
    private void login() {
        if (mIsMaskPhone) {
            mPhone = SPUtils.getPhone(mContext);
        } else {
            // The display spaces added by setPhone are stripped, so "138 1234 5678" becomes the
            // 11-digit "13812345678".
            mPhone = mEdPhone.getText()
                    .toString()
                    .replace(" ", "");
        }
        mPhoneCode = mEdPhoneCode.getText()
                .toString()
                .trim();
        mPhonePsw = mEdPsw.getText()
                .toString()
                .trim();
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
        if (mFlipper.getDisplayedChild() == 1) {
            if (PswCheckUtil.isPswIsNull(mPhonePsw)) {
                showToast(getString(R.string.text_verify_input_psw_null));
                return;
            }
            //密码长度
            if (!PswCheckUtil.isPswLength(mPhonePsw)) {
                showToast(getString(R.string.password_too_short_tips));
                return;
            }

            // loginType records which mode was submitted, so loginResult can report the status
            // under the matching event name.
            loginType = false;
            ReportCardUtils.report("mz_report_psw_login_login_click");
        } else {
            if (TextUtils.isEmpty(mPhoneCode)) {
                showToast(getString(R.string.text_verify_input_phone_code_null));
                return;
            }
            if (mPhoneCode.length() < 4 || mPhoneCode.length() > 6) {
                showToast(getString(R.string.text_verify_input_phone_code_err));
                return;
            }
            loginType = true;
            ReportCardUtils.report("mz_report_code_login_login_click");
        }

        showOrHideLoading(true, getString(R.string.text_wait));
        // The login button stays disabled until loginResult runs, which prevents a second submit
        // while a request is in flight.
        mBtnLogin.setEnabled(false);
        // The displayed child index is passed as the login mode, so the presenter receives 1 for
        // password and 0 for code; both the code and the password are always sent.
        mLoginPresenter.login(mFlipper.getDisplayedChild(), mPhone, "", mPhoneCode, mPhonePsw);
    }

    private void sendMsg() {
        ReportCardUtils.report("mz_report_code_login_get_phone_code");
        // Runs the same phone checks as login() but not the code or password checks, because only
        // the number is needed to request a code.
        if (mIsMaskPhone) {
            mPhone = SPUtils.getPhone(mContext);
        } else {
            mPhone = mEdPhone.getText()
                    .toString()
                    .replace(" ", "");
        }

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
        // The send button is re-enabled by sendCodeResult on failure, or by the timer's onFinish
        // after a successful send.
        mTvSendCode.setEnabled(false);
        mLoginPresenter.sendVerificationCode(mPhone, 5);
    }

    private void cleanAllFocus() {
        mEdPsw.clearFocus();
        mEdPhoneCode.clearFocus();
        mEdPhone.clearFocus();
    }

    private void showOrHide(EditText editText) {
        int index = editText.getSelectionStart();
        // Any input type other than exactly text plus password is treated as visible, so the first
        // toggle from an unexpected type hides the text.
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mTvShowPsw.setText(R.string.settings_info_show_pwd);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mTvShowPsw.setText(R.string.settings_info_hide_pwd);
        }
        // Changing the input type can move the cursor, so the position saved before the change is
        // reapplied.
        editText.setSelection(index);
    }


    public void changeTab(int position) {
        // Asking for the page already shown does nothing; otherwise the slide direction follows
        // whether the target index is higher or lower.
        if (position == mFlipper.getDisplayedChild()) {
            return;
        }
        if (position > mFlipper.getDisplayedChild()) {
            mFlipper.setInAnimation(mContext, R.anim.right_in_login);
            mFlipper.setOutAnimation(mContext, R.anim.right_out_login);
        } else {
            mFlipper.setInAnimation(mContext, R.anim.left_in_login);
            mFlipper.setOutAnimation(mContext, R.anim.left_out_login);
        }
        mFlipper.setDisplayedChild(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTask();
        ClickDelayUtils.reset();
    }

    /**
     * The timer is cancelled when the view goes away, so ticks never touch a dead view; it is kept
     * for a later send.
     * sendCodeResult checks isDestroyed before calling start.
     */
    private void stopTask() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void loginResult(boolean success, String statusMsg, UserInfo info, String msg) {
        // An empty status, or a result arriving after destruction, is ignored without re-enabling
        // the login button.
        if (TextUtils.isEmpty(statusMsg) || isDestroyed()) return;
        Log.e("questResult: loginResult " + statusMsg);
        mBtnLogin.setEnabled(true);
        // Only the "unionLogin" status completes login here; it opens the requested SMY page if
        // LoginActivity supplied one, otherwise MainActivity with the tab extras, and then
        // finishes the host.
        if (statusMsg.equals("unionLogin")) {
            Log.e("===================联合登录");
            showOrHideLoading(false);
            String code = !loginType ? "mz_report_psw_login_status" : "mz_report_code_login_status";
            ReportCardUtils.report(code, getString(R.string.text_login_success));
            // 跳转自己的SMY页面
            if (!TextUtils.isEmpty(((LoginActivity) mContext).getSmyPage())) {
                SamoyedManager.openPage(AppManager.getInstance().getCurrentActivity(), ((LoginActivity) mContext).getSmyPage());
            } else {
                Intent intent = new Intent(mContext, MainActivity.class);
                if (mContext instanceof LoginActivity) {
                    intent.putExtra("tab_id", ((LoginActivity) mContext).getTabId());
                    intent.putExtra("tab_is_click_borrow", ((LoginActivity) mContext).isClickBorrow());
                }
                mContext.startActivity(intent);
            }
            mContext.finish();
        } else if (!success) {
            showOrHideLoading(false);
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_login_err) : msg);
            String code = !loginType ? "mz_report_psw_login_status" : "mz_report_code_login_status";
            ReportCardUtils.report(code, msg);
        }
    }

    @Override
    public void queryUserInfoResult(boolean success, UserInfo info, String msg) {

    }

    @Override
    public void registerResult(boolean success, String statusMsg, UserInfo info, String msg) {

    }

    @Override
    public void questResult(boolean success, String statusMsg, Object data, String msg) {

    }

    @Override
    public void getPhoneUsedResult(boolean success, boolean used, String msg) {

    }

    @Override
    public void getMzAccountUsedResult(boolean success, boolean used, String msg) {

    }

    @Override
    public void sendCodeResult(boolean success, String msg) {
        // The loading indicator is dismissed before the destroyed check, so it is hidden even when
        // the view is gone.
        showOrHideLoading(false);
        if (isDestroyed()) {
            return;
        }
        if (success) {
            // Starting the countdown keeps the send button disabled, and onFinish re-enables it.
            timer.start();
        } else {
            mTvSendCode.setEnabled(true);
            showToast(TextUtils.isEmpty(msg) ? getString(R.string.text_send_code_err) : msg);
        }
    }

    /**
     * Numbers of 10 or more characters hide indices 3 to 6, so "13812345678" becomes
     * "138****5678"; 7 to 9 characters hide indices 2 to 4, so "1234567" becomes "12***67";
     * shorter or empty values come back unchanged.
     */
    private String getMaskPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            StringBuilder mPhoneStr = new StringBuilder(phone);
            if (phone.length() >= 10) {
                mPhoneStr.replace(3, 7, "****");
                phone = mPhoneStr.toString();
            } else if (phone.length() >= 7) {
                mPhoneStr.replace(2, 5, "***");
                phone = mPhoneStr.toString();
            }

        }
        return phone;
    }

    public void setIsUnionLogin(boolean mIsUnionLogin) {
        this.mIsUnionLogin = mIsUnionLogin;
    }

    @Override
    public void getUmVerifyStatus(boolean success, UMTokenRet ret, String code, String msg) {

    }
}
