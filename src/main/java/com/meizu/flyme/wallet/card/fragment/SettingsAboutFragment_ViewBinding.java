/*
 * Binds the four setting rows of SettingsAboutFragment from an inflated layout into its fields,
 * and sets them back to null on unbind. No click listeners are set here.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.obrinex.fraud.R;

public class SettingsAboutFragment_ViewBinding implements Unbinder {
  private SettingsAboutFragment target;

  public SettingsAboutFragment_ViewBinding(SettingsAboutFragment target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws if the id is
    // absent or the view is not a SettingItemView; the quoted field name appears in that error.
    target.mScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'mScore'", SettingItemView.class);
    target.mUserAgreement = Utils.findRequiredViewAsType(source, R.id.layout_user_agreement, "field 'mUserAgreement'", SettingItemView.class);
    target.mPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.layout_privacy_policy, "field 'mPrivacyPolicy'", SettingItemView.class);
    target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.layout_app_version, "field 'mAppVersion'", SettingItemView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before its fields, so a second unbind throws IllegalStateException
    // instead of clearing again.
    SettingsAboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScore = null;
    target.mUserAgreement = null;
    target.mPrivacyPolicy = null;
    target.mAppVersion = null;
  }
}
