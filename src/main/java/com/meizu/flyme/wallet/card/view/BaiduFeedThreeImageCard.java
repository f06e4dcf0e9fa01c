/*
 * Shows a feed item with a title, a text line and three images, arranged in a vertical
 * LinearLayout with 7 dp side padding. initView caches the views from card_three_image_feed.
 * setData records an impression on the bean's ad data if there is any and then binds the views.
 * onAttachedToWindow reports exposure for the stored bean. onViewRecycled clears the bean and all
 * three bitmaps.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardBaiduThreeImgFeedBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

/**
 * 百度三图信息流
 */
public class BaiduFeedThreeImageCard extends BaseLinearLayout {

    private TextView mTvTitle,mTvText,mTvHot;
    private ImageView mIvImage1,mIvImage2,mIvImage3;
    private View mLine;

    /**
     * Set by setData, read by onAttachedToWindow, and set to null by onViewRecycled.
     */
    private CardBaiduThreeImgFeedBean mCardBean;

    public BaiduFeedThreeImageCard(Context context) {
        this(context, null);
    }

    public BaiduFeedThreeImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            // Orientation, padding and background are applied here, when the layout is inflated,
            // rather than from XML attributes on this view.
            setOrientation(VERTICAL);
            int padding = DisplayUtils.dp2px(7);
            setPadding(padding, 0, padding, 0);
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            mTvTitle = (TextView) view.findViewById(com.vallaria.ad.R.id.title);
            mTvText = (TextView) view.findViewById(com.vallaria.ad.R.id.text);

            mIvImage1 = (ImageView) view.findViewById(R.id.iv_image1);
            mIvImage2 = (ImageView) view.findViewById(R.id.iv_image2);
            mIvImage3 = (ImageView) view.findViewById(R.id.iv_image3);

            mLine = view.findViewById(com.smy.credit.R.id.line);

            mTvHot = (TextView) view.findViewById(R.id.tv_hot);
        }
    }


    public void setData(CardBaiduThreeImgFeedBean bean) {
        mCardBean = bean;
        // The bean must be non-null, since it is dereferenced before bindView checks it. The
        // impression is recorded before binding.
        if(mCardBean.getBasicCPUData() != null){
            mCardBean.getBasicCPUData().onImpression(this);
        }
        bindView(mCardBean);
    }

    private void bindView(CardBaiduThreeImgFeedBean data){
        if (data != null) {
            if (mTvTitle != null) {
                mTvTitle.setText(data.getTitle());
            }
            if(mTvText != null){
                mTvText.setText(data.getText());
            }
            // Unlike the single-image card, none of the three images is hidden. Each one is loaded
            // with whatever getImage, getImage2 or getImage3 returns, and the radius value 3 is
            // passed twice.
            if (mIvImage1 != null) {
                    int radiusDp = 3;
                    ImageLoader.loadImage(getContext(),
                            data.getImage(),
                            mIvImage1,
                            radiusDp,
                            radiusDp
                    );
            }

            if (mIvImage2 != null) {
                    int radiusDp = 3;
                    ImageLoader.loadImage(getContext(),
                            data.getImage2(),
                            mIvImage2,
                            radiusDp,
                            radiusDp
                    );
            }
            if (mIvImage3 != null) {
                    int radiusDp = 3;
                    ImageLoader.loadImage(getContext(),
                            data.getImage3(),
                            mIvImage3,
                            radiusDp,
                            radiusDp
                    );
            }
            if(mLine != null){
                // INVISIBLE keeps the divider's space, so row height does not change with
                // isShowLine.
                mLine.setVisibility(data.isShowLine()?VISIBLE:View.INVISIBLE);
            }
            if(mTvHot != null){
                // The top label is always visible and takes precedence. Without it, the hot label
                // appears only when isShowHotTips is true.
                if(data.isShowTop()){
                    mTvHot.setText(R.string.feed_flag_top);
                    mTvHot.setVisibility(VISIBLE);
                }else {
                    mTvHot.setText(R.string.feed_flag_hot);
                    mTvHot.setVisibility(data.isShowHotTips()?VISIBLE:GONE);
                }
            }
            // The listener is rebound on every bind with the current bean, so clicks always refer
            // to the latest data.
            setOnClickListener(v -> {
                CardClickUtils.click(getContext(), data,true,true,true);
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is attempted on each attach. ReportCardUtils.isReport decides whether the
        // stored bean should be skipped.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * Clears all three images so a reused card does not show the previous item's pictures while
     * new ones load.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if(mIvImage1 != null){
            mIvImage1.setImageBitmap(null);
        }
        if(mIvImage2 != null){
            mIvImage2.setImageBitmap(null);
        }
        if(mIvImage3 != null){
            mIvImage3.setImageBitmap(null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_three_image_feed;
    }

}
