/*
 * Shows a feed item as a vertical block with a title, text and three images, plus a bottom line
 * and a top or hot badge. setData keeps the bean and binds it, and a click hands the bean to
 * CardClickUtils with three true flags. Attaching reports an exposure unless
 * ReportCardUtils.isReport returns true for the stored bean. onViewRecycled clears that bean and
 * all three bitmaps so a reused view starts empty.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class FeedThreeImageCard extends BaseLinearLayout {
    /**
     * Declared as CardFeedBean, but setData stores a CardThreeImageFeedBean in it. The exposure
     * report reads the bean through this type.
     */
    private CardFeedBean mCardBean;
    private TextView mTvTitle;
    private TextView mTvText;
    private ImageView mIvImage1;
    private ImageView mIvImage2;
    private ImageView mIvImage3;
    private View mLine;
    private TextView mTvHot;

    public FeedThreeImageCard(Context context) {
        this(context, null);
    }

    public FeedThreeImageCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_three_image_feed;
    }

    @Override
    protected void initView(View mView) {
        if (mView != null) {
            this.setOrientation(VERTICAL);
            // The container gets 7 dp padding on each side and none at the top or bottom.
            int margin = (int) DisplayUtils.dp2px(7f);
            this.setPadding(margin, 0, margin, 0);
            setBackgroundResource(R.drawable.yoyo_ripple_bg);

            mTvTitle = mView.findViewById(com.vallaria.ad.R.id.title);
            mTvText = mView.findViewById(com.vallaria.ad.R.id.text);
            mIvImage1 = mView.findViewById(R.id.iv_image1);
            mIvImage2 = mView.findViewById(R.id.iv_image2);
            mIvImage3 = mView.findViewById(R.id.iv_image3);
            mLine = mView.findViewById(com.smy.credit.R.id.line);
            mTvHot = mView.findViewById(R.id.tv_hot);
        }
    }

    public void setData(CardThreeImageFeedBean bean) {
        this.mCardBean = bean;
        bindView(bean);
    }

    private void bindView(CardThreeImageFeedBean bean) {
        if (bean != null) {
            if (mTvTitle != null) {
                mTvTitle.setText(bean.getTitle());
            }
            if (mTvText != null) {
                mTvText.setText(bean.getText());
            }
            // Each of the three slots is loaded with no visibility change and none is hidden, so
            // the slots keep their places whatever the bean supplies.
            if (mIvImage1 != null) {
                ImageLoader.loadImage(getContext(), bean.getImage(), mIvImage1, 3, 3);
            }
            if (mIvImage2 != null) {
                ImageLoader.loadImage(getContext(), bean.getImage2(), mIvImage2, 3, 3);
            }
            if (mIvImage3 != null) {
                ImageLoader.loadImage(getContext(), bean.getImage3(), mIvImage3, 3, 3);
            }
            if (mLine != null) {
                // INVISIBLE keeps the line's space, so the block height does not change with
                // isShowLine.
                mLine.setVisibility(bean.isShowLine() ? VISIBLE : INVISIBLE);
            }
            if (mTvHot != null) {
                // The top badge takes priority. A non-top item shows the hot text only when
                // isShowHotTips is true.
                if (bean.isShowTop()) {
                    mTvHot.setText(R.string.feed_flag_top);
                    mTvHot.setVisibility(VISIBLE);
                } else {
                    mTvHot.setText(R.string.feed_flag_hot);
                    mTvHot.setVisibility(bean.isShowHotTips() ? VISIBLE : GONE);
                }
            }
            // The listener is replaced on each bind, so a click always acts on the latest bean.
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
        // The report is sent under the shared other-card exposure event name and is keyed by the
        // bean's card type.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * All three bitmaps are cleared, not just the first, so no slot shows a picture from the
     * previous item.
     */
    public void onViewRecycled() {
        mCardBean = null;

        if (mIvImage1 != null) {
            mIvImage1.setImageBitmap(null);
        }

        if (mIvImage2 != null) {
            mIvImage2.setImageBitmap(null);
        }

        if (mIvImage3 != null) {
            mIvImage3.setImageBitmap(null);
        }
    }


}
