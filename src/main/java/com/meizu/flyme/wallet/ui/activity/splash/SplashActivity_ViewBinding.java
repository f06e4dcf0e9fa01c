/*
 * Binds SplashActivity's skip button and ad views through ButterKnife and clears them on unbind.
 * Every lookup is optional, so a layout missing one of these ids leaves that field null instead of
 * throwing. When the skip button is present, its clicks are debounced and forwarded to the
 * activity's onClick.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrinex.fraud.R;
import com.vallaria.ad.utils.CircleBarView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View skipBtnView;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.skip_btn);
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", CircleBarView.class);
    if (view != null) {
      skipBtnView = view;
      // DebouncingOnClickListener collapses rapid repeated taps into one call, so a double tap
      // does not run the skip twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    target.adsParent = Utils.findOptionalViewAsType(source, R.id.adv_img, "field 'adsParent'", RelativeLayout.class);
    target.mAdvImg = Utils.findOptionalViewAsType(source, R.id.adv_img_, "field 'mAdvImg'", ImageView.class);
    target.mTvAdFlag = Utils.findOptionalViewAsType(source, R.id.tv_ad_flag2, "field 'mTvAdFlag'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skipBtn = null;
    target.adsParent = null;
    target.mAdvImg = null;
    target.mTvAdFlag = null;

    // Removing the listener drops its reference to the now-cleared activity.
    if (skipBtnView != null) {
      skipBtnView.setOnClickListener(null);
      skipBtnView = null;
    }
  }
}
