/*
 * Shows a financial product as a vertical card of up to four text lines, each hidden when its text
 * is empty. setData keeps the bean and binds it, and a click hands the bean to CardClickUtils.
 * Attaching reports an exposure unless ReportCardUtils.isReport returns true for the bean.
 * onViewRecycled clears the bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardFinancialBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class FinancialCard extends BaseLinearLayout {
    CardFinancialBean mCardBean = null;
    TextView mText1;
    TextView mText2;
    TextView mText3;
    TextView mText4;
    private boolean exposure;

    public FinancialCard(Context context) {
        super(context);
    }

    public FinancialCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinancialCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_financial;
    }

    @Override
    protected void initView(View mView) {
        setOrientation(LinearLayout.VERTICAL);
        if (mView != null) {
            // The inflated child fills the width with 5 dp side margins and 8 dp below, which
            // spaces stacked cards apart.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int) DisplayUtils.dp2px(8f);
            params.leftMargin = (int) DisplayUtils.dp2px(5f);
            params.rightMargin = (int) DisplayUtils.dp2px(5f);
            mView.setLayoutParams(params);
            mText1 = mView.findViewById(R.id.tv_text1);
            mText2 = mView.findViewById(R.id.tv_text2);
            mText3 = mView.findViewById(R.id.tv_text3);
            mText4 = mView.findViewById(R.id.tv_text4);
        }
    }

    /**
     * A null bean is stored but binds nothing, so the earlier texts and click listener stay in
     * place.
     */
    public void setData(CardFinancialBean bean) {
        mCardBean = bean;
        bindView(bean);
    }

    private void bindView(final CardFinancialBean data) {
        if (data != null) {
            // Each line is hidden on its own. For example, a bean with only text1 and text3 shows
            // two lines with no gap where text2 would be.
            setText(mText1, data.getText1());
            setText(mText2, data.getText2());
            setText(mText3, data.getText3());
            setText(mText4, data.getText4());
            setOnClickListener((v) -> CardClickUtils.click(getContext(), data));
        }
    }

    /**
     * Null or empty text hides the view with GONE; otherwise the text is set and the view is
     * shown.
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
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * Only the bean is dropped; this card holds no images, so there is nothing else to release.
     */
    public void onViewRecycled() {
        mCardBean = null;
    }
}
