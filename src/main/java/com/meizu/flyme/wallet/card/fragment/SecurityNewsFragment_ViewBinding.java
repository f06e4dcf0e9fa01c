/*
 * Looks up the recycler view and the go-to-top view in the given root and assigns them to a
 * SecurityNewsFragment, failing if either id is missing. unbind nulls both fields and throws if
 * called a second time.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class SecurityNewsFragment_ViewBinding implements Unbinder {
  private SecurityNewsFragment target;

  public SecurityNewsFragment_ViewBinding(SecurityNewsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvGotoTop = Utils.findRequiredView(source, R.id.iv_goto_top, "field 'mIvGotoTop'");
  }

  @Override
  public void unbind() {
    SecurityNewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvGotoTop = null;
  }
}
