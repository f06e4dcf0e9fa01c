/*
 * Feed card for an ad that has a normal layout and a video layout in the same view. setData
 * records an impression, picks one layout by the bean's video flag, and binds the shared fields
 * into that layout's views. Taps go to the ad data's click handler and report a click event, and
 * each attach reports a show event. setData has to run before the card is attached, because
 * onAttachedToWindow reads the stored bean.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardBaiduAdBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.widget.base.BaseRelativeLayout;
import com.obrinex.fraud.R;

/**
 * 百度广告卡片
 */
public class BaiduAdCard extends BaseRelativeLayout{
    private CardBaiduAdBean mCardBean;
    private TextView mTvTitle;
    private TextView mTvText;
    private ImageView mIvImage;
    private View mLine;
    private TextView mTvHot;
    private TextView mTvVideoTitle;
    private TextView mTvVideoText;
    private ImageView mIvVideoImage;
    private View mVideoLine;
    private TextView mTvVideoHot;
    private LinearLayout videoAdView;
    private RelativeLayout normalAdView;

    public BaiduAdCard(Context context) {
        this(context, null);
    }

    public BaiduAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view == null) {
            return;
        }
        setBackgroundResource(R.drawable.yoyo_ripple_bg);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both layout variants are looked up once; setData toggles which one is visible.
        normalAdView = view.findViewById(R.id.normal_ad);
        // Some ids come from other R classes; bindView null-checks each view, so a view not found
        // here simply skips that field.
        mTvTitle = view.findViewById(com.vallaria.ad.R.id.title);
        mTvText = view.findViewById(com.vallaria.ad.R.id.text);
        mIvImage = view.findViewById(com.smy.credit.R.id.iv_image);
        mLine = view.findViewById(com.smy.credit.R.id.line);
        mTvHot = view.findViewById(R.id.tv_hot);

        videoAdView = view.findViewById(R.id.video_ad);
        mTvVideoTitle = view.findViewById(R.id.video_title);
        mTvVideoText = view.findViewById(R.id.video_text);
        mIvVideoImage = view.findViewById(R.id.iv_video_image);
        mVideoLine = view.findViewById(R.id.video_line);
        mTvVideoHot = view.findViewById(R.id.tv_video_hot);
    }

    public void setData(CardBaiduAdBean cardBean) {
        mCardBean = cardBean;
        //上报广告展示
        if(cardBean.getBasicCPUData() != null){
            cardBean.getBasicCPUData().onImpression(this);
        }
        if(mCardBean.isVideoChannel()){
            normalAdView.setVisibility(GONE);
            videoAdView.setVisibility(VISIBLE);
            bindView(cardBean, mTvVideoTitle, mTvVideoText, mIvVideoImage, mVideoLine, mTvVideoHot);
        }else{
            normalAdView.setVisibility(VISIBLE);
            videoAdView.setVisibility(GONE);
            bindView(cardBean, mTvTitle, mTvText, mIvImage, mLine, mTvHot);
        }
    }

    /**
     * Parameter names shadow the fields, so this binds whichever set of views the caller passes,
     * video or normal.
     */
    private void bindView(final CardBaiduAdBean cardBean, TextView mTvTitle, TextView mTvText, ImageView mIvImage, View mLine, TextView mTvHot){
        if (cardBean == null) {
            return;
        }
        if (mTvTitle != null) {
            mTvTitle.setText(cardBean.getTitle());
        }
        if (mTvText != null) {
            mTvText.setText(cardBean.getText());
        }
        if (mIvImage != null) {
            if (cardBean.getImage() != null) {
                mIvImage.setVisibility(View.VISIBLE);
                // The image view is hidden when there is no image, so the layout collapses around
                // the text.
                ImageLoader.loadImage(getContext(), cardBean.getImage(), mIvImage, 1, 3);
            } else {
                mIvImage.setVisibility(View.GONE);
            }
        }
        if (mLine != null) {
            // INVISIBLE rather than GONE keeps the divider's space, so the card height does not
            // change.
            mLine.setVisibility(cardBean.isShowLine() ? VISIBLE : INVISIBLE);
        }
        if (mTvHot != null) {
            // The top flag wins and shows the top label regardless of hot tips; otherwise the hot
            // label shows only when hot tips are enabled.
            if (cardBean.isShowTop()) {
                mTvHot.setText(R.string.feed_flag_top);
                mTvHot.setVisibility(VISIBLE);
            } else {
                mTvHot.setText(R.string.feed_flag_hot);
                mTvHot.setVisibility(cardBean.isShowHotTips() ? VISIBLE : GONE);
            }
        }
        //设置监听
        setOnClickListener(v -> {
            // Taps do nothing without ad data; the click event is reported after the ad has
            // handled the click.
            if (cardBean.getBasicCPUData() != null) {
                cardBean.getBasicCPUData().handleClick(v);
                mCardBean.onExposure("mz_report_information_page_ad_click", mCardBean.getCardType());
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reports a show event on every attach, so re-attaching the same card reports again.
        mCardBean.onExposure("mz_report_information_page_ad_show", mCardBean.getCardType());
    }

    public void onViewRecycled() {
        // Only the normal-layout image is cleared here; the video image keeps its bitmap.
        mCardBean = null;
        if(mIvImage != null){
            mIvImage.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_baidu_ad;
    }
}
