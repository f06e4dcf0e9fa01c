/*
 * Wires SettingsChangePswFragment to its layout. It fills nine view fields, and for each of the
 * four clickable views it keeps its own reference and sets a ButterKnife DebouncingOnClickListener
 * that forwards to the fragment's onClick. unbind nulls the fragment's fields and then detaches
 * each listener through those kept references. That is why the clickable views are stored here as
 * well as on the fragment.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;

public class SettingsChangePswFragment_ViewBinding implements Unbinder {
  private SettingsChangePswFragment target;

  /**
   * One reference per clickable view, kept so unbind can still remove the listener after the
   * fragment's own field is nulled.
   */
  private View viewTvShowPsw;

  private View viewTvFindPsw;

  private View viewBtnLogin;

  private View viewLlContent;

  public SettingsChangePswFragment_ViewBinding(final SettingsChangePswFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvPswOld = Utils.findRequiredViewAsType(source, R.id.tv_psw_old, "field 'mTvPswOld'", TextView.class);
    target.mEtInputOldPwd = Utils.findRequiredViewAsType(source, R.id.et_input_old_pwd, "field 'mEtInputOldPwd'", EditText.class);
    target.mLine = Utils.findRequiredView(source, com.smy.credit.R.id.line, "field 'mLine'");
    target.mTvPswNew = Utils.findRequiredViewAsType(source, R.id.tv_psw_new, "field 'mTvPswNew'", TextView.class);
    target.mEtInputNewPwd = Utils.findRequiredViewAsType(source, R.id.et_input_new_pwd, "field 'mEtInputNewPwd'", EditText.class);
    // Clickable views are first found with findRequiredView, then type-checked by Utils.castView;
    // either step throws with the quoted field name on failure.
    view = Utils.findRequiredView(source, R.id.tv_show_psw, "field 'mTvShowPsw'");
    target.mTvShowPsw = Utils.castView(view, R.id.tv_show_psw, "field 'mTvShowPsw'", TextView.class);
    viewTvShowPsw = view;
    // DebouncingOnClickListener lets one click through, then ignores further clicks until its
    // re-enable runnable has run on the main thread. It passes the tapped view on, and the
    // fragment's onClick switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_psw, "field 'mTvFindPsw'");
    target.mTvFindPsw = Utils.castView(view, R.id.tv_find_psw, "field 'mTvFindPsw'", TextView.class);
    viewTvFindPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'");
    target.mBtnLogin = Utils.castView(view, com.smy.credit.R.id.btn_login, "field 'mBtnLogin'", TextView.class);
    viewBtnLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mLlContent = Utils.castView(view, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    viewLlContent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsChangePswFragment target = this.target;
    // target is nulled on the first call before anything else is cleared, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPswOld = null;
    target.mEtInputOldPwd = null;
    target.mLine = null;
    target.mTvPswNew = null;
    target.mEtInputNewPwd = null;
    target.mTvShowPsw = null;
    target.mTvFindPsw = null;
    target.mBtnLogin = null;
    target.mLlContent = null;

    // Removing each listener stops these views from calling into the fragment after unbind.
    viewTvShowPsw.setOnClickListener(null);
    viewTvShowPsw = null;
    viewTvFindPsw.setOnClickListener(null);
    viewTvFindPsw = null;
    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewLlContent.setOnClickListener(null);
    viewLlContent = null;
  }
}
