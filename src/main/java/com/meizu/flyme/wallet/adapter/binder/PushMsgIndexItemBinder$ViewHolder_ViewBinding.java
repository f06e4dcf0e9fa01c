/*
 * Looks up the icon and four text views of a PushMsgIndexItemBinder row by id, failing if any is
 * missing, and sets all five fields back to null on unbind.
 */
package com.meizu.flyme.wallet.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class PushMsgIndexItemBinder$ViewHolder_ViewBinding implements Unbinder {
  private PushMsgIndexItemBinder.ViewHolder target;

  @UiThread
  public PushMsgIndexItemBinder$ViewHolder_ViewBinding(PushMsgIndexItemBinder.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvNotReadNum = Utils.findRequiredViewAsType(source, R.id.tv_not_read_num, "field 'mTvNotReadNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMsgIndexItemBinder.ViewHolder target = this.target;
    // Calling unbind twice throws, so the caller must unbind each binding exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvText = null;
    target.mTvTime = null;
    target.mTvNotReadNum = null;
  }
}
