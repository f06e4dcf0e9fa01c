/*
 * Renders one icon tile with two text lines, an optional corner flag image and a click action, and
 * reports an exposure event when it is attached. setData stores the bean and binds it: texts and
 * colors, the icon through ImageLoader, then the flag, whose visibility TipsUtils decides from a
 * key built from the card id, the texts or the position. The view also subscribes to an RxBus
 * channel named "card_id_" plus the card id, and sets its flag's visibility from the booleans
 * posted there. When a flag stops being needed, "false" is posted on that channel so every tile
 * subscribed to it hides its flag too. The subscription is tied to attach, bind, detach and
 * recycle, and onAttachedToWindow reads mCardBean without a null check, so setData is expected to
 * run before the view is attached.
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
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;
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
import com.obrinex.fraud.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SmallIconCard extends BaseRelativeLayout {
    private final String TAG = getClass().getSimpleName();
    private ImageView mIvFlag;
    private ImageView mIvIcon;
    private TextView mTvText1;
    private TextView mTvText2;
    /**
     * Result of the last isNeedShowTips call; it is copied into the bean on click and sent with
     * the exposure event.
     */
    private boolean hasTip = false;
    /**
     * Read only inside bindView, so a value set after setData takes effect from the next bind
     * onward; zero or less keeps the layout's text size.
     */
    private int text1Size;
    private CardSmallIconBean mCardBean;
    private Observable<Boolean> mObservable;
    private Disposable mDisposable;
    /**
     * Channel name of the current subscription, compared in registerObservable to tell whether the
     * bound card id changed.
     */
    private String mObservableKey;
    private boolean exposure;

    public SmallIconCard(Context context) {
        super(context);
    }

    public SmallIconCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallIconCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribe again here because onDetachedFromWindow drops the subscription, so a view that
        // is detached and attached again would otherwise stop receiving flag updates.
        registerObservable();

        // The event is sent only when ReportCardUtils.isReport says this bean has not been
        // reported; String.valueOf turns any null field into "null".
        if (!ReportCardUtils.isReport(mCardBean)) {
            Map<String, String> values = new HashMap<>();
            values.put("tab_name", String.valueOf(mCardBean.getTabName()));
            values.put("tab_id", String.valueOf(mCardBean.getTabId()));
            values.put("card_id", String.valueOf(mCardBean.getCardId()));
            values.put("card_type", String.valueOf(mCardBean.getCardType()));
            values.put("position", String.valueOf(mCardBean.getPosition()));
            values.put("hasTip", String.valueOf(hasTip));
            values.put("row", String.valueOf(mCardBean.getRowCount()));
            values.put("Column", String.valueOf(mCardBean.getColumnCount()));
            Log.d("card", "SmallIconCard onExposure cardType = " + mCardBean.getCardType() + ", values = " + values);
            ReportCardUtils.report("mz_report_fast_card_exposure", values);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unsubscribe before the parent detaches, so posts on the card's channel no longer change
        // this detached view.
        unregisterObservable();
        super.onDetachedFromWindow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_smail_icon;
    }

    @Override
    protected void initView(View convertView) {
        if (convertView != null) {
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 8dp of padding above and below the whole tile, converted to pixels for this
            // context's density.
            int top = DisplayUtils.dp2px(convertView.getContext(), 8);
            setPadding(0, top, 0, top);

            mIvIcon = (ImageView) convertView.findViewById(R.id.icon);
            mIvFlag = (ImageView) convertView.findViewById(R.id.iv_flag);
            mTvText1 = (TextView) convertView.findViewById(R.id.text1);
            mTvText2 = (TextView) convertView.findViewById(R.id.text2);
        }
    }

    public void setData(CardSmallIconBean bean) {
        mCardBean = bean;
        bindView(bean);
    }

    private void bindView(final CardSmallIconBean cardBean) {
        if (cardBean != null) {
            // Tips are bound before subscribing; registerObservable only replaces the subscription
            // when the card id differs from the one already subscribed.
            updataTips(cardBean);
            registerObservable();

            if (!TextUtils.isEmpty(cardBean.getText1())) {
                if (text1Size > 0) {
                    mTvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text1Size);
                }
                mTvText1.setText(cardBean.getText1());
                mTvText1.setVisibility(View.VISIBLE);
            } else {
                mTvText1.setVisibility(GONE);
            }
            // An empty or unparsable color leaves the TextView's current color, which on a reused
            // view can be the previous bean's color.
            if (!TextUtils.isEmpty(cardBean.getText1Color())) {
                try {
                    int text1Color = Color.parseColor(cardBean.getText1Color());
                    mTvText1.setTextColor(text1Color);
                } catch (Exception e) {
                    // to default color
                }
            }

            if (!TextUtils.isEmpty(cardBean.getText2())) {
                mTvText2.setText(cardBean.getText2());
                mTvText2.setVisibility(View.VISIBLE);
            } else {
                mTvText2.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(cardBean.getText2Color())) {
                try {
                    int text2Color = Color.parseColor(cardBean.getText2Color());
                    mTvText2.setTextColor(text2Color);
                } catch (Exception e) {
                    // to default color
                }
            }

            if (mIvIcon != null) {
                // Clear the old bitmap first so a reused tile does not show the previous icon
                // while the new one loads.
                mIvIcon.setImageBitmap(null);
                mIvIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), cardBean.getIcon(), mIvIcon, cardBean.getColumn(), 0, Priority.IMMEDIATE, R.drawable.ic_defalut_image_small);
            }

            // hasTip is written into the bean before the click is handled, then updataTips runs
            // with clickType 1 so TipsUtils can count the click and hide the flag.
            setOnClickListener(v -> {
                if (cardBean != null) {
                    cardBean.setShowTips(hasTip);
                    CardClickUtils.click(getContext(), cardBean);
                    updataTips(cardBean, 1);
                }
            });
        }
    }

    private void updataTips(CardSmallIconBean cardBean) {
        updataTips(cardBean, 0);
    }

    /**
     * clickType 0 is a bind and 1 is a click. On a click the flag is only laid out and loaded
     * again when it is not already visible; on a bind it always is. If tips are no longer needed
     * and the flag is showing, it is hidden and "false" is posted so other tiles for the same card
     * hide theirs.
     */
    private void updataTips(CardSmallIconBean cardBean, int clickType) {
        if (mIvFlag != null && cardBean != null) {
            if (isNeedShowTips(cardBean, clickType)) {
                com.meizu.flyme.wallet.logger.Log.e(TAG, "updataTips isNeedShowTips");
                if (cardBean == null || cardBean.getFlagBg() == null || TextUtils.isEmpty(cardBean.getFlagBg().getUrl())) {
                    mIvFlag.setVisibility(View.GONE);
                } else {
                    if (mIvFlag.getVisibility() != View.VISIBLE || clickType == 0) {
                        mIvFlag.setVisibility(View.VISIBLE);

                        int width = cardBean.getFlagBg().getWidth();
                        int height = cardBean.getFlagBg().getHeight();
                        if (width > 0 && height > 0) {
                            int textSizeH = 13;
                            // The flag is 13dp high, or 15dp for a square image, and its width
                            // keeps the image's aspect ratio: a 60x20 flag at density 3 gets
                            // height 39px and width 60*39/20 = 117px.
                            int defaultFlagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), textSizeH);
                            if (width == height) {
                                // icon bg
                                defaultFlagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 15);
                            }
                            int maxWeight = DisplayUtils.dp2px(InitApp.getAppContext(), 25);
                            int w = width * defaultFlagHeight / height;

                            ViewGroup.LayoutParams lp = mIvFlag.getLayoutParams();
                            lp.width = w;
                            lp.height = defaultFlagHeight;
                            mIvFlag.setLayoutParams(lp);

                            if (cardBean.getColumn() > 0) {
                                // Continuing at a 1080px screen, density 3 and 4 columns: itemW =
                                // (1080-42)/4 = 259, rightW = 259+114 = 373, left = (373-234)/2 =
                                // 69. That is below maxWeight (75px), so leftMargin = max(69, 39)
                                // = 69. When left is 75 or more, the margin is left as it was.
                                int itemW = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(InitApp.getAppContext(), 14)) / cardBean.getColumn();
                                int rightW = itemW + DisplayUtils.dp2px(InitApp.getAppContext(), 38);
                                int left = (rightW - w * 2) / 2;
                                if (left < maxWeight) {
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvFlag.getLayoutParams();
                                    layoutParams.leftMargin = Math.max(left, defaultFlagHeight);
                                    mIvFlag.setLayoutParams(layoutParams);
                                }
                            }
                        }

                        Glide.with(getContext()).load(cardBean.getFlagBg().getUrl()).into(mIvFlag);
                    }
                }
            } else {
                com.meizu.flyme.wallet.logger.Log.e(TAG, "updataTips not isNeedShowTips");
                if (mIvFlag.getVisibility() != View.GONE) {
                    mIvFlag.setVisibility(View.GONE);
                    if(mCardBean != null) {
                        // This view is itself subscribed to the channel, so it also receives the
                        // false, while other tiles bound to the same card id hide their flags.
                        RxBus.getInstance().post("card_id_" + mCardBean.getCardId(), false);
                    }
                }
            }
        } else {
            com.meizu.flyme.wallet.logger.Log.e(TAG, "updataTips mIvFlag = " + mIvFlag + ", cardBean = " + cardBean);
        }
    }

    private boolean isNeedShowTips(CardSmallIconBean cardBean, int clickType) {
        // Also updates hasTip as a side effect. The tip key prefers the card id
        // ("icon_12_clickTimes"), then text1+text2, where a null part becomes "null" (text1 "A",
        // text2 null gives "icon_Anull_clickTimes"), and finally the position.
        if (cardBean == null || !cardBean.isShowTips()) {
            hasTip = false;
        } else {
            String tipsId;
            if (cardBean.getCardId() > 0) {
                tipsId = cardBean.getCardId() + "";
            } else if (!TextUtils.isEmpty(cardBean.getText1()) || !TextUtils.isEmpty(cardBean.getText2())) {
                tipsId = cardBean.getText1() + cardBean.getText2();
            } else {
                tipsId = "" + cardBean.getPosition();
            }
            hasTip = TipsUtils.isNeedShowTips(cardBean, "icon_" + tipsId + "_clickTimes", clickType);
        }
        return hasTip;
    }

    public void setText1Size(int text1Size) {
        this.text1Size = text1Size;
    }

    private synchronized void registerObservable() {
        // Subscribes once per card id. Binding a bean with another card id replaces the
        // subscription.
        if (mCardBean != null && (mObservable == null || !("card_id_" + mCardBean.getCardId()).equals(mObservableKey))) {
            // Drop any subscription for the previous card id before registering the new channel.
            unregisterObservable();
            mObservableKey = "card_id_" + mCardBean.getCardId();
            mObservable = RxBus.getInstance().register(mObservableKey);
            // Each posted boolean shows or hides the flag; errors from the stream are only logged.
            mDisposable = mObservable.subscribe(aBoolean -> {
                com.meizu.flyme.wallet.logger.Log.d(TAG, "subscribe visible = " + aBoolean);
                if(mIvFlag != null) {
                    mIvFlag.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
                }
            }, throwable -> {
                com.meizu.flyme.wallet.logger.Log.e(TAG, "mObservable throwable: " + throwable);
            });
        }
    }

    private synchronized void unregisterObservable() {
        // Fields are nulled after use, so a second call disposes and unregisters nothing.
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

    public void onViewRecycled() {
        // The bean, the bitmaps and the subscription are cleared here. The click listener stays.
        unregisterObservable();
        // With the bean cleared, setData must run again before the next attach, because the
        // exposure code reads mCardBean.
        mCardBean = null;
        if (mIvFlag != null) {
            mIvFlag.setImageBitmap(null);
        }
        if (mIvIcon != null) {
            mIvIcon.setImageBitmap(null);
        }
    }
}
