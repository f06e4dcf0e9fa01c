/*
 * Grid cell card for a CardLeftTextRightIconBean that sets its own padding from its position in
 * the grid. When title or text is present it shows them with a small icon on a gray background;
 * when both are empty it shows a single image with no background. Clicks go to CardClickUtils, and
 * exposure is reported on attach through the bean's onExposure when ReportCardUtils.isReport is
 * false.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class LeftTextRightIconCard extends BaseLinearLayout {

    private View mRootView;
    private ImageView mIvIcon;
    private ImageView mIvImage;
    private TextView mTvTitle;
    private TextView mTvText;

    CardLeftTextRightIconBean mCardBean = null;
    private boolean exposure;// 卡片是否已上报曝光

    public LeftTextRightIconCard(Context context) {
        this(context, null);
    }

    public LeftTextRightIconCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View contentView) {
        if (contentView != null) {
            mRootView = contentView.findViewById(R.id.l_text_r_icon_layout);
            // Replaces this view's own layout params with full width and wrapped height, and
            // centers its content.
            setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            mIvIcon = (ImageView) contentView.findViewById(com.vallaria.ad.R.id.icon);
            mTvTitle = (TextView) contentView.findViewById(com.vallaria.ad.R.id.title);
            mTvText = (TextView) contentView.findViewById(com.vallaria.ad.R.id.text);
            mIvImage = (ImageView) contentView.findViewById(com.smy.credit.R.id.iv_image);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_left_text_right_icon;
    }

    public void setData(CardLeftTextRightIconBean cardBean) {
        this.mCardBean = cardBean;
        bindView(mCardBean);
    }

    private void bindView(final CardLeftTextRightIconBean cardBean) {
        if (cardBean == null) {
            return;
        }
        int topPadding = DisplayUtils.dp2px(InitApp.getAppContext(), 6);
        int bottomPadding = DisplayUtils.dp2px(InitApp.getAppContext(), 6);
        int rightPadding = DisplayUtils.dp2px(InitApp.getAppContext(), 7);
        int leftPadding = DisplayUtils.dp2px(InitApp.getAppContext(), 6);
        // Even list positions get 7dp on the left and 6dp on the right; odd positions get the
        // reverse.
        if (cardBean.getListPosition() % 2 == 0) {
            rightPadding = leftPadding;
            leftPadding = DisplayUtils.dp2px(InitApp.getAppContext(), 7);
        }

        // The first row, where position is below the column count, has no top padding.
        if (cardBean.getListPosition() < cardBean.getColumn()) {
            topPadding = 0;
        }
        // Item count is rounded up to a whole number of rows to find the last row. Example: 5
        // items in 2 columns gives (2 + 1) * 2 = 6, so positions 4 and up get 10dp bottom padding.
        // getColumn() must be non-zero here, since it is a divisor.
        int size = cardBean.getItemSize();
        if (cardBean.getItemSize() % cardBean.getColumn() != 0) {
            size = (cardBean.getItemSize() / cardBean.getColumn() + 1) * cardBean.getColumn();
        }
        if (cardBean.getListPosition() >= size - cardBean.getColumn()) {
            bottomPadding = DisplayUtils.dp2px(InitApp.getAppContext(), 10);
        }
        setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

        // Image-only mode: texts and the small icon are cleared so a reused view shows nothing
        // from its previous card.
        if (TextUtils.isEmpty(cardBean.getTitle()) && TextUtils.isEmpty(cardBean.getText())) {
            if (mTvTitle != null) {
                mTvTitle.setText(null);
            }
            if (mTvText != null) {
                mTvText.setText(null);
            }
            if (mIvIcon != null) {
                mIvIcon.setImageBitmap(null);
            }
            if (mIvImage != null && cardBean.getIcon() != null && !TextUtils.isEmpty(cardBean.getIcon().getUrl())) {
                mIvImage.setVisibility(VISIBLE);
                ImageLoader.loadImage(getContext(), cardBean.getIcon(), mIvImage, 2, 5);
                if (mRootView != null) {
                    // The background is removed only when the image is shown; the text branch
                    // below puts the gray background back.
                    mRootView.setBackground(null);
                }
            } else if (mIvImage != null) {
                mIvImage.setVisibility(GONE);
            }
        } else {
            // The gray background is set again on every text bind because image mode may have
            // removed it on this same reused view.
            if (mRootView != null) {
                mRootView.setBackgroundResource(R.drawable.card_gray_bg);
            }
            if (mIvImage != null) {
                mIvImage.setVisibility(GONE);
            }
            if (mTvTitle != null) {
                mTvTitle.setText(cardBean.getTitle());
            }
            if (mTvText != null) {
                mTvText.setText(cardBean.getText());
            }
            if (mIvIcon != null) {
                ImageLoader.loadImage(getContext(), cardBean.getIcon(), mIvIcon, 5, 5);
            }
        }

        setOnClickListener(view -> {
            if (cardBean != null) {
                CardClickUtils.click(getContext(), cardBean);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A bean must already be bound when isReport returns false, since onExposure is called on
        // it.
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    /**
     * Drops the bean and clears both images; texts and padding stay until the next bind.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mIvIcon != null) {
            mIvIcon.setImageBitmap(null);
        }
        if (mIvImage != null) {
            mIvImage.setImageBitmap(null);
        }
    }
}
