/*
 * Shows a CardInternetBean's title and description in two text views. setData stores the bean and
 * copies both strings into the views, and onViewRecycled drops only the stored bean, leaving the
 * text in place until the next bind.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardInternetBean;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.smy.credit.R;

public class InternetTestCard extends BaseLinearLayout {

    private TextView mTvTitle;
    private TextView mTvState;
    private CardInternetBean mCardBean;

    public InternetTestCard(Context context) {
        this(context, null);
    }

    public InternetTestCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View contentView) {
        if (contentView != null) {
            // The content view fills the width and wraps its height.
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTvTitle = (TextView) contentView.findViewById(R.id.tv_title);
            mTvState = (TextView) contentView.findViewById(com.obrinex.fraud.R.id.tv_scan_state);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.obrinex.fraud.R.layout.card_security_internet_test;
    }

    public void setData(CardInternetBean cardBean) {
        this.mCardBean = cardBean;
        bindView(mCardBean);
    }

    /**
     * A null bean leaves the previous title and state text on screen.
     */
    private void bindView(CardInternetBean cardBean) {
        if (cardBean == null) {
            return;
        }
        mTvTitle.setText(cardBean.getTitle());
        mTvState.setText(cardBean.getDesc());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onViewRecycled() {
        mCardBean = null;
    }
}
