/*
 * Shows one CardGameBean as a card with an icon, up to two text lines and an optional corner flag
 * image. setData stores the bean in mCardBean and binds it. Binding sets texts and colors, loads
 * the icon through ImageLoader, decides the flag in updataTips and sets a click listener. The
 * listener forwards to CardClickUtils and re-checks the flag with clickType 1. Flag visibility is
 * also driven by an RxBus channel named "card_id_" plus the card id: it is subscribed on bind and
 * attach and disposed on detach, and updataTips posts false on it when it hides a visible flag.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.util.TipsUtils;
import com.meizu.flyme.wallet.card.widget.base.BaseRelativeLayout;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.vallaria.ad.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 适用于游戏类的icon+文字列表
 */
public class GameCard extends BaseRelativeLayout {

    private final String TAG = getClass().getSimpleName();

    private ImageView mIvIcon;
    private ImageView mIvFlag;
    private TextView mTvText1;
    private TextView mTvText2;
    /**
     * Text size in dip for text1, applied only when greater than 0, so the default 0 keeps the
     * layout's size; bindView reads it, so it must be set before setData.
     */
    private int text1Size;

    private CardGameBean mCardBean;
    private boolean exposure;//卡片是否已上报曝光

    /**
     * RxBus subscription state, set together in registerObservable and cleared together in
     * unregisterObservable; mObservableKey records which channel mObservable was registered on.
     */
    private Observable<Boolean> mObservable;
    private Disposable mDisposable;
    private String mObservableKey;
    /**
     * Result of the last isNeedShowTips call, read by the click listener and by the exposure
     * report in onAttachedToWindow.
     */
    private boolean hasTip = false;

    public GameCard(Context context) {
        super(context);
    }

