/*
 * Binds the single ad-recommendation switch row of SettingsAdSettingFragment and clears it on
 * unbind; a missing id or a view that is not a SettingItemViewWithSwitch makes the constructor
 * throw.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemViewWithSwitch;
import com.obrinex.fraud.R;

public class SettingsAdSettingFragment_ViewBinding implements Unbinder {
  private SettingsAdSettingFragment target;

  public SettingsAdSettingFragment_ViewBinding(SettingsAdSettingFragment target, View source) {
    this.target = target;

    target.mAdRecommendation = Utils.findRequiredViewAsType(source, R.id.layout_ad_recommendation, "field 'mAdRecommendation'", SettingItemViewWithSwitch.class);
  }

  @Override
  public void unbind() {
    SettingsAdSettingFragment target = this.target;
    // Unbinding a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdRecommendation = null;
  }
}
