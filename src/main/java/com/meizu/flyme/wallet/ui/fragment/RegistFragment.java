/*
 * Drives a phone-and-password login and a multi-step sign-up, doing input checks locally before
 * handing each request to a LoginPresenter, whose answers return through the contract callbacks.
 * Sign-up runs in order. The phone is first checked for prior use, and the flipper then shows
 * child 1 or child 2. A verification code is sent, and a 60-second countdown holds the send
 * button. Registration then submits the stored phone with the code and password. The phone field
 * is regrouped 3-4-4 as the user types, and spaces are stripped before any check. Spinners and
 * disabled buttons set before a request are undone in the matching callback.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.Spannable;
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
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.SpannableStringBuilderBean;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.SMSFindPswActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.KeyboardHelper;
import com.meizu.flyme.wallet.util.PswCheckUtil;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;

import java.util.List;

public class RegistFragment extends BaseFragment implements View.OnClickListener, LoginContract.View {
  View mAppBack;
  AppCompatTextView mAppTitle;
  AppCompatTextView mAppRight;
  RelativeLayout mAppRe;

  ContainsEmojiEditText mEdLoginPsw;
  TextView mBtnLogin;
  TextView mTvLoginFindPsw;
  ContainsEmojiEditText mEdRegistPhone;
  ContainsEmojiEditText mEdPhoneCode;
  TextView mBtnRegistNext;
  TextView mTvSendCode;
  TextView mTvRegistPswDesc;
  ContainsEmojiEditText mEdPsw;
  TextView mTvShowPsw;
  TextView mBtnRegist;
  ViewFlipper mFlipper;
  LinearLayout mLlRegistSendCode;
  LinearLayout mLlRegistPsw;
  TextView mTvRegistTitle;
  LinearLayout mLlRegist;
  LinearLayout mLlLogin;
  TextView mTvProtocol;
  ConstraintLayout mClRegist;
  LinearLayout mLlRootview;


  /**
   * Holds the space-free number last read by login or isPhoneUsed. regist and sendMsg use this
   * stored value, not the field, so later steps act on the number that passed the check.
   */
  private String mPhone;
  private LoginPresenter mLoginPresenter;
  private boolean isSending;

  /**
   * Set from the presenter's phone-used answer, and read by setRegistData to pick the flipper
   * child.
   */
  boolean isRegist;

  @Override
  protected int getLayoutID() {
    return R.layout.fragment_regist;
  }

  public static RegistFragment newInstance() {
    return new RegistFragment();
  }

  @Override
  protected void initView(View view) {
    initProtocolView();
    initData();
    initEvent();
  }

  private void initData() {
    mLoginPresenter = new LoginPresenter(mContext, this);
  }


  private void initEvent() {
    mEdPhoneCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Focus events can arrive after the view is gone, so the surrounding row's selected state
        // is only toggled while views still exist.
        if (isDestroyed() || mLlRegistSendCode == null) return;
        mLlRegistSendCode.setSelected(hasFocus);
      }
    });


    mEdPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (isDestroyed() || mLlRegistPsw == null) return;
        mLlRegistPsw.setSelected(hasFocus);
      }
    });

    mEdRegistPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's done action on the phone field runs the same check as the next button.
        // Returning false lets the default editor handling run as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          isPhoneUsed();
        }
        return false;
      }
    });

    mEdRegistPhone.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field is left alone, since there is nothing to regroup.
        if (s == null || s.length() == 0) return;
        StringBuilder sb = setPhone(s);
        // Rewriting only when the formatted text differs stops the setText below from re-entering
        // this listener forever. The nested call sees text that is already formatted and does
        // nothing.
        if (!sb.toString().equals(s.toString())) {
          // Places the cursor after the edit. For example, typing the fourth digit turns "1381"
          // into "138 1" with start=3 and before=0. sb[3] is a space, so index becomes 5, just
          // after the new digit. On a deletion, before is 1 and index is pulled back instead.
          int index = start + 1;
          if (start < sb.length() && sb.charAt(start) == ' ') {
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

          mEdRegistPhone.setText(sb.toString());
          // Math.min keeps the cursor inside the new text, because dropping stray spaces can make
          // it shorter than the computed index.
          mEdRegistPhone.setSelection(Math.min(index, sb.length()));
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

  }

  //按 3-4-4 格式在手机号中插入空格
  private StringBuilder setPhone(CharSequence s) {
    // Trace for "13812345678": "1381" reaches length 4, so a space is inserted before the last
    // char, giving "138 1". At length 9, "138 12345" becomes "138 1234 5". The end result is "138
    // 1234 5678".
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++) {
      // A space is kept only at input index 3 or 8, where the grouping expects one. A kept space
      // already ends sb at length 4 or 9, so the insert below is skipped.
      if ((i != 3 && i != 8) && s.charAt(i) == ' ') {
        continue;
      } else {
        sb.append(s.charAt(i));
        if ((sb.length() == 4 || sb.length() == 9)
            && sb.charAt(sb.length() - 1) != ' ') {
          sb.insert(sb.length() - 1, ' ');
        }
      }
    }
    return sb;
  }

  private void initProtocolView() {
    String result = getResources().getString(R.string.text_login_protocol);
    final String splice1 = getResources().getString(R.string.text_regist_content);
    final String splice2 = getResources().getString(R.string.text_privacy_content);
    // StringUtil returns the built text together with the position of each spliced phrase. Each
    // position then gets its own clickable span below.
    SpannableStringBuilderBean spannableStringBuilderBean = StringUtil.StringInterceptionChange(mTvProtocol, null, null, result, mContext.getResources().getColor(R.color.color_3f859f), 0, splice1, splice2);
    List<SpannableStringBuilderBean.SiteBean> sites = spannableStringBuilderBean.getSites();
    for (final SpannableStringBuilderBean.SiteBean siteBean : sites) {
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          // A site is matched by its key. Any site whose key is not the user-agreement text opens
          // the privacy agreement.
          if (siteBean.getKey().equals(splice1)) {
            DZUtils.goSeeUserAgreement(mContext);
            ReportCardUtils.report("mz_report_regist_user_agreement_click");
          } else {
            DZUtils.goSeePrivacyAgreement(mContext);
            ReportCardUtils.report("mz_report_regist_privacy_agreement_click");
          }

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          //链接颜色，不显示下划线
          ds.setColor(Color.parseColor("#3f859f"));
          ds.setUnderlineText(false);
        }
      };
      // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of a phrase out of its link.
      spannableStringBuilderBean.getSb().setSpan(clickableSpan, siteBean.getStart(), siteBean.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
    mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    mTvProtocol.setText(spannableStringBuilderBean.getSb());
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case com.smy.credit.R.id.btn_login:
        // Login, code sending and registration are gated by ClickDelayUtils.notFastClick. Next
        // step, show password, back and root taps are not gated.
        if (ClickDelayUtils.notFastClick()) {
          login();
        }
        break;
      case R.id.btn_regist_next:
        isPhoneUsed();
        break;
      case R.id.tv_login_find_psw:
        //找回密码
        ReportCardUtils.report("mz_report_regist_forget_psw_click");
        SMSFindPswActivity.newInstance(mContext, false, "");
        break;
      case R.id.tv_send_code:
        if (ClickDelayUtils.notFastClick()) {
          sendMsg();
        }
        break;
      case R.id.btn_regist:
        if (ClickDelayUtils.notFastClick()) {
          regist();
        }
        break;
      case R.id.tv_show_psw:
        showOrHide(mEdPsw);
        break;
      case R.id.app_back:
        getActivity().finish();
        break;
      case R.id.ll_rootview:
        KeyboardHelper.hide(getActivity());
        break;
    }
  }

  @Override
  protected void onFragmentResume(boolean first) {

  }


  private void login() {
    ReportCardUtils.report("mz_report_regist_login_click");
    // The phone is accepted only if it is non-empty, starts with "1" and has exactly 11 digits
    // once spaces are removed. The first failing check shows its toast and stops.
    mPhone = mEdRegistPhone.getText().toString().replace(" ", "");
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

    String psw = mEdLoginPsw.getText().toString().trim();
    if (PswCheckUtil.isPswIsNull(psw)) {
      showToast(getString(R.string.text_verify_input_psw_null));
      return;
    }
    if (!PswCheckUtil.isPswLength(psw)) {
      showToast(getString(R.string.password_too_short_tips));
      return;
    }

    // The loading view and the disabled login button are restored in loginResult.
    showOrHideLoading(true, getString(R.string.text_wait));
    mBtnLogin.setEnabled(false);
    mLoginPresenter.login(1, mPhone, "", null, psw);
  }

  private void isPhoneUsed() {
    ReportCardUtils.report("mz_report_regist_next_step");
    // Stores the stripped number in mPhone, which the code and register steps reuse.
    mPhone = mEdRegistPhone.getText().toString().replace(" ", "");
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
    // The spinner is hidden again in getPhoneUsedResult.
    showOrHideLoading(true, getString(R.string.text_wait));
    mLoginPresenter.isPhoneUsed(mPhone);
  }

  private void regist() {
    // Re-checks mPhone, the value saved at the phone step, rather than reading the phone field
    // again.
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

    String code = mEdPhoneCode.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      showToast(getString(R.string.text_verify_input_phone_code_null));
      return;
    }

    // The code must be 4 to 6 characters inclusive. For example, "12345" passes and "123" fails.
    if (code.length() < 4 || code.length() > 6) {
      showToast(getString(R.string.text_verify_input_phone_code_err));
      return;
    }


    String psw = mEdPsw.getText().toString().trim();
    // The password checks run in a fixed order: empty, length, two simplicity checks, then letters
    // plus digits. Only the first failure is shown.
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


    showOrHideLoading(true, getString(R.string.text_wait));
    ReportCardUtils.report("mz_report_regist_submit");
    // The register button is re-enabled in registerResult once a non-empty status arrives.
    mBtnRegist.setEnabled(false);
    mLoginPresenter.register(mPhone, code, psw, 1);
  }


  @Override
  public void getPhoneUsedResult(boolean success, boolean result, String errorMsg) {
    // The spinner is hidden before the destroyed check, so it is cleared even when the view is
    // gone.
    showOrHideLoading(false);
    if (isDestroyed()) return;
    if (success) {
      // The presenter's answer decides which flipper child setRegistData shows.
      isRegist = result;
      setRegistData();
    } else {
      showToast(errorMsg);
    }
  }

  @Override
  public void getUmVerifyStatus(boolean success, UMTokenRet tokenRet, String status, String errorMsg) {

  }

  @Override
  public void getMzAccountUsedResult(boolean success, boolean result, String errorMsg) {

  }


  @Override
  public void sendCodeResult(boolean success, String errorMsg) {
    showOrHideLoading(false);
    if (isDestroyed()) return;
    if (success) {
      // A successful send starts the countdown. The send button stays disabled until onFinish
      // re-enables it.
      timer.start();
    } else {
      // A failed send re-enables the button that sendMsg disabled. A blank error falls back to the
      // generic send-failure text.
      mTvSendCode.setEnabled(true);
      showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.text_send_code_err) : errorMsg);
    }
  }

  @Override
  public void registerResult(boolean success, String status, UserInfo userInfo, String errorMsg) {
    // An empty status, or a destroyed fragment, returns before the button is re-enabled or the
    // spinner hidden.
    if (TextUtils.isEmpty(status) || isDestroyed()) {
      return;
    }
    Log.e("registerResult: register " + status);
    mBtnRegist.setEnabled(true);
    // The status "unionLogin" opens MainActivity and finishes the host activity. Any other status
    // only reacts on failure.
    if (status.equals("unionLogin")) {
      Log.e("===================联合登录");
      showOrHideLoading(false);
      ReportCardUtils.report("mz_report_regist_status", getString(R.string.text_regist_success));
      mContext.startActivity(new Intent(mContext, MainActivity.class));
      mContext.finish();
    } else {
      if (!success) {
        showOrHideLoading(false);
        // The server message is prefixed with the generic failure text, both for the report and
        // for the toast.
        errorMsg = getString(R.string.text_regist_err).concat(errorMsg);
        ReportCardUtils.report("mz_report_regist_status", errorMsg);
        showToast(errorMsg);
      }
    }
  }

  /**
   * Disables the send button until either sendCodeResult reports a failure or the countdown ends.
   */
  private void sendMsg() {
    ReportCardUtils.report("mz_report_regist_get_phone_code");
    mTvSendCode.setEnabled(false);
    showOrHideLoading(true, getString(R.string.text_wait));
    mLoginPresenter.sendVerificationCode(mPhone, 1);
  }


  @Override
  public void queryUserInfoResult(boolean success, UserInfo userInfo, String errorMsg) {

  }


  @Override
  public void loginResult(boolean success, String status, UserInfo userInfo, String errorMsg) {
    // An empty status or a destroyed fragment returns early. Otherwise the login button is
    // re-enabled before the status is examined.
    if (TextUtils.isEmpty(status) || isDestroyed()) {
      return;
    }
    Log.e("questResult: mz_quick_login " + status);
    mBtnLogin.setEnabled(true);
    if (status.equals("unionLogin")) {
      Log.e("===================联合登录");
      showOrHideLoading(false);
      mContext.startActivity(new Intent(mContext, MainActivity.class));
      mContext.finish();

    } else {
      if (!success) {
        showOrHideLoading(false);
        // A blank error falls back to the generic login-failure text.
        showToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.text_login_err) : errorMsg);
      }
    }
  }

  @Override
  public void questResult(boolean success, String operation, Object data, String errorMsg) {

  }


  /**
   * Runs for 60,000 ms, ticking every 1,000 ms. It is started only by a successful code send.
   */
  private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
    @Override
    public void onTick(long l) {
      if (isDestroyed() || mTvSendCode == null) return;
      isSending = true;
      // The remaining time is truncated to whole seconds. For example, 59,990 ms shows as 59.
      mTvSendCode.setText((l / 1000) + getString(R.string.second));
    }

    @Override
    public void onFinish() {
      if (isDestroyed() || mTvSendCode == null) return;
      isSending = false;
      // Restores the original label and re-enables sending once the full minute has passed.
      mTvSendCode.setText(R.string.settings_info_get_verification_code);
      mTvSendCode.setEnabled(true);
    }
  };


  public void setRegistData() {
    // A number reported as used switches to child 1. Otherwise child 2 is shown, titled with the
    // phone, and a code is sent right away.
    if (isRegist) {
      changeTab(1);
    } else {
      changeTab(2);
      mTvRegistTitle.setText(getString(R.string.text_send_code_to_phone) + mPhone);
      sendMsg();
    }
  }







  private void showOrHide(EditText et) {
    // The cursor position is saved first so it can be put back after the input type changes.
    int start = et.getSelectionStart();

    // Flips the field between the two input types. The label and the reported visibility flag
    // change with each flip.
    if (et.getInputType() != 129) {
      et.setInputType(129);
      mTvShowPsw.setText(R.string.settings_info_show_pwd);
      ReportCardUtils.report("mz_report_regist_show_status_psw", String.valueOf(false));
    } else {
      et.setInputType(145);
      mTvShowPsw.setText(R.string.settings_info_hide_pwd);
      ReportCardUtils.report("mz_report_regist_show_status_psw", String.valueOf(true));
    }
    // Changing the input type can move the cursor, so the saved start is restored.
    et.setSelection(start);
  }


  public void changeTab(int num) {
    // Asking for the child already shown does nothing. A higher index animates with the right-side
    // pair, and a lower index with the left-side pair.
    if (num == mFlipper.getDisplayedChild()) {
      return;
    } else if (num > mFlipper.getDisplayedChild()) {
      mFlipper.setInAnimation(mContext, R.anim.right_in_login);
      mFlipper.setOutAnimation(mContext, R.anim.right_out_login);

    } else {
      mFlipper.setInAnimation(mContext, R.anim.left_in_login);
      mFlipper.setOutAnimation(mContext, R.anim.left_out_login);
    }
    mFlipper.setDisplayedChild(num);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelling the timer stops ticks from reaching a destroyed view; it is kept for a later send.
    stopTask();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter exists only after initView has run, hence the null check before it is
    // released.
    if (mLoginPresenter != null) {
      mLoginPresenter.destroy();
    }
  }

  private void stopTask() {
    // Cancelling only stops the pending ticks. The same timer object can still be started by a
    // later successful send.
    if (timer != null) {
      timer.cancel();
    }
  }


}
