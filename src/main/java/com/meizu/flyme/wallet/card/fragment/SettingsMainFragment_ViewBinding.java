/*
 * Connects SettingsMainFragment's six item fields to views in the source view by id, and clears
 * them again on unbind. The constructor fills every field at once, and unbind may run only once
 * per instance.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.obrinex.fraud.R;

public class SettingsMainFragment_ViewBinding implements Unbinder {
  private SettingsMainFragment target;

  public SettingsMainFragment_ViewBinding(SettingsMainFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, when a view is missing or has another
    // type, so each id must exist in the source view as a SettingItemView.
    target.mAccountSecurity = Utils.findRequiredViewAsType(source, R.id.layout_account_security, "field 'mAccountSecurity'", SettingItemView.class);
    target.mGeneralSettings = Utils.findRequiredViewAsType(source, R.id.layout_general_settings, "field 'mGeneralSettings'", SettingItemView.class);
    target.mCheckUpdate = Utils.findRequiredViewAsType(source, R.id.layout_check_update, "field 'mCheckUpdate'", SettingItemView.class);
    // mAbout uses the id from com.smy.credit.R, matching the case in the fragment's onClick.
    target.mAbout = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.layout_about, "field 'mAbout'", SettingItemView.class);
    target.mUserInfo = Utils.findRequiredViewAsType(source, R.id.layout_user_info, "field 'mUserInfo'", SettingItemView.class);
    target.mOldFunction = Utils.findRequiredViewAsType(source, R.id.layout_old_function, "field 'mOldFunction'", SettingItemView.class);
  }

  @Override
  public void unbind() {
    SettingsMainFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAccountSecurity = null;
    target.mGeneralSettings = null;
    target.mCheckUpdate = null;
    target.mAbout = null;
    target.mUserInfo = null;
    target.mOldFunction = null;
  }
}
