/*
 * Shows one credit-card offer as a horizontal row with an icon, up to three text lines and a row
 * of gray flag labels separated by thin dividers. setData keeps the bean and binds it. Spacing
 * below the card depends on whether it is the last card, and a click hands the bean to
 * CardClickUtils. On attach it reports an exposure unless ReportCardUtils.isReport returns true
 * for the bean. onViewRecycled drops the bean and the icon bitmap so the view can be reused.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardCreditCardBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

import java.util.List;

public class CreditCardCard extends BaseLinearLayout {
    /**
     * Bean last passed to setData. onAttachedToWindow reads it for the exposure report, and
     * onViewRecycled clears it.
     */
    CardCreditCardBean mCardBean = null;
    TextView mText1;
    TextView mText2;
    TextView mText3;
    ImageView mIcon;
    LinearLayout mFlagLayout;
    private boolean exposure;

    public CreditCardCard(Context context) {
        super(context);
    }

    public CreditCardCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCardCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_credit_card;
    }

    @Override
    protected void initView(View mView) {
        // Orientation is set whatever mView is. The lookups below are skipped when mView is null,
        // which leaves the fields null; setText and the flag code check for that.
        setOrientation(LinearLayout.HORIZONTAL);
        if (mView != null) {
            // The inflated root fills the width, wraps its height and is centred in this row.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            mView.setLayoutParams(params);
            mText1 = mView.findViewById(R.id.tv_text1);
            mText2 = mView.findViewById(R.id.tv_text2);
            mText3 = mView.findViewById(R.id.tv_text3);
            mIcon = mView.findViewById(R.id.iv_icon);
            mFlagLayout = mView.findViewById(R.id.ll_flags_layout);
        }
    }

    /**
     * The bean is stored before binding so the exposure report sees the same bean. A null bean is
     * stored but binds nothing, so the previous content stays on screen.
     */
    public void setData(CardCreditCardBean bean) {
        mCardBean = bean;
        bindView(bean);
    }

    private void bindView(final CardCreditCardBean data) {
        if (data != null) {
            int padding = DisplayUtils.dp2px(7f);
            // getLayoutParams() is null until the view has been given params, for example before
            // it is added to a parent. In that case the gap below the card is made with bottom
            // padding instead of a margin.
            MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if (layoutParams != null) {
                setPadding(padding, padding, padding, padding);
                // The last card gets a 3 dp gap below it and other cards get 12 dp.
                layoutParams.bottomMargin = data.isLastCard() ? (int) DisplayUtils.dp2px(3f) : (int) DisplayUtils.dp2px(12f);
                setLayoutParams(layoutParams);
            } else {
                // Without params the gap is bottom padding instead, 10 dp for the last card and 26
                // dp otherwise, with no top padding.
                setPadding(padding, 0, padding, data.isLastCard() ? (int) DisplayUtils.dp2px(10f) : (int) DisplayUtils.dp2px(26f));
            }
            setBackgroundResource(R.drawable.yoyo_ripple_bg);

            // The icon is only requested when the bean has one; otherwise mIcon is left as it is.
            CardImageBean textImageBean = data.getIcon();
            if (textImageBean != null) {
                ImageLoader.loadImage(getContext(), textImageBean, mIcon, data.getColumn(), 5);
            }

            String text1 = data.getText1();
            setText(mText1, text1);
            String text2 = data.getText2();
            setText(mText2, text2);
            String text3 = data.getText3();
            setText(mText3, text3);
            List<String> flags = data.getFlagList();
            // Old flag views are removed only when the new list has at least one entry.
            if (mFlagLayout != null && flags != null && flags.size() > 0) {
                mFlagLayout.removeAllViews();

                // Empty entries are skipped. A divider follows each flag whose index is not the
                // last, so three non-empty flags give flag, divider, flag, divider, flag.
                for (int i = 0; i < flags.size(); i++) {
                    String flagText = flags.get(i);
                    if (!TextUtils.isEmpty(flagText)) {
                        // The one-dip size is cast to int before it is multiplied, so space is
                        // always a multiple of four pixels. If dp2px(1f) gives 3, space is 12 px
                        // and each right margin is 24 px.
                        int space = 4 * (int) DisplayUtils.dp2px(1f);

                        TextView textView = new TextView(getContext());

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        params.rightMargin = 2 * space;
                        textView.setLayoutParams(params);

                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        textView.setText(flagText);
                        textView.setTextColor(getResources().getColor(R.color.secondColorGray));
                        mFlagLayout.addView(textView);

                        // thin vertical divider between flags
                        if (i != flags.size() - 1) {
                            TextView v = new TextView(getContext());
                            // The divider is a 1 x 10 dp bar, centred vertically. It keeps the
                            // same 2 * space gap to the next label as the labels use.
                            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams((int) DisplayUtils.dp2px(1f), (int) DisplayUtils.dp2px(10f));
                            p.rightMargin = 2 * space;
                            p.gravity = Gravity.CENTER_VERTICAL;
                            v.setLayoutParams(p);
                            v.setBackgroundColor(getResources().getColor(R.color.secondColorGray));

                            mFlagLayout.addView(v);
                        }
                    }
                }
            }
            // The listener is replaced on each bind, so a click always acts on the latest bound
            // bean.
            setOnClickListener((v) -> CardClickUtils.click(getContext(), data));
        }
    }

    /**
     * Null or empty text hides the view with GONE so it takes no space. Any old text stays set but
     * is not shown.
     */
    private void setText(TextView textView, String text1) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text1)) {
                textView.setText(text1);
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This runs on every attach, not only the first. Whether a second report is sent depends
        // only on ReportCardUtils.isReport.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * Clearing the bean and the bitmap keeps a reused view from showing the old icon or reporting
     * the old card before setData runs again.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mIcon != null) {
            mIcon.setImageBitmap(null);
        }
    }

}
