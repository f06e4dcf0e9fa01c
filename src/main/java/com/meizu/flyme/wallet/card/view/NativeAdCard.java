/*
 * Renders the YoYoAd held by a CardAdBean inside a vertical, white LinearLayout, choosing one of
 * four ways to build it. bindView first clears the old children. A native express ad adds the
 * SDK's own view. Ad type 4 inflates a top-image, bottom-text layout. Other ads inflate a
 * three-image layout when all three image URLs are set, and a right-image layout otherwise. Each
 * inflated path fills in its text and images, then reports exposure. That happens either at once,
 * for source 2, or through a NativeEmptyView child whose onAdShow callback reports it. Each path
 * ends by handing its click views to onAdClicked. onViewRecycled empties the card so it can be
 * reused.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.util.ImageLoader;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;
import com.vallaria.ad.main.YoYoAd;

/**
 *
 * 原生模板广告
 *
 **/
public class NativeAdCard extends LinearLayout {
    private String TAG = NativeAdCard.class.getSimpleName();

    /**
     * Ad bean from the last setData; onViewRecycled clears it.
     */
    private CardAdBean mCardAdBean;

    public NativeAdCard(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here, so orientation and background are set before any setData.
     */
    public NativeAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Each call with an ad rebuilds the children from scratch; a bean with no YoYoAd leaves the
     * previous children in place.
     */
    public void setData(CardAdBean cardAdBean) {
        bindView(cardAdBean);
    }

    private void bindView(final CardAdBean cardAdBean) {
        mCardAdBean = cardAdBean;
        YoYoAd yoYoAd = cardAdBean.getYoYoAd();
        if (yoYoAd != null) {
            // Clearing runs only when an ad exists, so binding a new ad never stacks its layout on
            // the old one.
            removeAllViews();

            // useTx picks the *_tx layouts, skips the side padding, hides the ad flag, reports
            // exposure straight away and routes clicks to the ad_container child. Otherwise the
            // plain layouts are used, with 7dp padding and exposure deferred to NativeEmptyView.
            boolean useTx = yoYoAd.getSource() == 2;

            // Express ads bring a complete view from the SDK, so nothing is inflated here; a null
            // view returns after the old children were already removed, which leaves the card
            // empty.
            if (yoYoAd.isNativeExpress()) {
                View contentView = yoYoAd.getView();
                if (contentView == null) {
                    return;
                }

                // 这里需要卡位自己从父图上清除一下
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }

                // 这里只要加入自成一体的view就可以了
                addView(contentView);
                // Optional divider below the express view: 0.5dp tall and full width, inset 7dp on
                // each side, which is about 21px per side at a density of 3.
                if (cardAdBean.isShowLine()) {
                    View lineView = new View(getContext());
                    lineView.setBackgroundColor(getResources().getColor(R.color.secondColorGrayE));
                    MarginLayoutParams lp = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(0.5f));
                    int margin = DisplayUtils.dp2px(7f);
                    lp.rightMargin = lp.leftMargin = margin;
                    lineView.setLayoutParams(lp);
                    addView(lineView);
                }

                // 调用该接口，用于曝光上报等
                yoYoAd.exposure(this);

                // For express ads, the card itself is passed as both arguments.
                yoYoAd.onAdClicked(this, this);
            } else if (yoYoAd.getAdType() == 4) {

                // Type 4 ads set the card to full width and content height before the layout is
                // added.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                setLayoutParams(layoutParams);
                // Inflating with a null root ignores the root attributes of the layout; addView
                // later gives it this vertical LinearLayout's default params, which are full width
                // and wrapped height.
                ViewGroup adViewContainer = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                        .inflate(useTx ? R.layout.native_ad_top_img_bottom_text_tx : R.layout.native_ad_top_img_bottom_text, null);
                if (adViewContainer == null) {
                    return;
                }
                // Side padding of 7dp goes on the card only for the plain layouts; the useTx paths
                // never change the padding.
                if (!useTx) {
                    int margin = DisplayUtils.dp2px(InitApp.getAppContext(), 7f);
                    setPadding(margin, 0, margin, 0);
                }

                String titleStr;
                // This layout has one text view, and both branches fill it with the description,
                // falling back to uu_ad_normal_des when that is empty; the title is only tested,
                // not shown.
                if (TextUtils.isEmpty(yoYoAd.getTitle())) {
                    titleStr = yoYoAd.getDescription();
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = getResources().getString(R.string.uu_ad_normal_des);
                    }
                } else {
                    titleStr = yoYoAd.getDescription();
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = getResources().getString(R.string.uu_ad_normal_des);
                    }
                }

                TextView text = (TextView) adViewContainer.findViewById(com.vallaria.ad.R.id.text);
                if (text != null) {
                    text.setText(titleStr);
                }

