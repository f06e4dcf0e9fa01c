/*
 * A horizontal list row for a CardLeftIconRightTextBean, with an icon, title, text, an optional
 * button area and a corner flag. setData binds spacing, texts, icon, button visibility and the
 * flag, then sets a click listener. The listener forwards to CardClickUtils and re-checks the flag
 * with clickType 1, so TipsUtils can decide whether it still shows. Exposure is reported on attach
 * through the bean's onExposure when ReportCardUtils.isReport is false.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.TipsUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseLinearLayout;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class ListLeftIconRightText extends BaseLinearLayout {

    private View mClickLayout;
    private ImageView mIvIcon;
    private ImageView mIvFlag;
    private TextView mTvTitle;
    private TextView mTvText;
    private TextView mTvBtn;

    CardLeftIconRightTextBean mCardBean = null;
    private boolean exposure;// 卡片是否已上报曝光

    public ListLeftIconRightText(Context context) {
        super(context);
    }

    public ListLeftIconRightText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLeftIconRightText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View contentView) {
        // Orientation is set before the child views are looked up.
        setOrientation(HORIZONTAL);
        if (contentView != null) {
            mIvIcon = contentView.findViewById(R.id.iv_icon);
            mTvTitle = contentView.findViewById(com.smy.credit.R.id.tv_title);
            mTvText = contentView.findViewById(com.smy.credit.R.id.tv_text);
            mTvBtn = contentView.findViewById(R.id.tv_btn);
            mIvFlag = contentView.findViewById(R.id.iv_flag);
            mClickLayout = contentView.findViewById(R.id.click_layout);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_list_left_icon_right_text;
    }

    public void setData(CardLeftIconRightTextBean cardBean) {
        this.mCardBean = cardBean;
        bindView(mCardBean);
    }

    private void bindView(final CardLeftIconRightTextBean cardBean) {
        if (cardBean == null) {
            return;
        }
        int padding = DisplayUtils.dp2px(7);
        // The parent's params must be MarginLayoutParams for this cast. With params, the gap below
        // is a bottom margin of 3dp for the last card and 18dp otherwise. Without params, it goes
        // into bottom padding of 10 or 25dp, which is the same 7dp padding plus 3dp or 18dp.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (layoutParams != null) {
            setPadding(padding, padding, padding, padding);
            layoutParams.bottomMargin = DisplayUtils.dp2px(cardBean.isLastCard() ? 3 : 18);
            setLayoutParams(layoutParams);
        } else {
            setPadding(padding, padding, padding, DisplayUtils.dp2px(cardBean.isLastCard() ? 10 : 25));
        }

        // The background resource is set on each bind, along with the padding, so a reused row
        // always gets the same look.
        setBackgroundResource(R.drawable.yoyo_ripple_bg);
        if (mTvTitle != null) {
            mTvTitle.setText(cardBean.getTitle());
        }
        if (mTvText != null) {
            mTvText.setText(cardBean.getText());
        }
        if (mIvIcon != null) {
            ImageLoader.loadImage(getContext(), cardBean.getIcon(), mIvIcon, cardBean.getColumn());
        }
        if (mClickLayout != null) {
            // The button area shows only when the button text is non-empty; it also stays hidden
            // when the button view is absent.
            if (mTvBtn != null && !TextUtils.isEmpty(cardBean.getBtnText())) {
                mTvBtn.setText(cardBean.getBtnText());
                mClickLayout.setVisibility(VISIBLE);
            } else {
                mClickLayout.setVisibility(GONE);
            }
        }

        // Only called when the flag view exists, because updataTips uses mIvFlag without a null
        // check.
        if (mIvFlag != null) {
            updataTips(cardBean);
        }

        setOnClickListener(view -> {
            if (cardBean != null) {
                CardClickUtils.click(getContext(), cardBean);
                updataTips(cardBean, 1);
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ReportCardUtils.isReport(mCardBean)) {
            mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
        }
    }

    private void updataTips(CardLeftIconRightTextBean cardBean) {
        updataTips(cardBean, 0);

    }

    /**
     * Height is 14dp, or 15dp for a square image, with width kept to the aspect ratio. Example at
     * density 2 with a 40x20 flag: 28px high, 40*28/20 = 56px wide. Unlike GameCard, there is no
     * margin adjustment, and a click reloads the image too.
     */
    private void updataTips(CardLeftIconRightTextBean cardBean, int clickType) {
        if (isNeedShowTips(cardBean, clickType)) {
            // The flag is made visible before the URL is checked and hidden again below when there
            // is no URL.
            mIvFlag.setVisibility(VISIBLE);
            if (cardBean != null && cardBean.getFlagBg() != null && !TextUtils.isEmpty(cardBean.getFlagBg().getUrl())) {
                int width = cardBean.getFlagBg().getWidth();
                int height = cardBean.getFlagBg().getHeight();
                if (width > 0 && height > 0) {
                    int flagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 14);
                    if (width == height) {
                        flagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 15);
                    }
                    int flagWidth = width * flagHeight / height;
                    ViewGroup.LayoutParams layoutParams = mIvFlag.getLayoutParams();
                    layoutParams.width = flagWidth;
                    layoutParams.height = flagHeight;
                    mIvFlag.setLayoutParams(layoutParams);
                }
                Glide.with(getContext()).load(cardBean.getFlagBg().getUrl()).into(mIvFlag);
            } else {
                mIvFlag.setVisibility(GONE);
            }
        } else {
            mIvFlag.setVisibility(GONE);
        }
    }

    /**
     * Same key order as GameCard: card id when positive, else title + text, else position. The
     * "list_" prefix keeps these TipsUtils keys apart from GameCard's "icon_" keys. Returns false
     * without calling TipsUtils when the bean is null or isShowTips is false.
     */
    private boolean isNeedShowTips(CardLeftIconRightTextBean cardBean, int clickType) {
        boolean flag = false;
        if (cardBean != null && cardBean.isShowTips()) {
            String cardKey = "";
            if (cardBean.getCardId() > 0) {
                cardKey = cardKey + cardBean.getCardId();
            } else if (!TextUtils.isEmpty(cardBean.getTitle()) || !TextUtils.isEmpty(cardBean.getText())) {
                cardKey = cardBean.getTitle() + cardBean.getText();
            } else {
                cardKey = cardKey + cardBean.getPosition();
            }
            flag = TipsUtils.isNeedShowTips(cardBean, "list_" + cardKey + "_clickTimes", clickType);
        }
        return flag;
    }

    /**
     * Only the icon is cleared; the flag keeps its image until the next bind sets or hides it.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mIvIcon != null) {
            mIvIcon.setImageBitmap(null);
        }

    }
}
