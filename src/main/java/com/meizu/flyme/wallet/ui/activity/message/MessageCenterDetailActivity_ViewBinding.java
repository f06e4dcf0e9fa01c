/*
 * Connects MessageCenterDetailActivity's view fields to the views in its layout through
 * ButterKnife, and clears them again on unbind. The one-argument constructor searches the activity
 * window's decor view. Every lookup is required, so a missing id or a view of the wrong type
 * throws while the binding is being made. unbind nulls each field so the detached views are no
 * longer held by the activity.
 */
package com.meizu.flyme.wallet.ui.activity.message;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.obrinex.fraud.R;

public class MessageCenterDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value afterwards marks the binding as cleared.
   */
  private MessageCenterDetailActivity target;

  public MessageCenterDetailActivity_ViewBinding(MessageCenterDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageCenterDetailActivity_ViewBinding(MessageCenterDetailActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.app_back, "field 'mIvBack'", ImageView.class);
    target.mTvAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvAppTitle'", TextView.class);
    // Several ids come from com.smy.credit.R instead of the app's own R. They must still resolve
    // to views in this layout, or the required lookup throws.
    target.mTvTime = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_text, "field 'mTvText'", MultilineTextView.class);
    // mLine is bound as a plain View, so no type check is applied to it.
    target.mLine = Utils.findRequiredView(source, com.smy.credit.R.id.line, "field 'mLine'");
    target.mTvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'mTvGo'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvNotReadNum = Utils.findRequiredViewAsType(source, R.id.tv_not_read_num, "field 'mTvNotReadNum'", TextView.class);
    target.mGpGo = Utils.findRequiredViewAsType(source, R.id.gp_go, "field 'mGpGo'", Group.class);
  }

  @Override
  public void unbind() {
    MessageCenterDetailActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBack = null;
    target.mTvAppTitle = null;
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mIvImg = null;
    target.mTvText = null;
    target.mLine = null;
    target.mTvGo = null;
    target.mIvArrow = null;
    target.mTvNotReadNum = null;
    target.mGpGo = null;
  }
}
