/*
 * Shows one feed item as a single-image card. The base class inflates card_feed and hands the root
 * to initView, which caches the title, text, image, divider and flag views. setData stores the
 * bean, records an impression on its ad data if there is any, and then fills the views through
 * bindView. onAttachedToWindow reports exposure for the bean stored by setData. onViewRecycled
 * drops that bean and the image bitmap, so a recycled card does not keep the previous picture.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardBaiduFeedBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseRelativeLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

/**
 * 百度单大图样式
 */
public class BaiduFeedCard extends BaseRelativeLayout {

    private TextView mTvTitle,mTvText,mTvHot;
    private ImageView mIvImage;
    private View mLine;
    /**
     * Bean from the last setData call. onAttachedToWindow reads it for exposure reporting, and
     * onViewRecycled sets it back to null.
     */
    private CardBaiduFeedBean mCardBean;

    public BaiduFeedCard(Context context) {
        this(context, null);
    }

    public BaiduFeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        // If the inflated view is null, every view field stays null and bindView skips each one.
        if (view != null) {
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            // Forces the inflated content to full width and a fixed 100 dp height, so every card
            // of this type has the same height whatever the layout file says.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(100)));
            // The ids come from several R classes. A lookup that finds nothing leaves its field
            // null, and bindView checks each field before use.
            mTvTitle = (TextView) view.findViewById(com.vallaria.ad.R.id.title);
            mTvText = (TextView) view.findViewById(com.vallaria.ad.R.id.text);
            mIvImage = (ImageView) view.findViewById(com.smy.credit.R.id.iv_image);
            mLine = view.findViewById(com.smy.credit.R.id.line);
            mTvHot = (TextView) view.findViewById(R.id.tv_hot);
        }
    }
    public void setData(CardBaiduFeedBean bean) {
        mCardBean = bean;
        // The bean must be non-null here because it is dereferenced before bindView's null check.
        // The impression is recorded before any view is filled.
        if(mCardBean.getBasicCPUData() != null) {
            mCardBean.getBasicCPUData().onImpression(this);
        }
        bindView(mCardBean);
    }

    private void bindView(CardBaiduFeedBean data){
        if (data != null) {
            if (mTvTitle != null) {
                mTvTitle.setText(data.getTitle());
            }
            if(mTvText != null){
                mTvText.setText(data.getText());
            }
            if (mIvImage != null) {
                // A null image hides the view with GONE so the text can take its space. Otherwise
                // the image is shown and loaded with the same radius value, 3, passed for both
                // radius arguments.
                if(data.getImage() != null){
                    mIvImage.setVisibility(VISIBLE);
                    int radiusDp = 3;
                    ImageLoader.loadImage(getContext(),
                            data.getImage(),
                            mIvImage,
                            radiusDp,
                            radiusDp);
                }else{
                    mIvImage.setVisibility(GONE);
                }
            }
            if(mLine != null){
                // INVISIBLE rather than GONE keeps the divider's space, so the card's height is
                // the same with or without the line.
                mLine.setVisibility(data.isShowLine()?VISIBLE:View.INVISIBLE);
            }
            if(mTvHot != null){
                // The top flag wins over the hot flag. When isShowTop is true, the label shows the
                // top string and is always visible. Otherwise it shows the hot string, and only
                // when isShowHotTips is true.
                if(data.isShowTop()){
                    mTvHot.setText(R.string.feed_flag_top);
                    mTvHot.setVisibility(VISIBLE);
                }else {
                    mTvHot.setText(R.string.feed_flag_hot);
                    mTvHot.setVisibility(data.isShowHotTips()?VISIBLE:GONE);
                }
            }
            // Each bind replaces the listener, and the lambda captures this bind's bean, so a
            // click after rebinding acts on the newest data.
            setOnClickListener(v -> {
                CardClickUtils.click(getContext(), data,true,true,true);
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach. isReport filters out beans that should not be reported again, and
        // the bean's own card type is passed with the event name.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    public void onViewRecycled() {
        mCardBean = null;
        if(mIvImage != null){
            mIvImage.setImageBitmap(null);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.card_feed;
    }

}
