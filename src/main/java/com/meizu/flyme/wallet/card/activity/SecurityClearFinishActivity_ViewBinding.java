/*
 * Assigns the pull-to-refresh list and the go-to-top view of a SecurityClearFinishActivity to its
 * fields, and nulls both on unbind. A lookup fails if a view is missing or has the wrong type, and
 * a second unbind throws IllegalStateException.
 */
package com.meizu.flyme.wallet.card.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public class SecurityClearFinishActivity_ViewBinding implements Unbinder {
  private SecurityClearFinishActivity target;

  public SecurityClearFinishActivity_ViewBinding(SecurityClearFinishActivity target) {
    // Lookups start from the window's decor view, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public SecurityClearFinishActivity_ViewBinding(SecurityClearFinishActivity target,
      View source) {
    this.target = target;

    target.mPullToRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mPullToRefreshRecyclerView'", PullToRefreshRecyclerView.class);
    // The go-to-top view is bound as a plain View, with no type check and no click listener.
    target.mIvGotoTop = Utils.findRequiredView(source, R.id.iv_goto_top, "field 'mIvGotoTop'");
  }

  @Override
  public void unbind() {
    SecurityClearFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshRecyclerView = null;
    target.mIvGotoTop = null;
  }
}
