/*
 * Binds FinishAdActivity's content container and close button from a root view and clears both
 * again on unbind.
 */
package com.meizu.flyme.wallet.card.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class FinishAdActivity_ViewBinding implements Unbinder {
  private FinishAdActivity target;

  public FinishAdActivity_ViewBinding(FinishAdActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public FinishAdActivity_ViewBinding(FinishAdActivity target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mContentLayout'", ViewGroup.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close_btn, "field 'mIvClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    FinishAdActivity target = this.target;
    // A second unbind throws, because the target has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mIvClose = null;
  }
}
