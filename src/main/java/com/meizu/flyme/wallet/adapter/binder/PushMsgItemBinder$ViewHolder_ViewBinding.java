/*
 * Binds the views of one push message list row to the fields of a PushMsgItemBinder view holder.
 * The constructor finds each view by id inside the given source view and stores it in the matching
 * field. It fails if an id is missing or has the wrong type. unbind clears those fields again.
 */
package com.meizu.flyme.wallet.adapter.binder;

import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.smy.credit.R;

public class PushMsgItemBinder$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets this to null, which is how a second unbind is
   * detected.
   */
  private PushMsgItemBinder.ViewHolder target;

  public PushMsgItemBinder$ViewHolder_ViewBinding(PushMsgItemBinder.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description, if the id is not in source or
    // the view can't be cast to the given class. So a layout missing any of these ids fails here,
    // at construction.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", MultilineTextView.class);
    // mLine is kept as a plain View, so no cast is checked for it.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mTvGo = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.tv_go, "field 'mTvGo'", TextView.class);
    target.mIvArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'mIvArrow'", ImageView.class);
    target.mTvNotReadNum = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.tv_not_read_num, "field 'mTvNotReadNum'", TextView.class);
    target.mGpGo = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.gp_go, "field 'mGpGo'", Group.class);
    target.mLlButtom = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.ll_buttom, "field 'mLlButtom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PushMsgItemBinder.ViewHolder target = this.target;
    // Calling unbind twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.mTvTime = null;
    target.mTvTitle = null;
    target.mIvImg = null;
    target.mTvText = null;
    target.mLine = null;
    target.mTvGo = null;
    target.mIvArrow = null;
    target.mTvNotReadNum = null;
    target.mGpGo = null;
    target.mLlButtom = null;
  }
}
