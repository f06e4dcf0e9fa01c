/*
 * Looks up ten required views by id inside the source view and stores them in the matching fields
 * of a SettingsPrivacyManagementFragment, and unbind later sets those same fields back to null.
 * The fields are five SettingItemView rows and five TextView tips.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.obrinex.fraud.R;

public class SettingsPrivacyManagementFragment_ViewBinding implements Unbinder {
  /**
   * Held only so that unbind can reach the fragment; unbind sets it to null, and that null is how
   * a second unbind is detected.
   */
  private SettingsPrivacyManagementFragment target;

  public SettingsPrivacyManagementFragment_ViewBinding(SettingsPrivacyManagementFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view with this id is missing or is not of the requested
    // class, so the layout must contain every id listed here. The quoted field text is used only
    // in that failure message.
    target.mItemLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mItemLocation'", SettingItemView.class);
    target.mItemCanera = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.layout_camera, "field 'mItemCanera'", SettingItemView.class);
    target.mItemStotage = Utils.findRequiredViewAsType(source, R.id.layout_storage, "field 'mItemStotage'", SettingItemView.class);
    target.mItemContact = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.layout_contact, "field 'mItemContact'", SettingItemView.class);
    target.mItemNotification = Utils.findRequiredViewAsType(source, R.id.layout_notification, "field 'mItemNotification'", SettingItemView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.location_tips, "field 'mTvLocation'", TextView.class);
    target.mTvCanera = Utils.findRequiredViewAsType(source, R.id.camera_tips, "field 'mTvCanera'", TextView.class);
    target.mTvStotage = Utils.findRequiredViewAsType(source, R.id.storage_tips, "field 'mTvStotage'", TextView.class);
    target.mTvContact = Utils.findRequiredViewAsType(source, R.id.contact_tips, "field 'mTvContact'", TextView.class);
    target.mTvNotification = Utils.findRequiredViewAsType(source, R.id.notification_tips, "field 'mTvNotification'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsPrivacyManagementFragment target = this.target;
    // A null target means this binding was already released, so a second call throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // fragment even though it still works with the local copy.
    this.target = null;

    target.mItemLocation = null;
    target.mItemCanera = null;
    target.mItemStotage = null;
    target.mItemContact = null;
    target.mItemNotification = null;
    target.mTvLocation = null;
    target.mTvCanera = null;
    target.mTvStotage = null;
    target.mTvContact = null;
    target.mTvNotification = null;
  }
}
