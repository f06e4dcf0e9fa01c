/*
 * Connects SettingsOldFunctionFragment's four item fields to views in the source view by id, and
 * clears them again on unbind, which may run only once per instance.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.obrinex.fraud.R;

public class SettingsOldFunctionFragment_ViewBinding implements Unbinder {
  private SettingsOldFunctionFragment target;

  public SettingsOldFunctionFragment_ViewBinding(SettingsOldFunctionFragment target, View source) {
    this.target = target;

    // Each id must exist in the source view as a SettingItemView; otherwise findRequiredViewAsType
    // fails and names the quoted field.
    target.mLayoutFinancical = Utils.findRequiredViewAsType(source, R.id.layout_financial, "field 'mLayoutFinancical'", SettingItemView.class);
    target.mLayoutLoan = Utils.findRequiredViewAsType(source, R.id.layout_loan, "field 'mLayoutLoan'", SettingItemView.class);
    target.mLayoutPolicy = Utils.findRequiredViewAsType(source, R.id.layout_policy, "field 'mLayoutPolicy'", SettingItemView.class);
    target.mLayoutRepayment = Utils.findRequiredViewAsType(source, R.id.layout_repayment, "field 'mLayoutRepayment'", SettingItemView.class);
  }

  @Override
  public void unbind() {
    SettingsOldFunctionFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutFinancical = null;
    target.mLayoutLoan = null;
    target.mLayoutPolicy = null;
    target.mLayoutRepayment = null;
  }
}
