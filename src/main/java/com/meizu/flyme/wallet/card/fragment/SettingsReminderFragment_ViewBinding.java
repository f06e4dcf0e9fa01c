/*
 * Finds tv_content and tv_clickable_content in the source view and assigns them to the content
 * fields of a SettingsReminderFragment. unbind sets both fields back to null and throws if it is
 * called a second time.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smy.credit.R;

public class SettingsReminderFragment_ViewBinding implements Unbinder {
  private SettingsReminderFragment target;

  public SettingsReminderFragment_ViewBinding(SettingsReminderFragment target, View source) {
    this.target = target;

    // Both lookups fail if the id is missing from the layout or is not a TextView.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvClickableContent = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.tv_clickable_content, "field 'mTvClickableContent'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsReminderFragment target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvClickableContent = null;
  }
}
