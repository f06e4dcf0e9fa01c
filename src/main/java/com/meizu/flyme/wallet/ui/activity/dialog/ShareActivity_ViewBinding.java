/*
 * Looks up the share sheet's views under a root view and stores them in ShareActivity's
 * package-private fields. It routes clicks on the cancel button and the two background layouts to
 * ShareActivity.onClick through debouncing listeners. The single-argument constructor uses the
 * window's decor view as the root. unbind reverses this: it clears the fields and listeners and
 * may run only once.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smy.credit.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  /**
   * Kept so unbind can remove the click listeners it set.
   */
  private View cancelBtnView;
  private View clContentView;

  private View contentLlView;

  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, so every bound view must exist
    // in the layout.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn'");
    target.mCancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'mCancelBtn'", TextView.class);
    cancelBtnView = view;
    // DebouncingOnClickListener filters rapid repeat taps before calling onClick, so a double tap
    // does not run finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    // share_rv, cl_content and content_ll come from com.obrinex.fraud.R, and cancel_btn and line
    // come from the imported com.smy.credit.R.
    target.mShareRv = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.share_rv, "field 'mShareRv'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, com.vallaria.ad.R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.obrinex.fraud.R.id.cl_content, "field 'mClContent'");
    target.mClContent = Utils.castView(view, com.obrinex.fraud.R.id.cl_content, "field 'mClContent'", ConstraintLayout.class);
    clContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.obrinex.fraud.R.id.content_ll, "field 'mContentLl'");
    target.mContentLl = Utils.castView(view, com.obrinex.fraud.R.id.content_ll, "field 'mContentLl'", ConstraintLayout.class);
    contentLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCancelBtn = null;
    target.mLine = null;
    target.mShareRv = null;
    target.mTitle = null;
    target.mClContent = null;
    target.mContentLl = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    clContentView.setOnClickListener(null);
    clContentView = null;
    contentLlView.setOnClickListener(null);
    contentLlView = null;
  }
}
