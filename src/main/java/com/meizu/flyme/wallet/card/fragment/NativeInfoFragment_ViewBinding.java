/*
 * Binds the refresh list view of a NativeInfoFragment when constructed and clears it on unbind.
 * Unbind may run only once: a second call finds the target already nulled and throws
 * IllegalStateException.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public class NativeInfoFragment_ViewBinding implements Unbinder {
  private NativeInfoFragment target;

  public NativeInfoFragment_ViewBinding(NativeInfoFragment target, View source) {
    this.target = target;

    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mRefreshRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    NativeInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
  }
}
