/*
 * Shows a scan result card at full width and content height, and makes the whole card open the
 * bean's target when tapped. setData stores the bean and calls bindView, whose only effect is to
 * install the click listener that forwards the bean to CardClickUtils.click.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.obrinex.fraud.R;

public class SecurityScanResultCard extends BaseLinearLayout {

    private TextView mTvRiskTitle;
    private TextView mTvRiskLevel;
    private TextView mTvAdvise;
    private TextView mTvDetail;
    private TextView mTvTipDesc;
    private CardSecurityScanBean mCardBean;

    public SecurityScanResultCard(Context context) {
        this(context, null);
    }

    public SecurityScanResultCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_security_result;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {

            // Wrap-content height lets the result layout size itself, unlike the fixed 50dp scan
            // rows.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);

            mTvRiskTitle = view.findViewById(R.id.tv_risk_title);
            mTvRiskLevel = view.findViewById(R.id.tv_ris_level);
            mTvAdvise = view.findViewById(R.id.tv_advise);
            mTvTipDesc = view.findViewById(R.id.tv_tip_desc);
            mTvDetail = view.findViewById(R.id.tv_detail);

        }
    }

    public void setData(CardSecurityScanBean cardBean) {
        mCardBean = cardBean;
        bindView(cardBean);
    }

    private void bindView(CardSecurityScanBean cardBean) {
        if (cardBean != null) {
            // The lambda captures this bean, so a later setData with a new bean replaces the
            // listener. A null bean leaves the previous listener in place, and a tap still opens
            // the old bean's target.
            setOnClickListener(v -> {
                if (cardBean != null) {
                    CardClickUtils.click(getContext(), cardBean, true, true, true);
                }
            });
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
