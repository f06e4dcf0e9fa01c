/*
 * Connects BindPhoneFragment's view fields to its inflated layout and routes clicks on four of
 * those views to the fragment's onClick. The constructor looks up each view by id, casts it to the
 * field's type, and for the back, send-code, login and background views installs a debouncing
 * click listener, keeping each view so unbind can detach it. unbind works once: it clears every
 * bound field and listener, and a second call throws IllegalStateException.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.obrinex.fraud.R;

public class BindPhoneFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private BindPhoneFragment target;

  /**
   * These four views are held only so unbind can remove the click listeners installed on them.
   */
  private View viewAppBack;
  private View viewTvSendCode;
  private View viewBtnLogin;
  private View viewClLayout;

  public BindPhoneFragment_ViewBinding(final BindPhoneFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the string names the field
    // in that error.
    viewAppBack  = view = Utils.findRequiredView(source, R.id.app_back, "field 'mAppBack'");
    target.mAppBack = view;
    // DebouncingOnClickListener drops a click that follows another before its reset is posted, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", AppCompatTextView.class);

    target.mAppRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'mAppRight'", AppCompatTextView.class);

    target.mAppRe = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'mAppRe'", RelativeLayout.class);

    target.mStTabLayout = Utils.findRequiredViewAsType(source, R.id.st_tab_layout, "field 'mStTabLayout'", TextView.class);

    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", ContainsEmojiEditText.class);

    target.mEdPhoneCode = Utils.findRequiredViewAsType(source, R.id.ed_phone_code, "field 'mEdPhoneCode'", ContainsEmojiEditText.class);

    viewTvSendCode  = view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode'");
    // castView fails with the field name if the view is not a TextView.
    target.mTvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.mLlSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'mLlSendCode'", LinearLayout.class);

    // The id comes from com.smy.credit.R rather than the app's R; the fragment's onClick switches
    // on the same constant.
    viewBtnLogin  = view = Utils.findRequiredView(source, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = Utils.castView(view, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });

    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);

    viewClLayout  = view = Utils.findRequiredView(source, R.id.cl_layout, "field 'mClLayout'");
    target.mClLayout = Utils.castView(view, R.id.cl_layout, "field 'mClLayout'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneFragment target = this.target;
    // Makes unbind single-use by checking and clearing target first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's timer finds mTvSendCode null and skips its updates.
    target.mAppBack = null;
    target.mAppTitle = null;
    target.mAppRight = null;
    target.mAppRe = null;
    target.mStTabLayout = null;
    target.mEdPhone = null;
    target.mEdPhoneCode = null;
    target.mTvSendCode = null;
    target.mLlSendCode = null;
    target.mBtnLogin = null;
    target.mTvProtocol = null;
    target.mClLayout = null;

    // The listeners capture the fragment, so detaching them stops the views from keeping it
    // reachable.
    viewAppBack.setOnClickListener(null);
    viewAppBack = null;
    viewTvSendCode.setOnClickListener(null);
    viewTvSendCode = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewClLayout.setOnClickListener(null);
    viewClLayout = null;
  }
}
