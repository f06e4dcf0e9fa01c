/*
 * Shows a title row with left text and an optional right text plus arrow; tapping the right text
 * or the arrow opens the bean's click target. Both setData and initView fill the texts and
 * listeners, and every helper checks its view for null, so the bean can arrive before or after the
 * views are found. On attach, a "more" exposure is reported when the right text is visible and
 * ReportCardUtils.isReport has not yet seen the key built from the tab id, left text and right
 * text.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.logger.Log;
import com.obrinex.fraud.R;

public class TitleLayoutCard extends BaseLinearLayout {
    private TextView mTvLeftText;
    private TextView mTvRightText;
    private ImageView mIvArrow;
    private CardTitleBean mCardTitleBean;
    private boolean exposure;

    public TitleLayoutCard(Context context) {
        super(context);
    }

    public TitleLayoutCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleLayoutCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_title_layout;
    }

    @Override
    protected void initView(View convertView) {
        if (convertView != null) {
            mTvLeftText = convertView.findViewById(R.id.tv_left_text);
            mTvRightText = convertView.findViewById(R.id.tv_right_text);
            mIvArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            // Apply a bean that was set before the views were looked up.
            if (mCardTitleBean != null) {
                setLeftText(mCardTitleBean.getLeftText());
                setRightText(mCardTitleBean.getRightText());
                setOnClick(mCardTitleBean);
            }
        }
    }

    public CardTitleBean getCardTitleBean() {
        return mCardTitleBean;
    }

    public void setData(CardTitleBean bean) {
        mCardTitleBean = bean;
        if (mCardTitleBean != null) {
            setLeftText(mCardTitleBean.getLeftText());
            setRightText(mCardTitleBean.getRightText());
            setOnClick(mCardTitleBean);
        }
    }

    private void setLeftText(String text) {
        if (mTvLeftText != null) {
            mTvLeftText.setText(text);
        }
    }

    private void setRightText(String text) {
        // Empty text hides the right text and the arrow, so a reused view does not keep its
        // earlier visibility.
        if (mTvRightText != null && !TextUtils.isEmpty(text)){
            mTvRightText.setText(text);
            mTvRightText.setVisibility(View.VISIBLE);
            if(mIvArrow != null){
                mIvArrow.setVisibility(View.VISIBLE);
            }
        } else {
            if (mTvRightText != null) {
                mTvRightText.setVisibility(View.GONE);
            }
            if (mIvArrow != null) {
                mIvArrow.setVisibility(View.GONE);
            }
        }
    }

    private void setOnClick(final CardTitleBean cardTitleBean){
        if (mTvRightText != null) {
            // Only the right text and the arrow get listeners, so the rest of the row does not
            // respond to taps; both pass the same bean.
            mTvRightText.setOnClickListener(v -> CardClickUtils.click(getContext(), cardTitleBean));
        }

        if(mIvArrow != null){
            mIvArrow.setOnClickListener(v -> CardClickUtils.click(getContext(), cardTitleBean));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Exposure counts only when the right text is visible, which means it was set to a
        // non-empty string.
        if(mCardTitleBean != null && mTvRightText != null && mTvRightText.getVisibility() == VISIBLE) {
            Log.d("card", "TitleLayoutCard onExposure cardType = " + mCardTitleBean.getCardType());
            // The dedupe key joins tab id, left text and right text with underscores: tab 3,
            // "Loans", "More" gives "3_Loans_More", and a null text becomes "null".
            if (!ReportCardUtils.isReport(String.valueOf(mCardTitleBean.getTabId()).concat("_")
                    .concat(String.valueOf(mCardTitleBean.getLeftText())).concat("_")
                    .concat(String.valueOf(mCardTitleBean.getRightText())))) {
                mCardTitleBean.onExposure("mz_report_other_card_more_exposure", mCardTitleBean.getCardType());
            }
        }
    }
}
