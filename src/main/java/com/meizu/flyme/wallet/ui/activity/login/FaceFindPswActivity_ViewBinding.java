/*
 * Looks up FaceFindPswActivity's views under a root view and stores them in the activity's
 * package-private fields. It sets debouncing click listeners on the back view, the show-password
 * label, the submit button and the background layout, all of which call the activity's single
 * onClick. The single-argument constructor uses the window's decor view as the root. unbind clears
 * every field and listener and throws if called a second time.
 */
package com.meizu.flyme.wallet.ui.activity.login;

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

public class FaceFindPswActivity_ViewBinding implements Unbinder {
  private FaceFindPswActivity target;

  /**
   * These four references exist only so unbind can remove the listeners on the clickable views.
   */
  private View appBackView;

  private View tvShowPswView;

  private View btnLoginView;

  private View clLayoutView;

  public FaceFindPswActivity_ViewBinding(FaceFindPswActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceFindPswActivity_ViewBinding(final FaceFindPswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, so the layout must contain
    // every bound id.
    view = Utils.findRequiredView(source, R.id.app_back, "field 'mAppBack'");
    // app_back is stored as a plain View, so no cast is needed, unlike the typed lookups below.
    target.mAppBack = view;
    appBackView = view;
    // Each listener forwards the clicked view to onClick, which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAppTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mAppTitle'", AppCompatTextView.class);
    target.mAppRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'mAppRight'", AppCompatTextView.class);
    target.mAppRe = Utils.findRequiredViewAsType(source, R.id.app_re, "field 'mAppRe'", RelativeLayout.class);
    // tv_title and btn_login resolve through com.smy.credit.R, and the other ids through
    // com.obrinex.fraud.R. onClick must compare against the same classes.
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.smy.credit.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The three input fields must be ContainsEmojiEditText in the layout, or the typed lookup
    // fails.
    target.mEdPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'mEdPhone'", ContainsEmojiEditText.class);
    target.mEdIdCard = Utils.findRequiredViewAsType(source, R.id.ed_id_card, "field 'mEdIdCard'", ContainsEmojiEditText.class);
    target.mEdPsw = Utils.findRequiredViewAsType(source, R.id.ed_psw, "field 'mEdPsw'", ContainsEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_show_psw, "field 'mTvShowPsw'");
    target.mTvShowPsw = Utils.castView(view, R.id.tv_show_psw, "field 'mTvShowPsw'", TextView.class);
    tvShowPswView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlPsw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'mLlPsw'", LinearLayout.class);
    // btn_login is read from com.smy.credit.R here, and FaceFindPswActivity.onClick tests the same
    // class's constant in its submit case.
    view = Utils.findRequiredView(source, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = Utils.castView(view, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background layout gets a listener too, so taps outside the fields reach onClick, which
    // hides the keyboard there.
    view = Utils.findRequiredView(source, R.id.cl_layout, "field 'mClLayout'");
    target.mClLayout = Utils.castView(view, R.id.cl_layout, "field 'mClLayout'", ConstraintLayout.class);
    clLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaceFindPswActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching already cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBack = null;
    target.mAppTitle = null;
    target.mAppRight = null;
    target.mAppRe = null;
    target.mTvTitle = null;
    target.mEdPhone = null;
    target.mEdIdCard = null;
    target.mEdPsw = null;
    target.mTvShowPsw = null;
    target.mLlPsw = null;
    target.mBtnLogin = null;
    target.mClLayout = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    appBackView.setOnClickListener(null);
    appBackView = null;
    tvShowPswView.setOnClickListener(null);
    tvShowPswView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    clLayoutView.setOnClickListener(null);
    clLayoutView = null;
  }
}
