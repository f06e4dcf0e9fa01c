/*
 * A card for a risk tip, showing a title, a subtitle, an action label, an icon and a separator
 * line. setData stores the bean and bindView fills each text, taking its colour from the bean when
 * one is given and from a resource colour otherwise. The icon is loaded from a remote image when
 * the bean has a URL and falls back to a drawable resource id. A tap passes the bean to
 * CardClickUtils with three true flags, and onViewRecycled clears the bean and the icon.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.StringUtil;
import com.obrinex.fraud.R;

public class RiskTipCard extends BaseLinearLayout {

    private TextView mTvRiskTitle;
    private TextView mTvRiskDesc;
    private TextView mTvDispose;
    private ImageView mIvRiskIcon;
    private View mLine;
    private CardRiskBean mCardBean;

    public RiskTipCard(Context context) {
        this(context, null);
    }

    public RiskTipCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_risk_tip;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // The inflated root is given RelativeLayout params that fill the width and wrap the
            // height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            view.setLayoutParams(layoutParams);
            mTvRiskTitle = view.findViewById(R.id.tv_risk_title);
            mTvRiskDesc = view.findViewById(R.id.tv_risk_desc);
            mTvDispose = view.findViewById(R.id.tv_risk_dispose);
            mIvRiskIcon = view.findViewById(R.id.iv_risk_icon);
            mLine = view.findViewById(com.smy.credit.R.id.line);
        }
    }

    public void setData(CardRiskBean cardBean) {
        mCardBean = cardBean;
        bindView(cardBean);
    }

    private void bindView(CardRiskBean cardBean) {
        if (cardBean != null) {
            mTvRiskTitle.setText(cardBean.getTitle());
            // When StringUtil.isNull reports no colour, the TabSelect resource is used. Otherwise
            // the string goes to Color.parseColor as is, so it must already carry its leading '#',
            // and a malformed value makes parseColor throw IllegalArgumentException.
            if(StringUtil.isNull(cardBean.getTitleColor())){
                mTvRiskTitle.setTextColor(getResources().getColor(R.color.TabSelect));
            }else {
                mTvRiskTitle.setTextColor(Color.parseColor(cardBean.getTitleColor()));
            }
            mTvRiskDesc.setText(cardBean.getSubtitle());
            if(StringUtil.isNull(cardBean.getSubtitleColor())){
                mTvRiskDesc.setTextColor(getResources().getColor(R.color.tasktext));
            }else {
                mTvRiskDesc.setTextColor(Color.parseColor(cardBean.getSubtitleColor()));
            }
            mTvDispose.setText(cardBean.getButtonText());
            if(StringUtil.isNull(cardBean.getButtonColor())){
                mTvDispose.setTextColor(getResources().getColor(R.color.color_ee4e4e));
            }else {
                // Unlike the title and subtitle, the button colour is stored without '#', so
                // "EE4E4E" becomes "#EE4E4E" before parsing.
                mTvDispose.setTextColor(Color.parseColor("#"+cardBean.getButtonColor()));
            }
            // A remote load needs both a non-null image info and a URL that isNull does not
            // reject. Otherwise getIcon is used as a drawable resource id.
            if(mCardBean.getImageInfo() != null && !StringUtil.isNull(mCardBean.getImageInfo().getUrl())){
                ImageLoader.loadImage(getContext(), mCardBean.getImageInfo(), mIvRiskIcon,
                        cardBean.getColumn());
            }else {
                mIvRiskIcon.setImageResource(cardBean.getIcon());
            }
            if (mLine != null) {
                // INVISIBLE rather than GONE keeps the line's space, so the card's height is the
                // same whether or not the line is shown.
                mLine.setVisibility(mCardBean.isShowLine() ? View.VISIBLE : View.INVISIBLE);
            }
            setOnClickListener((v) -> {
                if (cardBean != null) {
                    // The three true flags go to CardClickUtils unchanged; their effect is decided
                    // there.
                    CardClickUtils.click(getContext(), cardBean, true, true, true);
                }
            });

        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Unlike the phone card, no exposure event is sent when this card is attached.
        super.onAttachedToWindow();
    }

    /**
     * Clears the bean and the icon bitmap so a recycled view shows no stale image before it is
     * bound again.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mIvRiskIcon != null) {
            mIvRiskIcon.setImageBitmap(null);
        }
    }
}
