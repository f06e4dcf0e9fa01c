/*
 * Connects PushNotificationActivity to its layout. It looks up the title, image, text and confirm
 * views into the activity's fields, and wires the confirm view and the optional cancel view to the
 * activity's onClick through debouncing listeners. unbind reverses this and may be called only
 * once.
 */
package com.meizu.flyme.wallet.ui.activity.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meizu.flyme.wallet.widget.MultilineTextView;
import com.vallaria.ad.R;

public class PushNotificationActivity_ViewBinding implements Unbinder {
  private PushNotificationActivity target;

  private View viewConfirmTv;

  private View viewCancelTv;

  public PushNotificationActivity_ViewBinding(PushNotificationActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public PushNotificationActivity_ViewBinding(final PushNotificationActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the view is missing or has the wrong type, and the message names
    // the field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", MultilineTextView.class);
    target.mTipsIv = Utils.findRequiredViewAsType(source, com.obrinex.fraud.R.id.tips_iv, "field 'mTipsIv'", ImageView.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, com.sui.moneysdk.R.id.tips_tv, "field 'mTipsTv'", MultilineTextView.class);
    view = Utils.findRequiredView(source, com.obrinex.fraud.R.id.confirm_tv, "field 'mConfirmTv'");
    target.mConfirmTv = Utils.castView(view, com.obrinex.fraud.R.id.confirm_tv, "field 'mConfirmTv'", TextView.class);
    viewConfirmTv = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Cancel is optional: a layout without it gets no listener, and unbind skips it.
    view = source.findViewById(R.id.cancel_tv);
    if (view != null) {
      viewCancelTv = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClick(clicked);
        }
      });
    }
  }

  @Override
  public void unbind() {
    PushNotificationActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mTipsIv = null;
    target.mTipsTv = null;
    target.mConfirmTv = null;

    viewConfirmTv.setOnClickListener(null);
    viewConfirmTv = null;
    if (viewCancelTv != null) {
      viewCancelTv.setOnClickListener(null);
      viewCancelTv = null;
    }
  }
}
