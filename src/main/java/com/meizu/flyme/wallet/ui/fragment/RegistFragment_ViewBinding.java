/*
 * Connects a RegistFragment to its inflated layout, as a ButterKnife Unbinder. The constructor
 * looks up each view under source by id and stores it in the fragment's matching field. For eight
 * clickable views it also attaches a debouncing listener that forwards the click to
 * target.onClick, and keeps its own reference to each of those views. unbind nulls every field and
 * detaches each listener, and only one unbind is allowed per binding.
 */
package com.meizu.flyme.wallet.ui.fragment;

import android.support.constraint.ConstraintLayout;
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
import com.obrinex.fraud.R;

/**
 * Binds fragment_regist's views into RegistFragment's fields and routes the clicks of the back
 * button, the three page buttons, find-password, send-code, show-password and the root to
 * target.onClick; unbind undoes both.
 */
public class RegistFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private RegistFragment target;

  /**
   * These eight keep the clickable views apart from the fragment's fields, so unbind can still
   * reach them to remove their listeners after those fields are nulled.
   */
  private View viewAppBack;
  private View viewBtnLogin;
  private View viewTvLoginFindPsw;
  private View viewBtnRegistNext;
  private View viewTvSendCode;
  private View viewTvShowPsw;
  private View viewBtnRegist;
  private View viewLlRootview;

  /**
   * Every lookup is required: if source has no view with one of these ids, findRequiredView throws
   * IllegalStateException, and the quoted field text names what was missing.
   */
  public RegistFragment_ViewBinding(final RegistFragment target, View source) {
    this.target = target;

    // Reused as a temporary for each clickable view, so the listener is set on the same view the
    // field and the view* member point to.
    View view;
    // app_back is stored as a plain View, with no cast, so any view type with that id is accepted.
    viewAppBack = view = Utils.findRequiredView(source, R.id.app_back, "field 'mAppBack'");
    target.mAppBack = view;
    // The debouncing listener swallows a click that follows too closely on another one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", AppCompatTextView.class);
    target.mAppRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'mAppRight'", AppCompatTextView.class);
    target.mAppRe = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'mAppRe'", RelativeLayout.class);
    target.mEdLoginPsw = Utils.findRequiredViewAsType(source, R.id.ed_login_psw, "field 'mEdLoginPsw'", ContainsEmojiEditText.class);
    // This id comes from com.smy.credit.R, not this package's R; SMSFindPswFragment's onClick
    // matches btn_login by the same class.
    viewBtnLogin = view = Utils.findRequiredView(source, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'");
    // castView throws if the view found is not a TextView, naming the field in the message.
    target.mBtnLogin = Utils.castView(view, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    viewTvLoginFindPsw = view = Utils.findRequiredView(source, R.id.tv_login_find_psw, "field 'mTvLoginFindPsw'");
    target.mTvLoginFindPsw = Utils.castView(view, R.id.tv_login_find_psw, "field 'mTvLoginFindPsw'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mEdRegistPhone = Utils.findRequiredViewAsType(source, R.id.ed_regist_phone, "field 'mEdRegistPhone'", ContainsEmojiEditText.class);
    target.mEdPhoneCode = Utils.findRequiredViewAsType(source, R.id.ed_phone_code, "field 'mEdPhoneCode'", ContainsEmojiEditText.class);
    viewBtnRegistNext = view = Utils.findRequiredView(source, R.id.btn_regist_next, "field 'mBtnRegistNext'");
    target.mBtnRegistNext = Utils.castView(view, R.id.btn_regist_next, "field 'mBtnRegistNext'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    viewTvSendCode = view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'mTvSendCode'");
    target.mTvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvRegistPswDesc = Utils.findRequiredViewAsType(source, R.id.tv_regist_psw_desc, "field 'mTvRegistPswDesc'", TextView.class);
    target.mEdPsw = Utils.findRequiredViewAsType(source, R.id.ed_psw, "field 'mEdPsw'", ContainsEmojiEditText.class);
    viewTvShowPsw = view = Utils.findRequiredView(source, R.id.tv_show_psw, "field 'mTvShowPsw'");
    target.mTvShowPsw = Utils.castView(view, R.id.tv_show_psw, "field 'mTvShowPsw'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    viewBtnRegist = view = Utils.findRequiredView(source, R.id.btn_regist, "field 'mBtnRegist'");
    target.mBtnRegist = Utils.castView(view, R.id.btn_regist, "field 'mBtnRegist'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mFlipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'mFlipper'", ViewFlipper.class);
    target.mLlRegistSendCode = Utils.findRequiredViewAsType(source, R.id.ll_regist_send_code, "field 'mLlRegistSendCode'", LinearLayout.class);
    target.mLlRegistPsw = Utils.findRequiredViewAsType(source, R.id.ll_regist_psw, "field 'mLlRegistPsw'", LinearLayout.class);
    target.mTvRegistTitle = Utils.findRequiredViewAsType(source, R.id.tv_regist_title, "field 'mTvRegistTitle'", TextView.class);
    target.mLlRegist = Utils.findRequiredViewAsType(source, R.id.ll_regist, "field 'mLlRegist'", LinearLayout.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    target.mClRegist = Utils.findRequiredViewAsType(source, R.id.cl_regist, "field 'mClRegist'", ConstraintLayout.class);
    // The root is clickable too, and its taps also go to onClick; the fragment tells them apart by
    // the view's id.
    viewLlRootview = view = Utils.findRequiredView(source, R.id.ll_rootview, "field 'mLlRootview'");
    target.mLlRootview = Utils.castView(view, R.id.ll_rootview, "field 'mLlRootview'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied into a local so target can be nulled first, and the fields are then cleared through
    // the copy.
    RegistFragment target = this.target;
    // A second unbind fails loudly instead of clearing fields that may belong to a new binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the fragment no longer holds views from a layout that is being torn
    // down.
    target.mAppBack = null;
    target.mAppTitle = null;
    target.mAppRight = null;
    target.mAppRe = null;
    target.mEdLoginPsw = null;
    target.mBtnLogin = null;
    target.mTvLoginFindPsw = null;
    target.mEdRegistPhone = null;
    target.mEdPhoneCode = null;
    target.mBtnRegistNext = null;
    target.mTvSendCode = null;
    target.mTvRegistPswDesc = null;
    target.mEdPsw = null;
    target.mTvShowPsw = null;
    target.mBtnRegist = null;
    target.mFlipper = null;
    target.mLlRegistSendCode = null;
    target.mLlRegistPsw = null;
    target.mTvRegistTitle = null;
    target.mLlRegist = null;
    target.mLlLogin = null;
    target.mTvProtocol = null;
    target.mClRegist = null;
    target.mLlRootview = null;

    // Each listener captures target, so removing it stops the views from keeping the fragment
    // reachable through this binding.
    viewAppBack.setOnClickListener(null);
    viewAppBack = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewTvLoginFindPsw.setOnClickListener(null);
    viewTvLoginFindPsw = null;
    viewBtnRegistNext.setOnClickListener(null);
    viewBtnRegistNext = null;
    viewTvSendCode.setOnClickListener(null);
    viewTvSendCode = null;
    viewTvShowPsw.setOnClickListener(null);
    viewTvShowPsw = null;
    viewBtnRegist.setOnClickListener(null);
    viewBtnRegist = null;
    viewLlRootview.setOnClickListener(null);
    viewLlRootview = null;
  }
}
