/*
 * Connects LoginFragment's fields to the views of its inflated layout and sends their clicks to
 * the fragment. The constructor looks up each view by ID in the source view and assigns it to the
 * matching field on the target. For nine of those views it installs a DebouncingOnClickListener
 * that calls target.onClick, and it keeps each of those views in one of the view fields. unbind
 * must run at most once, after the constructor: it clears the target's fields and removes those
 * listeners using the references kept here.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.ContainsEmojiEditText;
import com.meizu.flyme.wallet.widget.SegmentTabLayout;
import com.obrinex.fraud.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private LoginFragment target;

  /**
   * Each viewXXXX field holds a view that got a click listener, so unbind can remove that listener
   * later; views bound without a click listener get no such field.
   */
  private View view7f09008c;

  private View view7f0912bf;

  private View view7f0912bb;

  private View view7f09021e;

  private View view7f091298;

  private View view7f0911ff;

  private View view7f0902f2;

  private View view7f09125e;

  private View view7f0911fa;

  /**
   * The views are looked up inside source, not inside the fragment, so source must be the root
   * that contains every ID below. findRequiredView throws if any ID is missing, which means the
   * whole binding fails rather than leaving a field null.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.app_back, "field 'mAppBack'");
    target.mAppBack = view;
    view7f09008c = view;
    // Every click handler here calls the same target.onClick(View), so the fragment has to tell
    // the clicked views apart by their ID. DebouncingOnClickListener drops a second click that
    // arrives before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that need only a field reference go through findRequiredViewAsType, which looks up and
    // casts in one step and keeps no extra reference here.
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", AppCompatTextView.class);
    target.mAppRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'mAppRight'", AppCompatTextView.class);
    target.mAppRe = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'mAppRe'", RelativeLayout.class);
    target.mStTabLayout = Utils.findRequiredViewAsType(source, R.id.st_tab_layout, "field 'mStTabLayout'", SegmentTabLayout.class);
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", ContainsEmojiEditText.class);
    target.mEdPsw = Utils.findRequiredViewAsType(source, R.id.ed_psw, "field 'mEdPsw'", ContainsEmojiEditText.class);
    target.mEdPhoneCode = Utils.findRequiredViewAsType(source, R.id.ed_phone_code, "field 'mEdPhoneCode'", ContainsEmojiEditText.class);
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'mFlipper'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.tv_show_psw, "field 'mTvShowPsw'");
    // castView checks the found view against TextView and throws with the field description if the
    // layout uses a different class.
    target.mTvShowPsw = Utils.castView(view, R.id.tv_show_psw, "field 'mTvShowPsw'", TextView.class);
    view7f0912bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode'");
    target.mTvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    view7f0912bb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLlPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'mLlPsw'", LinearLayout.class);
    target.mLlSendCode = Utils.findRequiredViewAsType(source, R.id.ll_send_code, "field 'mLlSendCode'", LinearLayout.class);
    // This ID comes from the com.smy.credit resource class, not from the local R like the other
    // IDs, so the layout must use the ID from that class or the lookup fails.
    view = Utils.findRequiredView(source, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = Utils.castView(view, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    view7f09021e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'mTvRegister'");
    target.mTvRegister = Utils.castView(view, R.id.tv_register, "field 'mTvRegister'", TextView.class);
    view7f091298 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_psw, "field 'mTvFindPsw'");
    target.mTvFindPsw = Utils.castView(view, R.id.tv_find_psw, "field 'mTvFindPsw'", TextView.class);
    view7f0911ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    // The root ConstraintLayout also gets a click listener, so a tap anywhere on it that no child
    // consumes still reaches target.onClick.
    view = Utils.findRequiredView(source, R.id.cl_layout, "field 'mCllayout'");
    target.mCllayout = Utils.castView(view, R.id.cl_layout, "field 'mCllayout'", ConstraintLayout.class);
    view7f0902f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The Group is bound only as a field; a ConstraintLayout Group lets the fragment show or hide
    // several views together.
    target.mGpOtherLogin = Utils.findRequiredViewAsType(source, R.id.gp_other_login, "field 'mGpOtherLogin'", Group.class);
    view = Utils.findRequiredView(source, R.id.tv_mz_login, "field 'mTvMzLogin'");
    target.mTvMzLogin = Utils.castView(view, R.id.tv_mz_login, "field 'mTvMzLogin'", TextView.class);
    view7f09125e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fast_login, "field 'mTvFastLogin'");
    target.mTvFastLogin = Utils.castView(view, R.id.tv_fast_login, "field 'mTvFastLogin'", TextView.class);
    view7f0911fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the check and the clearing
    // below still have it to work with.
    LoginFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing views that are
    // already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from holding views from a destroyed layout.
    target.mAppBack = null;
    target.mAppTitle = null;
    target.mAppRight = null;
    target.mAppRe = null;
    target.mStTabLayout = null;
    target.mEdPhone = null;
    target.mEdPsw = null;
    target.mEdPhoneCode = null;
    target.mFlipper = null;
    target.mTvShowPsw = null;
    target.mTvSendCode = null;
    target.mLlPsw = null;
    target.mLlSendCode = null;
    target.mBtnLogin = null;
    target.mTvRegister = null;
    target.mTvFindPsw = null;
    target.mTvProtocol = null;
    target.mCllayout = null;
    target.mGpOtherLogin = null;
    target.mTvMzLogin = null;
    target.mTvFastLogin = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // hold the fragment through target and would otherwise keep it reachable from the views.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f0912bf.setOnClickListener(null);
    view7f0912bf = null;
    view7f0912bb.setOnClickListener(null);
    view7f0912bb = null;
    view7f09021e.setOnClickListener(null);
    view7f09021e = null;
    view7f091298.setOnClickListener(null);
    view7f091298 = null;
    view7f0911ff.setOnClickListener(null);
    view7f0911ff = null;
    view7f0902f2.setOnClickListener(null);
    view7f0902f2 = null;
    view7f09125e.setOnClickListener(null);
    view7f09125e = null;
    view7f0911fa.setOnClickListener(null);
    view7f0911fa = null;
  }
}