    public GameCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View contentView) {
        if (contentView != null) {
            contentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mIvIcon = (ImageView) contentView.findViewById(R.id.icon);
            mIvFlag = (ImageView) contentView.findViewById(com.obrinex.fraud.R.id.iv_flag);
            mTvText1 = (TextView) contentView.findViewById(com.smy.credit.R.id.text1);
            mTvText2 = (TextView) contentView.findViewById(R.id.text2);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.obrinex.fraud.R.layout.card_game;
    }

    /**
     * A null bean is stored but binds nothing, so the views keep their previous content.
     */
    public void setData(CardGameBean cardBean) {
        this.mCardBean = cardBean;
        bindView(mCardBean);
    }

    private void bindView(final CardGameBean cardBean) {
        if (cardBean == null) {
            return;
        }
        // updataTips runs first so hasTip reflects this bean before the listener and the exposure
        // report read it; registerObservable then follows mCardBean, which setData has already
        // replaced, to the new card id.
        updataTips(cardBean);

        registerObservable();
        if (!TextUtils.isEmpty(cardBean.getText1())) {
            if (text1Size > 0) {
                mTvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text1Size);
            }
            mTvText1.setText(cardBean.getText1());
            mTvText1.setVisibility(VISIBLE);
        } else {
            mTvText1.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(cardBean.getText1Color())) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse; the
            // exception is swallowed and the text keeps its current color, as it does when the
            // color string is empty.
            try {
                int text1Color = Color.parseColor(cardBean.getText1Color());
                mTvText1.setTextColor(text1Color);
            } catch (Exception e) {
            }
        }

        if (!TextUtils.isEmpty(cardBean.getText2())) {
            mTvText2.setText(cardBean.getText2());
            mTvText2.setVisibility(VISIBLE);
        } else {
            mTvText2.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(cardBean.getText2Color())) {
            try {
                int text2Color = Color.parseColor(cardBean.getText2Color());
                mTvText2.setTextColor(text2Color);
            } catch (Exception e) {
            }
        }

        if (mIvIcon != null) {
            // Clearing the bitmap first keeps a reused view from showing the previous card's icon
            // while the new image loads.
            mIvIcon.setImageBitmap(null);
            mIvIcon.setVisibility(VISIBLE);
            ImageLoader.loadImage(getContext(), cardBean.getIcon(), mIvIcon, cardBean.getColumn(), 12, Priority.IMMEDIATE, com.obrinex.fraud.R.drawable.ic_defalut_image_small);
        }

        // hasTip is copied onto the bean so CardClickUtils sees whether the flag was showing.
        // updataTips then passes clickType 1 to TipsUtils under the same key, which may now return
        // false and hide the flag.
        setOnClickListener(view -> {
            if (cardBean != null) {
                cardBean.setShowTips(hasTip);
                CardClickUtils.click(getContext(), cardBean);
                updataTips(cardBean, 1);
            }
        });
    }

    private void updataTips(CardGameBean cardBean) {
        updataTips(cardBean, 0);
    }

    /**
     * clickType 0 means a bind and 1 a click. The flag shows only when isNeedShowTips is true and
     * flagBg has a non-empty URL; a missing bean or flag view only logs.
     */
    private void updataTips(CardGameBean cardBean, int clickType) {
        if (mIvFlag == null || cardBean == null) {
            Log.e(TAG, "updataTips mIvFlag = " + mIvFlag + ", cardBean = " + cardBean);
            return;
        }
        if (isNeedShowTips(cardBean, clickType)) {
            Log.e(TAG, "updataTips isNeedShowTips");
            if (cardBean != null && cardBean.getFlagBg() != null && !TextUtils.isEmpty(cardBean.getFlagBg().getUrl())) {
                // On a click with the flag already visible nothing is resized or reloaded; on a
                // bind it is always redone, because the view may be reused for another card.
                if (mIvFlag.getVisibility() != VISIBLE || clickType == 0) {
                    mIvFlag.setVisibility(VISIBLE);
                    int width = cardBean.getFlagBg().getWidth();
                    int height = cardBean.getFlagBg().getHeight();
                    // Height is 13dp, or 15dp for a square image, and width keeps the aspect ratio
                    // with integer division. Example at density 3 with a 60x20 flag: height 39px,
                    // width 60*39/20 = 117px. Without a positive size the old layout params stay.
                    if (width > 0 && height > 0) {
                        int defaultFlagMaxHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 13);
                        int flagHeight = defaultFlagMaxHeight;
                        if (width == height) {
                            flagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 15);
                        }
                        int defaultMargin = DisplayUtils.dp2px(InitApp.AppContext, 25);
                        int flagWidth = width * flagHeight / height;
                        ViewGroup.LayoutParams layoutParams = mIvFlag.getLayoutParams();
                        layoutParams.width = flagWidth;
                        layoutParams.height = flagHeight;
                        mIvFlag.setLayoutParams(layoutParams);
                        // A column is the screen width minus 14dp, split by column count, plus
                        // 38dp. Example: 1080px screen, density 3, 4 columns gives 1038/4 = 259 +
                        // 114 = 373px. With a 117px flag the margin is (373 - 234)/2 = 69. That is
                        // below 75px (25dp), so leftMargin becomes max(69, 39) = 69. At 25dp or
                        // more the layout's own margin is kept.
                        if (cardBean.getColumn() > 0) {
                            int maxWidth = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(InitApp.AppContext, 14)) / cardBean.getColumn() + DisplayUtils.dp2px(InitApp.AppContext, 38);
                            int margin = (maxWidth - flagWidth * 2) / 2;
                            if (margin < defaultMargin) {
                                RelativeLayout.LayoutParams flagParams = (RelativeLayout.LayoutParams) mIvFlag.getLayoutParams();
                                flagParams.leftMargin = Math.max(margin, defaultFlagMaxHeight);
                                mIvFlag.setLayoutParams(flagParams);
                            }
                        }
                    }
                    Glide.with(getContext()).load(cardBean.getFlagBg().getUrl()).into(mIvFlag);
                }
            } else {
                mIvFlag.setVisibility(GONE);
            }

        } else {
            // False is posted only when a flag that was showing is hidden, using mCardBean's card
            // id, so hiding an already hidden flag sends nothing.
            Log.e(TAG, "updataTips not isNeedShowTips");
            if (mIvFlag.getVisibility() != GONE) {
                mIvFlag.setVisibility(GONE);
                if (mCardBean != null) {
                    RxBus.getInstance().post("card_id_" + mCardBean.getCardId(), false);
                }
            }
        }
    }


    /**
     * The TipsUtils key is built from the card id when positive, else text1 + text2 when either is
     * non-empty, else the position. Java turns a null part into "null": text1 "A" with null text2
     * gives "icon_Anull_clickTimes". Sets hasTip as a side effect.
     */
    private boolean isNeedShowTips(CardGameBean cardBean, int clickType) {//点击就不显示了
        if (cardBean != null && cardBean.isShowTips()) {
            String cardKey = "";
            if (cardBean.getCardId() > 0) {
                cardKey = cardKey + cardBean.getCardId();
            } else if (!TextUtils.isEmpty(cardBean.getText1()) || !TextUtils.isEmpty(cardBean.getText2())) {
                cardKey = cardBean.getText1() + cardBean.getText2();
            } else {
                cardKey = cardKey + cardBean.getPosition();
            }
            hasTip = TipsUtils.isNeedShowTips(cardBean, "icon_" + cardKey + "_clickTimes", clickType);
        } else {
            hasTip = false;
        }
        return hasTip;
    }

    /**
     * Re-subscribes, since a detach disposes the subscription, then reports exposure when
     * ReportCardUtils.isReport is false. That path reads mCardBean's fields, so a bean must be
     * bound by attach time; hasTip comes from the last bind.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObservable();
        if (!ReportCardUtils.isReport(mCardBean)) {
            Map map = new HashMap();
            map.put("tab_name", String.valueOf(mCardBean.getTabName()));
            map.put("tab_id", String.valueOf(mCardBean.getTabId()));
            map.put("card_id", String.valueOf(mCardBean.getCardId()));
            map.put("card_type", String.valueOf(mCardBean.getCardType()));
            map.put("position", String.valueOf(mCardBean.getPosition()));
            map.put("hasTip", String.valueOf(hasTip));
            map.put("row", String.valueOf(mCardBean.getRowCount()));
            map.put("Column", String.valueOf(mCardBean.getColumnCount()));
            Log.d("card", "SmallIconCard onExposure cardType = " + mCardBean.getCardType() + ", values = " + map);
            ReportCardUtils.report("mz_report_other_card_exposure", map);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObservable();
    }

    /**
     * Synchronized with registerObservable; disposes the subscription, then unregisters under the
     * key it was registered with, and clears all three fields so the next register starts fresh.
     */
    private synchronized void unregisterObservable() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mObservable != null) {
            RxBus.getInstance().unregister(mObservableKey, mObservable);
        }
        mObservable = null;
        mObservableKey = null;
    }

    public void setText1Size(int text1Size) {
        this.text1Size = text1Size;
    }

    /**
     * Subscribes to the channel of the bound card id, moving to the new channel when a different
     * card id is bound.
     */
    private synchronized void registerObservable() {
        // When a different card id has been bound since the last subscription, the old channel is
        // dropped first.
        if (mObservable != null && mCardBean != null && !("card_id_" + mCardBean.getCardId()).equals(mObservableKey)) {
            unregisterObservable();
        }
        // Skipped when already subscribed on the current key, so calls from both bindView and
        // onAttachedToWindow add only one subscription; true shows the flag and false hides it.
        if (mObservable == null && mCardBean != null) {
            mObservableKey = "card_id_" + mCardBean.getCardId();
            mObservable = RxBus.getInstance().register(mObservableKey);
            mDisposable = mObservable.subscribe(aBoolean -> {
                Log.d(TAG, "subscribe visible = " + aBoolean);
                if (mIvFlag != null) {
                    mIvFlag.setVisibility(aBoolean ? VISIBLE : GONE);
                }
            }, throwable -> {
                Log.e(TAG, "mObservable throwable: " + throwable);
            });
        }
    }

    /**
     * Drops the bean and clears both bitmaps; the RxBus subscription stays until the view is
     * detached.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mIvFlag != null) {
            mIvFlag.setImageBitmap(null);
        }
        if (mIvIcon != null) {
            mIvIcon.setImageBitmap(null);
        }
    }
}
