/*
 * Renders one settings row, 46dp high at full width, from a CardSettingItemBean: title, icon,
 * trailing text, divider, arrow, red dot and an optional flag image. setData stores the bean and
 * runs bindView, which fills each view only when it was found and then sets or clears the click
 * listener. A per-item counter key decides through TipsUtils whether the flag shows; a bind checks
 * it with zero clicks and a click checks it again with one. The stored bean drives the exposure
 * report on attach and is cleared in onViewRecycled along with the images.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.TipsUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseConstraintLayout;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.smy.credit.R;

public class SettingItemCard extends BaseConstraintLayout {

    private TextView mTvTitle;
    private ImageView mIvIcon;
    private ImageView mIvTips;
    private ImageView mIvRedDot;
    private TextView mTvText;
    private View mLine;
    private View mIvArrow;
    private CardSettingItemBean mCardBean;

    public SettingItemCard(Context context) {
        this(context, null);
    }

    public SettingItemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return com.obrinex.fraud.R.layout.card_setting_item;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(view.getContext(), 46));
            view.setLayoutParams(layoutParams);
            mTvTitle = view.findViewById(R.id.tv_title);
            mIvIcon = view.findViewById(com.obrinex.fraud.R.id.iv_icon);
            mIvTips = view.findViewById(com.obrinex.fraud.R.id.iv_tips);
            mTvText = view.findViewById(R.id.tv_text);
            mLine = view.findViewById(R.id.line);
            mIvArrow = view.findViewById(R.id.iv_arrow);
            mIvRedDot = view.findViewById(com.obrinex.fraud.R.id.iv_red_dot);
        }
    }

    public void setData(CardSettingItemBean cardBean) {
        mCardBean = cardBean;
        bindView(cardBean);
    }

    private void bindView(CardSettingItemBean cardBean) {
        if (cardBean != null) {
            if (mTvTitle != null) {
                mTvTitle.setText(cardBean.getTitle());
            }

            if (mIvIcon != null) {
                // A local resource id wins over the image URL. With neither, the icon keeps
                // whatever it showed before.
                if (cardBean.getIconRes() != 0) {
                    mIvIcon.setImageResource(cardBean.getIconRes());
                } else if (cardBean.getImage() != null) {
                    ImageLoader.loadImage(getContext(), cardBean.getImage(), mIvIcon, cardBean.getColumn(), 0,
                            Priority.IMMEDIATE, com.obrinex.fraud.R.drawable.ic_defalut_image_small);
                }
            }

            if (mTvText != null) {
                mTvText.setText(cardBean.getText());
            }

            if (mLine != null) {
                // INVISIBLE keeps the divider's and arrow's space in the row, while the red dot
                // below uses GONE and frees its space.
                mLine.setVisibility(cardBean.isShowLine() ? View.VISIBLE : View.INVISIBLE);
            }

            if (mIvArrow != null) {
                mIvArrow.setVisibility(cardBean.isShowArrow() ? View.VISIBLE : View.INVISIBLE);
            }

            if (mIvRedDot != null) {
                mIvRedDot.setVisibility(cardBean.isShowRedDot() ? View.VISIBLE : View.GONE);
            }

            // The listener is only set when there is a URL or an intent. Otherwise any listener from
            // an earlier bind is removed.
            if (!TextUtils.isEmpty(cardBean.getClickUrl()) || cardBean.getIntent() != null) {
                // After the click is handled, the tips are checked again with clickTimes 1 rather
                // than 0, so TipsUtils sees a click instead of a bind.
                setOnClickListener(v -> {
                    CardClickUtils.click(getContext(), cardBean);
                    updataTips(cardBean, 1);
                });
            } else {
                setOnClickListener(null);
            }

            updataTips(cardBean);
        }
    }

    private void updataTips(CardSettingItemBean cardBean) {
        updataTips(cardBean, 0);
    }

    private void updataTips(CardSettingItemBean cardBean, int clickTimes) {
        // The counter key prefers the card id, then the title's hashCode, then the position. For
        // example, card id 7 gives settings_7_clickTimes; with an id of 0 or less and a non-empty
        // title, the title's hashCode takes its place.
        String keyPart = "";
        if(cardBean.getCardId()>0){
            keyPart = cardBean.getCardId()+"";
        }else{
            if(!TextUtils.isEmpty(cardBean.getTitle())){
                keyPart = cardBean.getTitle().hashCode()+"";
            }else{
                keyPart = cardBean.getPosition()+"";
            }
        }
        if (TipsUtils.isNeedShowTips(cardBean, "settings_"+keyPart+"_clickTimes", clickTimes)) {
            mIvTips.setVisibility(View.VISIBLE);
            if (cardBean != null && cardBean.getFlagBg() != null && !TextUtils.isEmpty(cardBean.getFlagBg().getUrl())) {
                int width = cardBean.getFlagBg().getWidth();
                int height = cardBean.getFlagBg().getHeight();

                // Without a positive width and height, the flag stays visible but gets no new size
                // or image.
                if (width > 0 && height > 0) {
                    int defaultFlagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 13);
                    // The flag is scaled to a 13dp height, keeping the source aspect ratio. With a
                    // 60 by 20 source and 13dp at 39px, the width is 60 * 39 / 20 = 117px; integer
                    // division rounds down.
                    int flagWidth = width * defaultFlagHeight / height;
                    ViewGroup.LayoutParams layoutParams = mIvTips.getLayoutParams();
                    layoutParams.width = flagWidth;
                    layoutParams.height = defaultFlagHeight;
                    mIvTips.setLayoutParams(layoutParams);
                    Glide.with(getContext()).load(cardBean.getFlagBg().getUrl()).into(mIvTips);
                }
            } else {
                // A flag with no URL is hidden even when TipsUtils asks for it to be shown.
                mIvTips.setVisibility(View.GONE);
            }
        } else {
            mIvTips.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exposure is reported only when ReportCardUtils.isReport returns false for the stored
        // bean, and only for rows that show an arrow.
        if (!ReportCardUtils.isReport(mCardBean)) {
            if(mCardBean.isShowArrow()) {
                mCardBean.onExposure("mz_report_other_card_exposure", mCardBean.getCardType());
            }
        }
    }

    public void onViewRecycled() {
        // Drops the bean and clears the three image views, so a recycled row holds no images from
        // its previous item.
        mCardBean = null;
        if (mIvIcon != null) {
            mIvIcon.setImageBitmap(null);
        }

        if (mIvRedDot != null) {
            mIvRedDot.setImageBitmap(null);
        }

        if (mIvTips != null) {
            mIvTips.setImageBitmap(null);
        }
    }
}
