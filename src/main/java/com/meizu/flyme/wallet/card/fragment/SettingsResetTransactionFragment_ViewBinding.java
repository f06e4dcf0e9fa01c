/*
 * Finds eight required views in the source view and assigns them to the password, phone,
 * verification code, name, identity number and confirm fields of a
 * SettingsResetTransactionFragment. The fragment's initView and listeners depend on these fields
 * being set before they run. unbind sets all eight fields back to null, and because it first
 * clears its own target, any later unbind throws instead of running again.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class SettingsResetTransactionFragment_ViewBinding implements Unbinder {
  private SettingsResetTransactionFragment target;

  public SettingsResetTransactionFragment_ViewBinding(SettingsResetTransactionFragment target,
      View source) {
    this.target = target;

    // Each lookup fails if its id is missing from the layout or the view does not match the
    // requested class, so every one of the eight ids must exist in the source view.
    target.mEtInputPwd = Utils.findRequiredViewAsType(source, R.id.et_input_new_pwd, "field 'mEtInputPwd'", EditText.class);
    target.mTvShowOrHidePwd = Utils.findRequiredViewAsType(source, R.id.tv_show_pwd, "field 'mTvShowOrHidePwd'", TextView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_input_verification_code, "field 'mEtVerifyCode'", EditText.class);
    target.mTvGetVerificationCode = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_get_verification_code, "field 'mTvGetVerificationCode'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvName'", TextView.class);
    target.mEtIdentityCard = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.et_identity_card, "field 'mEtIdentityCard'", EditText.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.btn_ok, "field 'mBtnOk'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsResetTransactionFragment target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtInputPwd = null;
    target.mTvShowOrHidePwd = null;
    target.mTvPhoneNumber = null;
    target.mEtVerifyCode = null;
    target.mTvGetVerificationCode = null;
    target.mTvName = null;
    target.mEtIdentityCard = null;
    target.mBtnOk = null;
  }
}
