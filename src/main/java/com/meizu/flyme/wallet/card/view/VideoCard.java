/*
 * Feed card showing a video entry. initView looks up the title, text, image, divider and tag
 * views. setData records an impression when the bean carries that data and then binds the views.
 * Attaching to a window sends the exposure report once per bean. onViewRecycled clears the bean
 * and the image so the view can be reused.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardBaiduVideoBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseRelativeLayout;
import com.obrinex.fraud.R;

public class VideoCard extends BaseRelativeLayout {
    private TextView mTvTitle;
    private TextView mTvText;
    private ImageView mIvImage;
    private View mLine;
    private TextView mTvHot;

    private CardBaiduVideoBean mCardBean;


    public VideoCard(Context context) {
        this(context, null);
    }

    public VideoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_video;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            setBackgroundResource(R.drawable.yoyo_ripple_bg);

            // The inflated content fills the width and sizes its height to fit the text and image.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // These ids come from other modules' R classes. A layout without them leaves the field
            // null, and binding skips null views.
            mTvTitle = (TextView) view.findViewById(com.vallaria.ad.R.id.title);
            mTvText = (TextView) view.findViewById(com.vallaria.ad.R.id.text);
            mIvImage = (ImageView) view.findViewById(com.smy.credit.R.id.iv_image);
            mLine = (View) view.findViewById(com.smy.credit.R.id.line);
            mTvHot = (TextView) view.findViewById(R.id.tv_hot);

        }
    }

    public void setData(CardBaiduVideoBean cardBaiduVideoBean) {
        mCardBean = cardBaiduVideoBean;
        // The impression is recorded on each setData call, before the views are bound.
        if (mCardBean.getBasicCPUData()!=null)mCardBean.getBasicCPUData().onImpression(this);
        bindView(cardBaiduVideoBean);
    }

    private void bindView(CardBaiduVideoBean cardBaiduVideoBean) {
        if (cardBaiduVideoBean != null) {
            if (mTvTitle != null) mTvTitle.setText(cardBaiduVideoBean.getTitle());
            if (mTvText != null) mTvText.setText(cardBaiduVideoBean.getText());
            if (mIvImage != null) {
                if (cardBaiduVideoBean.getImage() != null) {
                    mIvImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(getContext(), cardBaiduVideoBean.getImage(), mIvImage, 1, 3);
                } else {
                    mIvImage.setVisibility(View.GONE);
                }
            }
            if (mLine != null) {
                // INVISIBLE keeps the divider's space, so row height does not change when the
                // divider is hidden.
                mLine.setVisibility(cardBaiduVideoBean.isShowLine() ? View.VISIBLE : View.INVISIBLE);
            }
            if (mTvHot != null) {
                // The top flag takes precedence: when it is set, the tag shows the top text
                // regardless of isShowHotTips.
                if (cardBaiduVideoBean.isShowTop()) {
                    mTvHot.setText(R.string.feed_flag_top);
                    mTvHot.setVisibility(View.VISIBLE);
                } else {
                    mTvHot.setText(R.string.feed_flag_hot);
                    mTvHot.setVisibility(cardBaiduVideoBean.isShowHotTips() ? View.VISIBLE : View.GONE);
                }
            }
            // The listener is replaced on each bind and captures that call's bean.
            setOnClickListener(v -> CardClickUtils.click(getContext(), cardBaiduVideoBean, true, true, true));
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isReport gates the exposure, so re-attaching the same bean does not report it again.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    public void onViewRecycled() {
        mCardBean = null;
        // Drops the bitmap so the recycled view keeps no reference to the old image.
        if (mIvImage != null) mIvImage.setImageBitmap(null);
    }

}
