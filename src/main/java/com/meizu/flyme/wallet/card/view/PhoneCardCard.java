/*
 * A list card that shows up to two lines of text, an icon and an optional button for a phone-card
 * bean. The base layout calls getLayoutId and then initView to find the child views, and setData
 * stores the bean and fills those views in bindView. Tapping anywhere on the card passes the bean
 * to CardClickUtils. On each attach to a window an exposure event is sent unless ReportCardUtils
 * says the bean is already reported, and onViewRecycled drops the bean and the icon bitmap so the
 * view can be reused.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class PhoneCardCard extends BaseLinearLayout {

    private TextView mText1;
    private TextView mText2;
    private ImageView mIcon;
    private TextView mTvBtn;
    private View mClickLayout;
    private CardPhoneCardBean mCardBean;
    private boolean exposure;

    public PhoneCardCard(Context context) {
        super(context);
    }

    public PhoneCardCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneCardCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_phone_card_layout;
    }

    @Override
    protected void initView(View view) {
        setOrientation(LinearLayout.VERTICAL);
        if (view != null) {
            // The inflated root fills the card's width, takes its own content height and is
            // centred inside this vertical LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            mText1 = view.findViewById(R.id.tv_text1);
            mText2 = view.findViewById(R.id.tv_text2);
            mIcon = view.findViewById(R.id.iv_icon);
            mTvBtn = view.findViewById(R.id.tv_btn);
            mClickLayout = view.findViewById(R.id.click_layout);
        }
    }

    public void setData(CardPhoneCardBean cardBean) {
        mCardBean = cardBean;
        bindView(cardBean);
    }

    private void bindView(CardPhoneCardBean cardBean) {
        if (cardBean != null) {
            // getLayoutParams is null until the card is added to a parent, and in that case the
            // margins are skipped.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            int margin = DisplayUtils.dp2px(7);
            if (layoutParams != null) {
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                // Each side gets 7dp, and the bottom gap is 10dp for the last card and 14dp for
                // all others, so the list ends with a tighter spacing.
                layoutParams.bottomMargin = cardBean.isLastCard() ? DisplayUtils.dp2px(10) : DisplayUtils.dp2px(14);
            }
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            CardImageBean iconBean = cardBean.getIcon();
            // When the bean has no icon, nothing is loaded and the ImageView keeps whatever it
            // shows; onViewRecycled clears it between uses.
            if (iconBean != null) {
                ImageLoader.loadImage(getContext(), iconBean,
                        mIcon, cardBean.getColumn(), 5);
            }
            String text1 = cardBean.getText1();
            setText(mText1, text1);
            String text2 = cardBean.getText2();
            setText(mText2, text2);
            if (mClickLayout != null) {
                // The whole click layout is hidden unless the button view exists and the button
                // text is non-empty, so a blank button never takes space.
                if (mTvBtn != null && !TextUtils.isEmpty(cardBean.getButtonText())) {
                    mTvBtn.setText(cardBean.getButtonText());
                    mClickLayout.setVisibility(VISIBLE);
                } else {
                    mClickLayout.setVisibility(GONE);
                }
            }
            // The listener captures the bean passed in, not the field, so the click still works
            // after onViewRecycled sets mCardBean to null.
            setOnClickListener(view -> {
                CardClickUtils.click(getContext(), cardBean);
            });
        }
    }

    /**
     * Null or empty text hides the view with GONE rather than showing an empty row. For example, a
     * bean with only text1 shows a single line.
     */
    private void setText(TextView textView, String text) {
        if (textView != null) {
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
                textView.setVisibility(VISIBLE);
            } else {
                textView.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ReportCardUtils.isReport(mCardBean)) {
            // The event name is fixed and the card type is taken from the bean. Because this runs
            // on every attach, a card scrolled back into view reports again unless isReport
            // returns true.
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * Called by the recycling adapter; clearing the bitmap releases the icon image while the view
     * waits to be rebound.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mIcon != null) {
            mIcon.setImageBitmap(null);
        }
    }
}
