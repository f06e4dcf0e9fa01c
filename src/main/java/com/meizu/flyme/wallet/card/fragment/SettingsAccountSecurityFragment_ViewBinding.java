/*
 * Fills the four view fields of SettingsAccountSecurityFragment from the inflated layout and nulls
 * them on unbind. Three rows are checked as SettingItemView, while the exit button is kept as a
 * plain View. Listeners are not set here; the fragment attaches itself in initView.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.obrinex.fraud.R;

public class SettingsAccountSecurityFragment_ViewBinding implements Unbinder {
  private SettingsAccountSecurityFragment target;

  public SettingsAccountSecurityFragment_ViewBinding(SettingsAccountSecurityFragment target,
      View source) {
    this.target = target;

    target.mChangeLoginPwd = Utils.findRequiredViewAsType(source, R.id.layout_change_login_password, "field 'mChangeLoginPwd'", SettingItemView.class);
    target.mRestTransactionPwd = Utils.findRequiredViewAsType(source, R.id.layout_reset_transaction_password, "field 'mRestTransactionPwd'", SettingItemView.class);
    target.mPrivacyManagementPwd = Utils.findRequiredViewAsType(source, R.id.layout_privacy_management, "field 'mPrivacyManagementPwd'", SettingItemView.class);
    // findRequiredView checks only that the id exists, not the widget type.
    target.mExitLogBtn = Utils.findRequiredView(source, R.id.btn_exit_login, "field 'mExitLogBtn'");
  }

  @Override
  public void unbind() {
    SettingsAccountSecurityFragment target = this.target;
    // The target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChangeLoginPwd = null;
    target.mRestTransactionPwd = null;
    target.mPrivacyManagementPwd = null;
    target.mExitLogBtn = null;
  }
}
