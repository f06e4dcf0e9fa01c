/*
 * Binds the password-recovery fragment's views to its fields. The constructor finds each required
 * view in the source layout, casts it to the field's type and stores it on the target. Six of the
 * views also get a debounced click listener, and all six forward to the same target.onClick, which
 * must then tell them apart by view id. unbind reverses all of this, and the fragment must call it
 * once, after the views are no longer in use.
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

/**
 * An Unbinder, so the caller keeps this instance and hands back the bindings through unbind.
 */
public class SMSFindPswFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are already
   * gone, and a second unbind checks for that.
   */
  private SMSFindPswFragment target;

  /**
   * This and the other View fields keep each view that has a click listener, so unbind can detach
   * it without going back through the target.
   */
  private View mAppBackView;

  private View mTvSendCodeView;

  private View mBtnLoginView;

  private View mTvSelectTypeView;

  private View mClLayoutView;

  private View mTvShowPswView;

  /**
   * Each lookup throws at bind time if the id is missing from the layout or has the wrong view
   * type, so a layout edit fails here rather than later as a null field.
   */
  public SMSFindPswFragment_ViewBinding(final SMSFindPswFragment target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the error message when the lookup fails.
    view = Utils.findRequiredView(source, R.id.app_back, "field 'mAppBack'");
    target.mAppBack = view;
    mAppBackView = view;
    // A debouncing listener folds rapid repeated taps into one call, so a double tap cannot reach
    // target.onClick twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", AppCompatTextView.class);
    target.mAppRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'mAppRight'", AppCompatTextView.class);
    target.mAppRe = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'mAppRe'", RelativeLayout.class);
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", ContainsEmojiEditText.class);
    target.mEdPhoneCode = Utils.findRequiredViewAsType(source, R.id.ed_phone_code, "field 'mEdPhoneCode'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode'");
    // The view is found untyped first so the same reference can be cast for the field and also
    // kept for unbinding.
    target.mTvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    mTvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'mLlSendCode'", LinearLayout.class);
    target.mEdPsw = Utils.findRequiredViewAsType(source, R.id.ed_psw, "field 'mEdPsw'", ContainsEmojiEditText.class);
    // This id comes from a second R class, unlike most ids here; the inflated layout must carry an
    // id with this exact value.
    view = Utils.findRequiredView(source, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = Utils.castView(view, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    mBtnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_type, "field 'mTvSelectType'");
    target.mTvSelectType = Utils.castView(view, R.id.tv_select_type, "field 'mTvSelectType'", TextView.class);
    mTvSelectTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_layout, "field 'mClLayout'");
    target.mClLayout = Utils.castView(view, R.id.cl_layout, "field 'mClLayout'", ConstraintLayout.class);
    mClLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title id also comes from the second R class.
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show_psw, "field 'mTvShowPsw'");
    target.mTvShowPsw = Utils.castView(view, R.id.tv_show_psw, "field 'mTvShowPsw'", TextView.class);
    mTvShowPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'mLlPsw'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the field can be cleared before the fragment's fields are reset.
    SMSFindPswFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBack = null;
    target.mAppTitle = null;
    target.mAppRight = null;
    target.mAppRe = null;
    target.mEdPhone = null;
    target.mEdPhoneCode = null;
    target.mTvSendCode = null;
    target.mLlSendCode = null;
    target.mEdPsw = null;
    target.mBtnLogin = null;
    target.mTvSelectType = null;
    target.mClLayout = null;
    target.mTvTitle = null;
    target.mTvShowPsw = null;
    target.mLlPsw = null;

    // Listeners are detached after the fields are cleared, using the views kept here, so the views
    // stop holding the fragment's onClick.
    mAppBackView.setOnClickListener(null);
    mAppBackView = null;
    mTvSendCodeView.setOnClickListener(null);
    mTvSendCodeView = null;
    mBtnLoginView.setOnClickListener(null);
    mBtnLoginView = null;
    mTvSelectTypeView.setOnClickListener(null);
    mTvSelectTypeView = null;
    mClLayoutView.setOnClickListener(null);
    mClLayoutView = null;
    mTvShowPswView.setOnClickListener(null);
    mTvShowPswView = null;
  }
}
