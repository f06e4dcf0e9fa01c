/*
 * Looks up the two text views of a FindPswItemBinder row by id, failing if either is missing, and
 * clears both references on unbind.
 */
package com.meizu.flyme.wallet.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smy.credit.R;

public class FindPswItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private FindPswItemBinder.ViewHolder target;

  @UiThread
  public FindPswItemBinder$ViewHolder_ViewBinding(FindPswItemBinder.ViewHolder target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTop = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.tv_top, "field 'mTvTop'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPswItemBinder.ViewHolder target = this.target;
    // A second unbind throws, because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvTop = null;
  }
}
