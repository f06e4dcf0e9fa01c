/*
 * Shows one feed item in a 100 dp high row holding a title, text, an optional image, a bottom line
 * and a top or hot badge. setData keeps the bean and binds it, and a click goes to CardClickUtils
 * with three true flags. Attaching reports an exposure unless ReportCardUtils.isReport returns
 * true for the bean. onViewRecycled clears the bean and the image for reuse.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseRelativeLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class FeedCard extends BaseRelativeLayout {
    private CardFeedBean mCardBean;
    private TextView mTvTitle;
    private TextView mTvText;
    private ImageView mIvImage;
    private View mLine;
    private TextView mTvHot;

    public FeedCard(Context context) {
        this(context, null);
    }

    public FeedCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed;
    }

    @Override
    protected void initView(View mView) {
        if (mView != null) {

            setBackgroundResource(R.drawable.yoyo_ripple_bg);


            // -1 is MATCH_PARENT, so the row is full width with a fixed 100 dp height whatever the
            // text length.
            mView.setLayoutParams(new RelativeLayout.LayoutParams(-1, (int) DisplayUtils.dp2px(100f)));

            // The title, text, image and line ids come from other modules' R classes. The layout
            // must define them; otherwise the fields stay null and binding skips them.
            mTvTitle = mView.findViewById(com.vallaria.ad.R.id.title);
            mTvText = mView.findViewById(com.vallaria.ad.R.id.text);
            mIvImage = mView.findViewById(com.smy.credit.R.id.iv_image);
            mLine = mView.findViewById(com.smy.credit.R.id.line);
            mTvHot = mView.findViewById(R.id.tv_hot);
        }
    }

    public void setData(CardFeedBean bean) {
        this.mCardBean = bean;
        bindView(bean);
    }

    private void bindView(CardFeedBean bean) {
        if (bean != null) {
            if (mTvTitle != null) {
                mTvTitle.setText(bean.getTitle());
            }
            if (mTvText != null) {
                mTvText.setText(bean.getText());
            }
            if (mIvImage != null) {
                // With no image the view is hidden with GONE, so it takes no space in the row.
                if (bean.getImage() != null) {
                    mIvImage.setVisibility(VISIBLE);
                    ImageLoader.loadImage(getContext(), bean.getImage(), mIvImage, 3, 3);
                } else {
                    mIvImage.setVisibility(GONE);
                }
            }
            if (mLine != null) {
                // INVISIBLE, not GONE, keeps the line's space, so the row looks the same size with
                // or without it.
                mLine.setVisibility(bean.isShowLine() ? VISIBLE : INVISIBLE);
            }
            if (mTvHot != null) {
                // The top badge takes priority over the hot badge. A top item always shows the top
                // text; otherwise the hot text shows only when isShowHotTips is true.
                if (bean.isShowTop()) {
                    mTvHot.setText(R.string.feed_flag_top);
                    mTvHot.setVisibility(VISIBLE);
                } else {
                    mTvHot.setText(R.string.feed_flag_hot);
                    mTvHot.setVisibility(bean.isShowHotTips() ? VISIBLE : GONE);
                }
            }
            setOnClickListener((v) -> {
                if (bean != null) {
                    CardClickUtils.click(getContext(), bean, true, true, true);
                }
            });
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
     * Clearing the bean and the bitmap stops a reused row from showing the old picture or
     * reporting the old item before setData runs.
     */
    public void onViewRecycled() {
        mCardBean = null;

        if (mIvImage != null) {
            mIvImage.setImageBitmap(null);
        }
    }
}
