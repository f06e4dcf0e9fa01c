/*
 * Binds the views of a list screen's layout onto the fields of its fragment, then releases them
 * again. The constructor looks up each view by id in the given root and assigns it to the target.
 * unbind nulls those same fields and may run only once per binding, because a second call throws.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public class MessageListFragment_ViewBinding implements Unbinder {
  private MessageListFragment target;

  /**
   * Each lookup throws an exception naming the field if the id is absent from source. The typed
   * variants also throw when the view is of another class, so a layout mismatch fails here rather
   * than as a later null.
   */
  public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
    this.target = target;

    target.mAppBack = Utils.findRequiredView(source, R.id.app_back, "field 'mAppBack'");
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", AppCompatTextView.class);
    target.mAppRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'mAppRight'", AppCompatTextView.class);
    target.mAppRe = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'mAppRe'", RelativeLayout.class);
    target.mLineFull = Utils.findRequiredView(source, R.id.line_full, "field 'mLineFull'");
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", PullToRefreshRecyclerView.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mFlContent'", FrameLayout.class);
    target.mLlRootview = Utils.findRequiredViewAsType(source, R.id.ll_rootview, "field 'mLlRootview'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields are nulled, which is what makes a repeated
    // unbind reach the exception above.
    this.target = null;

    target.mAppBack = null;
    target.mAppTitle = null;
    target.mAppRight = null;
    target.mAppRe = null;
    target.mLineFull = null;
    target.mRefreshLayout = null;
    target.mFlContent = null;
    target.mLlRootview = null;
  }
}
