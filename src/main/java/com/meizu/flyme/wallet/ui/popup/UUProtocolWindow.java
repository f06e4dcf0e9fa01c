/*
 * Presents an agreement dialog with a title, a subtitle, confirm and cancel buttons, and a
 * description in which two given substrings become tappable links. Buttons and links report
 * through the Callback. Without a callback, a button tap does nothing, and a link only opens its
 * agreement page. dismiss is overridden so the window closes only right after a button press has
 * set isConfirmClick; any other dismiss request leaves it open.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.module.SpannableStringBuilderBean;
import com.meizu.flyme.wallet.ui.base.BasePopupWindow;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

public class UUProtocolWindow extends BasePopupWindow implements View.OnClickListener {
  private TextView desc_tv;
  private TextView title_tv;
  private TagTextView confirm_tv;
  private TextView subtitle_tv;
  private TagTextView cancel_tv;
  /**
   * Set true by either button just before it calls dismiss, and reset to false by every dismiss
   * call, so each press permits exactly one close.
   */
  private boolean isConfirmClick;

  Context context;
  Callback callback;

  public UUProtocolWindow(Context context, Callback callback) {
    super(context, null, true);
    this.context = context;
    this.callback = callback;
  }

  // only closes when triggered from a button click; other dismiss requests are ignored
  @Override
  public void dismiss() {
    // Closing needs both a callback and the flag, and the flag is cleared afterwards whether or
    // not the window closed.
    if(callback!=null){
      if(isConfirmClick) {
        super.dismiss();
      }
    }
    isConfirmClick = false;
  }
  @Override
  protected View initView(LayoutInflater layoutInflater) {
    ConstraintLayout view = (ConstraintLayout) layoutInflater.inflate(R.layout.pop_protocol, null);
    title_tv = view.findViewById(R.id.title_tv);
    subtitle_tv = view.findViewById(R.id.subtitle_tv);
    confirm_tv = view.findViewById(R.id.confirm_tv);
    cancel_tv = view.findViewById(R.id.cancel_tv);

    confirm_tv.setOnClickListener(this);
    cancel_tv.setOnClickListener(this);
    desc_tv = view.findViewById(R.id.desc_tv);

    return view;
  }

  @Override
  public void onClick(View v) {
    // Cleared first so a tap on any other view cannot carry a stale true into dismiss.
    isConfirmClick=false;
    switch (v.getId()) {
      case R.id.cancel_tv:
        isConfirmClick = true;
        if(callback!=null){
          // dismiss runs before onComplete, so the window is already closed when the callback sees
          // the result.
          dismiss();
          callback.onComplete(false,this);
        }
        break;
      case R.id.confirm_tv:
        isConfirmClick = true;
        if(callback!=null){
          dismiss();
          callback.onComplete(true,this);
        }
        break;
    }


  }


  public UUProtocolWindow setData(String title, String subtitle, String desc,
                                  String protocolA, String protocolB, String confirm, String cancel) {

    // Empty arguments leave the layout's own text in place.
    if (!TextUtils.isEmpty(title)) title_tv.setText(title);
    if (!TextUtils.isEmpty(confirm)) confirm_tv.setText(confirm);
    if (!TextUtils.isEmpty(cancel)) cancel_tv.setText(cancel);
    if (!TextUtils.isEmpty(subtitle)) subtitle_tv.setText(subtitle);


    // The helper returns a styled builder for the description and a list of sites, each with a
    // key, start and end, and each site gets its own clickable span below.
    SpannableStringBuilderBean bean = StringUtil.StringInterceptionChange(desc_tv, null, null, desc, mContext.getResources()
        .getColor(R.color.color_f45d50), 0
        , protocolA, protocolB);

    for (SpannableStringBuilderBean.SiteBean site : bean.getSites()) {
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
          if (callback != null) {
            // isConfirmClick is false here, so this dismiss does not close the window. The
            // callback hears of the link tap, and the window stays open while the agreement page
            // opens.
            dismiss();
            callback.onclick(UUProtocolWindow.this);
          }
          // A site whose key equals protocolB opens the privacy agreement; every other site opens
          // the user agreement.
          if (site.getKey().equals(protocolB)) {
            ReportCardUtils.report("mz_report_first_start_privacy_agreement_click");
            DZUtils.goSeePrivacyAgreement(mContext);
          } else {
            ReportCardUtils.report("mz_report_first_start_user_agreement_click");
            DZUtils.goSeeUserAgreement(mContext);
          }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
          // Links are drawn in the main colour and without the default underline.
          ds.setColor(mContext.getResources().getColor(R.color.mainColor));
          ds.setUnderlineText(false);
        }
      };
      bean.getSb().setSpan(clickableSpan, site.getStart(), site.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }
    // LinkMovementMethod is what makes the spans respond to taps inside the TextView.
    desc_tv.setMovementMethod(LinkMovementMethod.getInstance());
    desc_tv.setText(bean.getSb());

    return this;
  }

  public interface Callback {
    void onComplete(boolean confirm, UUProtocolWindow window);


    void onclick(UUProtocolWindow window);
  }

}
