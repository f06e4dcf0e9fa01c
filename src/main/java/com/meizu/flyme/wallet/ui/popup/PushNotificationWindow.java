/*
 * Builds a two-button popup for one pushed message. initView inflates the layout and wires both
 * buttons to onClick, and chained setters fill in the tip text and icon, the title and the confirm
 * button. setPushData only stores the message, which is handed to the confirm listener when the
 * confirm button is tapped. Either button tap ends in dismiss, and cancel notifies its listener
 * only if one was set.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.obrinex.fraud.R;

public class PushNotificationWindow extends BasePopupWindow implements View.OnClickListener {

  protected TextView mTipsTv;
  protected ImageView mTipsIv;
  protected TextView mTitleTv;
  protected TextView mConfirmTv;
  protected TextView mCancalmTv;
  private IConfirmListener mOnClick;
  private ICancelListener mCancelListener;
  protected MessageBean mMsg;

  public PushNotificationWindow(Context context, IConfirmListener listener) {
    super(context, null);
    mOnClick = listener;
  }

  @Override
  protected View initView(LayoutInflater layoutInflater) {
    ConstraintLayout view = (ConstraintLayout) layoutInflater.inflate(R.layout.pop_push_notification, null);
    // consume clicks on the background so they do not fall through
    view.setOnClickListener(v -> {

    });
    mTipsTv = view.findViewById(R.id.tips_tv);
    mTipsIv = view.findViewById(R.id.tips_iv);
    mTitleTv = view.findViewById(R.id.title_tv);
    mConfirmTv = view.findViewById(R.id.confirm_tv);
    mCancalmTv = view.findViewById(R.id.cancel_tv);
    mConfirmTv.setOnClickListener(this);
    mCancalmTv.setOnClickListener(this);
    return view;
  }


  public PushNotificationWindow setPushData(MessageBean msg) {
    mMsg = msg;
    return this;
  }

  /**
   * The icon's visibility follows iconUrl: null or empty hides it, any other value shows it, and
   * the loader is called with the URL in both cases.
   */
  public PushNotificationWindow setTipsTv(String tips, String iconUrl) {
    mTipsTv.setText(tips);
    mTipsIv.setVisibility(TextUtils.isEmpty(iconUrl) ? View.GONE : View.VISIBLE);
    ImageLoader.loadNormal(mContext, iconUrl, mTipsIv);
    return this;
  }

  public PushNotificationWindow setTipsTv(Spanned text) {
    mTipsTv.setText(text);
    return this;
  }

  public PushNotificationWindow setTitleTv(String title) {
    mTitleTv.setText(title);
    return this;
  }


  /**
   * A non-empty text shows the button and tints it, while an empty or null text hides it. btnColor
   * replaces the built-in default only when it starts with '#' and is 7 or 9 characters long, such
   * as "#FF0000" or "#80FF0000"; "FF0000" or "#F00" keep the default.
   */
  public PushNotificationWindow setConfirmBtn(String text, String btnColor) {
    try {
      if (!TextUtils.isEmpty(text)) {
        mConfirmTv.setText(text);
        mConfirmTv.setVisibility(View.VISIBLE);
        String color = "#2569F2";
        if (!TextUtils.isEmpty(btnColor) && btnColor.startsWith("#") && (btnColor.length() == 7 || btnColor.length() == 9)) {
          color = btnColor;
        }
        ((GradientDrawable)mConfirmTv.getBackground()).setColor(Color.parseColor(color));
      } else {
        mConfirmTv.setVisibility(View.GONE);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirm_tv:
        // The message passed is whatever setPushData last stored, or null if it was never called.
        mOnClick.confirm(mMsg);
        break;
      case R.id.cancel_tv:
        // Cancel is optional; without a listener the tap only closes the window.
        if (mCancelListener != null) {
          mCancelListener.cancel();
        }
        break;
      default:
        break;
    }
    // Every tap routed here closes the window after its callback has returned.
    dismiss();
  }

  public PushNotificationWindow setCancelListener(ICancelListener cancelListener) {
    mCancelListener = cancelListener;
    return this;
  }

  public interface IConfirmListener {

    void confirm(MessageBean msg);


  }

  public interface ICancelListener {

    void cancel();


  }

}
