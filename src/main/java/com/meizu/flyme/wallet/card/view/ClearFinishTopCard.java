/*
 * Shows the title and subtitle at the top of a finished-cleaning screen. initView stretches the
 * inflated card_clear_finish_top to full width with wrap-content height and caches the two text
 * views. setData stores the bean and writes its texts. onAttachedToWindow reports exposure for
 * that bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardClearFinishBean;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseConstraintLayout;
import com.obrinex.fraud.R;

/**
 *  清理后顶部控件
 */
public class ClearFinishTopCard extends BaseConstraintLayout {

    private TextView mTvFinishTitle,mTvFinishSubTitle;

    private CardClearFinishBean mCardBean;

    public ClearFinishTopCard(Context context) {
        this(context, null);
    }

    public ClearFinishTopCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // Wrap-content height lets the header grow with the length of the title and subtitle.
            view.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTvFinishTitle = (TextView) view.findViewById(R.id.tv_finish_title);
            mTvFinishSubTitle = (TextView) view.findViewById(R.id.tv_finish_desc);
        }
    }

    public void setData(CardClearFinishBean bean) {
        mCardBean = bean;
        bindView(mCardBean);
    }

    private void bindView(CardClearFinishBean data){
        // A null bean leaves the previous texts in place. Both text views are used without null
        // checks, so initView must have found both ids before setData is called.
        if (data != null) {
            mTvFinishTitle.setText(data.getTitle());
            mTvFinishSubTitle.setText(data.getSubTitle());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on each attach, with isReport deciding whether to skip. The bean's own card type
        // goes with the event.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * Nothing is released here. The bean stays referenced until the next setData call.
     */
    public void onViewRecycled() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_clear_finish_top;
    }

}