                ImageView iv_image = (ImageView) adViewContainer.findViewById(com.smy.credit.R.id.iv_image);
                // The image loads only when the first URL is non-empty; otherwise the image view
                // keeps whatever the layout defines.
                if (iv_image != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                    CardImageBean cardImageBean = new CardImageBean(yoYoAd.getImgUrl1());
                    ImageLoader.loadImage(InitApp.getAppContext(), cardImageBean, iv_image, 3,
                            3, Priority.IMMEDIATE);
                }

                addView(adViewContainer);
                // useTx ads are reported as soon as the layout is added, with the card as the
                // exposed view.
                if (useTx) {
                    yoYoAd.exposure(this);
                } else {
                    // 等视图真正展示后再曝光上报
                    NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                    // Only onAdShow acts: it reports exposure with the view it receives, and skips
                    // this when ReportCardUtils.isAdReport returns true for this ad.
                    nativeEmptyView.setCallback(new NativeEmptyView.EmptyViewCalback() {
                        @Override
                        public void onAttachedToWindow() {
                        }

                        @Override
                        public void onDetachedFromWindow() {
                        }

                        @Override
                        public void onWindowFocusChanged(boolean hasWindowFocus) {
                        }

                        @Override
                        public void onAdShow(View view) {
                            if (yoYoAd != null && !ReportCardUtils.isAdReport(yoYoAd)) {
                                yoYoAd.exposure(view);
                            }
                        }
                    });
                    addView(nativeEmptyView);
                    // Checking is turned on after addView, once the empty view sits in the card
                    // below the ad layout.
                    nativeEmptyView.setNeedCheckingShow(true);
                }

