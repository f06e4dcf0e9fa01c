/*
 * Binds the user detail screen's views into a fragment with ButterKnife. The constructor looks up
 * each view by ID in the source view and writes it into the fragment's fields, and unbind clears
 * those fields again. Each binding can be undone only once.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.obrinex.fraud.R;

public class UserDetailMainFragment_ViewBinding implements Unbinder {
  private UserDetailMainFragment target;

  public UserDetailMainFragment_ViewBinding(UserDetailMainFragment target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field text names the field in the error ButterKnife
    // raises when the view is missing or of another type.
    target.mNikeNameSettings = Utils.findRequiredViewAsType(source, R.id.layout_nike_name, "field 'mNikeNameSettings'", SettingItemView.class);
    target.mPhoneNumberSettings = Utils.findRequiredViewAsType(source, R.id.layout_phone_number, "field 'mPhoneNumberSettings'", SettingItemView.class);
    target.mVerifiedSettings = Utils.findRequiredViewAsType(source, R.id.layout_verified, "field 'mVerifiedSettings'", SettingItemView.class);
    target.mAvatarLayout = Utils.findRequiredView(source, R.id.layout_avatar, "field 'mAvatarLayout'");
    target.mAvatarIcon = Utils.findRequiredViewAsType(source, R.id.iv_avatar_icon, "field 'mAvatarIcon'", ImageView.class);
    target.mExitLogBtn = Utils.findRequiredView(source, R.id.btn_exit_login, "field 'mExitLogBtn'");
  }

  @Override
  public void unbind() {
    UserDetailMainFragment target = this.target;
    // A second unbind call fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNikeNameSettings = null;
    target.mPhoneNumberSettings = null;
    target.mVerifiedSettings = null;
    target.mAvatarLayout = null;
    target.mAvatarIcon = null;
    target.mExitLogBtn = null;
  }
}
