/*
 * Assigns the fragment's refresh list from the inflated layout by id, failing if the view is
 * missing or of another type. unbind nulls that field again and may run only once; a second call
 * throws IllegalStateException.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public class BaiduInfoFragment_ViewBinding implements Unbinder {
  private BaiduInfoFragment target;

  public BaiduInfoFragment_ViewBinding(BaiduInfoFragment target, View source) {
    this.target = target;

    target.mRefreshRecyclerView = Utils.findRequiredViewAsType(source, R.id.refresh_recycler_view, "field 'mRefreshRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  public void unbind() {
    BaiduInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshRecyclerView = null;
  }
}
