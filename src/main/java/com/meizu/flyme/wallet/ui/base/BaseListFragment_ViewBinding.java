/*
 * Fills BaseListFragment's view fields from the inflated view by resource ID and clears them on
 * unbind, following ButterKnife's binding pattern. Each lookup is required, so a missing ID or a
 * view of the wrong type throws while binding rather than leaving a null field. The target
 * reference is dropped on unbind, so a second unbind throws IllegalStateException.
 */
package com.meizu.flyme.wallet.ui.base;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private BaseListFragment target;

  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", PullToRefreshRecyclerView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    // Bound as a plain View, so any view type under this ID is accepted.
    target.appBack = Utils.findRequiredView(source, R.id.app_back, "field 'appBack'");
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", AppCompatTextView.class);
    target.appRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'appRight'", AppCompatTextView.class);
    // The field name differs from its resource ID app_re.
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'rl_title'", RelativeLayout.class);
    target.line_full = Utils.findRequiredView(source, R.id.line_full, "field 'line_full'");
    target.llRootview = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'llRootview'", LinearLayout.class);
    target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the destroyed views from the fragment.
    target.refreshLayout = null;
    target.mFlContent = null;
    target.appBack = null;
    target.appTitle = null;
    target.appRight = null;
    target.rl_title = null;
    target.line_full = null;
    target.llRootview = null;
    target.mFlContainer = null;
  }
}
