/*
 * Binds the nickname screen's input field and save button into its fragment with ButterKnife, and
 * clears both fields on unbind, which may run only once per binding.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class UserDetailNikeNameFragment_ViewBinding implements Unbinder {
  private UserDetailNikeNameFragment target;

  public UserDetailNikeNameFragment_ViewBinding(UserDetailNikeNameFragment target, View source) {
    this.target = target;

    target.mEtNikeName = Utils.findRequiredViewAsType(source, R.id.et_input_nike_name, "field 'mEtNikeName'", EditText.class);
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
  }

  @Override
  public void unbind() {
    UserDetailNikeNameFragment target = this.target;
    // The target is cleared first, so a repeated unbind call throws instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtNikeName = null;
    target.mBtnSave = null;
  }
}
