/*
 * Binds the ad-settings row and the notification switch row of SettingsGeneralFragment, throwing
 * from the constructor if either id is missing or has the wrong widget type, and nulls both on
 * unbind.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.card.widget.SettingItemViewWithSwitch;
import com.obrinex.fraud.R;

public class SettingsGeneralFragment_ViewBinding implements Unbinder {
  private SettingsGeneralFragment target;

  public SettingsGeneralFragment_ViewBinding(SettingsGeneralFragment target, View source) {
    this.target = target;

    target.mAdSettings = Utils.findRequiredViewAsType(source, R.id.layout_ad_settings, "field 'mAdSettings'", SettingItemView.class);
    // Bound even when the fragment later hides the row, so the layout must always contain this id.
    target.mAntFraudNotification = Utils.findRequiredViewAsType(source, R.id.layout_ant_fraud_ongoing_notification, "field 'mAntFraudNotification'", SettingItemViewWithSwitch.class);
  }

  @Override
  public void unbind() {
    SettingsGeneralFragment target = this.target;
    // Unbinding twice throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdSettings = null;
    target.mAntFraudNotification = null;
  }
}