                // Clicks are bound to the inflated layout; for useTx, the clicked part is its
                // ad_container child.
                yoYoAd.onAdClicked(adViewContainer, useTx ? adViewContainer.findViewById(com.smy.credit.R.id.ad_container) : adViewContainer);
            } else {
                // Three-image mode needs all three URLs to be non-empty; if only URL 3 is missing,
                // for example, the right-image layout is used even though two images exist.
                final boolean threeImageMode = !TextUtils.isEmpty(yoYoAd.getImgUrl1())
                        && !TextUtils.isEmpty(yoYoAd.getImgUrl2()) && !TextUtils.isEmpty(yoYoAd.getImgUrl3());

                if (threeImageMode) {
                    ViewGroup adViewContainer = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                            .inflate(useTx ? R.layout.native_ad_three_image_tx : R.layout.native_ad_three_image, null);
                    if (adViewContainer == null) {
                        return;
                    }
                    if (!useTx) {
                        int margin = DisplayUtils.dp2px(InitApp.getAppContext(), 7f);
                        setPadding(margin, 0, margin, 0);
                    }

                    // With no title, the description moves into the title slot and the description
                    // slot shows uu_ad_normal_des. With a title, the description is shown, or
                    // uu_ad_normal_des when the description is empty.
                    String titleStr = yoYoAd.getTitle();
                    String descriptionStr;
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = yoYoAd.getDescription();
                        descriptionStr = getResources().getString(R.string.uu_ad_normal_des);
                    } else {
                        descriptionStr = yoYoAd.getDescription();
                        if (TextUtils.isEmpty(descriptionStr)) {
                            descriptionStr = getResources().getString(R.string.uu_ad_normal_des);
                        }
                    }

                    TextView title = (TextView) adViewContainer.findViewById(com.vallaria.ad.R.id.title);
                    if (title != null) {
                        title.setText(titleStr);
                    }

                    TextView description = (TextView) adViewContainer.findViewById(com.vallaria.ad.R.id.text);
                    if (description != null) {
                        description.setText(descriptionStr);
                    }

                    // Unlike the single-image paths, these loads do not check their URLs, because
                    // the threeImageMode test has already found all three non-empty.
                    ImageView iv_image1 = (ImageView) adViewContainer.findViewById(R.id.iv_image1);
                    ImageView iv_image2 = (ImageView) adViewContainer.findViewById(R.id.iv_image2);
                    ImageView iv_image3 = (ImageView) adViewContainer.findViewById(R.id.iv_image3);

                    if (iv_image1 != null) {
                        CardImageBean cardImageBean = new CardImageBean(yoYoAd.getImgUrl1());
                        ImageLoader.loadImage(getContext(), cardImageBean, iv_image1, 3,
                                3, Priority.IMMEDIATE);
                    }
                    if (iv_image2 != null) {
                        CardImageBean cardImageBean = new CardImageBean(yoYoAd.getImgUrl2());
                        ImageLoader.loadImage(getContext(), cardImageBean, iv_image2, 3,
                                3, Priority.IMMEDIATE);
                    }
                    if (iv_image3 != null) {
                        CardImageBean cardImageBean = new CardImageBean(yoYoAd.getImgUrl3());
                        ImageLoader.loadImage(getContext(), cardImageBean, iv_image3, 3,
                                3, Priority.IMMEDIATE);
                    }

                    // The ad flag is shown for the plain layout and hidden for the useTx one.
                    View tx_ad = adViewContainer.findViewById(R.id.tv_ad_flag_1);
                    if (tx_ad != null) {
                        tx_ad.setVisibility(useTx ? View.GONE : View.VISIBLE);
                    }

                    // The exposure and click wiring below matches the type 4 path.
                    addView(adViewContainer);
                    if (useTx) {
                        yoYoAd.exposure(this);
                    } else {
                        // 等视图真正展示后再曝光上报
                        NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                        nativeEmptyView.setCallback(new NativeEmptyView.EmptyViewCalback() {
                            @Override
                            public void onAttachedToWindow() {
                            }

                            @Override
                            public void onDetachedFromWindow() {
                            }

                            @Override
                            public void onWindowFocusChanged(boolean hasWindowFocus) {
                            }

                            @Override
                            public void onAdShow(View view) {
                                if (yoYoAd != null && !ReportCardUtils.isAdReport(yoYoAd)) {
                                    yoYoAd.exposure(view);
                                }
                            }
                        });
                        addView(nativeEmptyView);
                        nativeEmptyView.setNeedCheckingShow(true);
                    }

                    yoYoAd.onAdClicked(adViewContainer, useTx ? adViewContainer.findViewById(com.smy.credit.R.id.ad_container) : adViewContainer);
                } else {
                    // Fallback for non-express ads with fewer than three image URLs, using the
                    // right-image layout.
                    ViewGroup adViewContainer = (ViewGroup) LayoutInflater.from(InitApp.getAppContext())
                            .inflate(useTx ? R.layout.native_ad_right_image_tx : R.layout.native_ad_right_image, null);
                    if (adViewContainer == null) {
                        return;
                    }
                    if (!useTx) {
                        int margin = DisplayUtils.dp2px(InitApp.getAppContext(), 7f);
                        setPadding(margin, 0, margin, 0);
                    }

                    // Same title and description fallback as the three-image layout.
                    String titleStr = yoYoAd.getTitle();
                    String descriptionStr;
                    if (TextUtils.isEmpty(titleStr)) {
                        titleStr = yoYoAd.getDescription();
                        descriptionStr = getResources().getString(R.string.uu_ad_normal_des);
                    } else {
                        descriptionStr = yoYoAd.getDescription();
                        if (TextUtils.isEmpty(descriptionStr)) {
                            descriptionStr = getResources().getString(R.string.uu_ad_normal_des);
                        }
                    }

                    TextView title = (TextView) adViewContainer.findViewById(com.vallaria.ad.R.id.title);
                    if (title != null) {
                        title.setText(titleStr);
                    }

                    TextView description = (TextView) adViewContainer.findViewById(com.vallaria.ad.R.id.text);
                    if (description != null) {
                        description.setText(descriptionStr);
                    }

                    ImageView iv_image = (ImageView) adViewContainer.findViewById(com.smy.credit.R.id.iv_image);
                    // Only the first URL is used here, and it loads only when non-empty.
                    if (iv_image != null && !TextUtils.isEmpty(yoYoAd.getImgUrl1())) {
                        CardImageBean cardImageBean = new CardImageBean(yoYoAd.getImgUrl1());
                        ImageLoader.loadImage(InitApp.getAppContext(), cardImageBean, iv_image, 3,
                                3, Priority.IMMEDIATE);
                    }

                    View tx_ad = adViewContainer.findViewById(R.id.tv_ad_flag_1);
                    if (tx_ad != null) {
                        tx_ad.setVisibility(useTx ? View.GONE : View.VISIBLE);
                    }

                    addView(adViewContainer);
                    if (useTx) {
                        yoYoAd.exposure(this);
                    } else {
                        // 等视图真正展示后再曝光上报
                        NativeEmptyView nativeEmptyView = new NativeEmptyView(InitApp.getAppContext(), this);
                        nativeEmptyView.setCallback(new NativeEmptyView.EmptyViewCalback() {
                            @Override
                            public void onAttachedToWindow() {
                            }
                            @Override
                            public void onDetachedFromWindow() {

                            }
                            @Override
                            public void onWindowFocusChanged(boolean hasWindowFocus) {

                            }
                            @Override
                            public void onAdShow(View view) {
                                if (yoYoAd != null && !ReportCardUtils.isAdReport(yoYoAd)) {
                                    yoYoAd.exposure(view);
                                }
                            }
                        });
                        addView(nativeEmptyView);
                        nativeEmptyView.setNeedCheckingShow(true);
                    }
                    // Click registration follows the same useTx rule as the other inflated
                    // layouts.
                    yoYoAd.onAdClicked(adViewContainer, useTx ? adViewContainer.findViewById(com.smy.credit.R.id.ad_container) : adViewContainer);
                }
            }
        }
    }

    /**
     * Removing every child means a recycled card shows nothing until setData builds a new layout;
     * padding and layout params set by an earlier bind stay as they were.
     */
    public void onViewRecycled() {
        mCardAdBean = null;
        removeAllViews();
    }
}
