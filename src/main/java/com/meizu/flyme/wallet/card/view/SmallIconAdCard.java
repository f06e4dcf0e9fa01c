/*
 * Shows a small icon tile with up to two text lines and an optional corner flag, bound once from a
 * CardSmallIconBean. setData binds only while no bean is stored, so later calls on the same
 * instance are ignored. bindView sets the texts, colors and icon, and installs the click listener.
 * updataTips decides the flag through isNeedShowTips, which also keeps its result in hasTip for
 * the click and for the exposure report. The flag is also driven by an RxBus channel keyed by card
 * id: registerObservable subscribes on bind and on attach, detach disposes the subscription, and
 * hiding the flag posts false to that channel.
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

public class SmallIconAdCard extends BaseRelativeLayout {
    private final String TAG = this.getClass().getSimpleName();
    private ImageView mIvIcon;
    private TextView mTvText1;
    private TextView mTvText2;
    private ImageView mIvFlag;
    /**
     * Bus stream for this card's id. It is created once and kept across detach, so a later attach
     * can subscribe again.
     */
    private Observable<Boolean> mObservable;
    /**
     * Current subscription to mObservable. It is null while detached, which lets
     * registerObservable subscribe again.
     */
    private Disposable mDisposable;
    private CardSmallIconBean mCardBean;
    /**
     * Text size in dp for the first line; 0 or less keeps the layout's size. It is read only in
     * bindView, so it has to be set before setData.
     */
    private int text1Size;
    private boolean exposure;
    /**
     * Result of the latest isNeedShowTips call. It is passed to the bean on click and sent with
     * the exposure report.
     */
    private boolean hasTip = false;

    public SmallIconAdCard(Context context) {
        super(context);
    }

    public SmallIconAdCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallIconAdCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_smail_icon;
    }

    @Override
    protected void initView(View view) {
        if (view != null) {
            //添加背景
            setBackgroundResource(R.drawable.yoyo_ripple_bg);
            RelativeLayout.LayoutParams layoutParams = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            int dp = DisplayUtils.dp2px(view.getContext(), 8);
            // 8dp top and bottom padding go on this layout, while the inflated root spans the full
            // width at content height.
            setPadding(0, dp, 0, dp);
            mIvIcon = view.findViewById(com.vallaria.ad.R.id.icon);
            mIvFlag = view.findViewById(R.id.iv_flag);
            mTvText1 = view.findViewById(com.smy.credit.R.id.text1);
            mTvText2 = view.findViewById(com.vallaria.ad.R.id.text2);
        }
    }

    public void setData(CardSmallIconBean cardBean) {
        // Binding happens once per instance: once a bean is stored, new data is ignored, and
        // nothing in this class clears mCardBean.
        if (mCardBean == null) {
            mCardBean = cardBean;
            bindView(cardBean);
        }
    }


    private void bindView(CardSmallIconBean cardBean) {
        if (cardBean != null) {
            // registerObservable can subscribe here because setData has already stored mCardBean,
            // whose card id forms the channel key.
            updataTips(cardBean);
            registerObservable();

            if (!TextUtils.isEmpty(cardBean.getText1())) {
                if (text1Size > 0) {
                    mTvText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, text1Size);
                }
                mTvText1.setText(cardBean.getText1());
                mTvText1.setVisibility(View.VISIBLE);
            } else {
                mTvText1.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cardBean.getText1Color())) {
                try {
                    // An unparsable color string is ignored, and the text keeps its current color.
                    int color = Color.parseColor(cardBean.getText1Color());
                    mTvText1.setTextColor(color);
                } catch (Exception e) {
                }
            }

            if (!TextUtils.isEmpty(cardBean.getText2())) {
                mTvText2.setText(cardBean.getText2());
                mTvText2.setVisibility(View.VISIBLE);
            } else {
                mTvText2.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cardBean.getText2Color())) {
                try {
                    int color = Color.parseColor(cardBean.getText2Color());
                    mTvText2.setTextColor(color);
                } catch (Exception e) {
                }
            }

            if (mIvIcon != null) {
                // The old bitmap is cleared before the new icon is requested.
                mIvIcon.setImageBitmap(null);
                mIvIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(getContext(), cardBean.getIcon(), mIvIcon, cardBean.getColumn(), 0,
                        Priority.IMMEDIATE, R.drawable.ic_defalut_image_small);
            }
            setOnClickListener(v -> {
                if (cardBean != null) {
                    // The bean is told whether the flag was showing before the click is handled;
                    // the tips are then checked again as one click.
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

    private void updataTips(CardSmallIconBean cardBean, int clickTimes) {
        if(mIvFlag != null && cardBean != null) {
            if (isNeedShowTips(cardBean, clickTimes)) {
                Log.e(TAG, "updataTips isNeedShowTips");
                if (cardBean != null && cardBean.getFlagBg() != null && !TextUtils.isEmpty(cardBean.getFlagBg().getUrl())) {
                    // On a bind (clickTimes 0) the flag is always sized and loaded again. On a
                    // click this is redone only when the flag was not already visible.
                    if (mIvFlag.getVisibility() != View.VISIBLE || clickTimes == 0) {
                        mIvFlag.setVisibility(View.VISIBLE);
                        int width = cardBean.getFlagBg().getWidth();
                        int height = cardBean.getFlagBg().getHeight();

                        if (width > 0 && height > 0) {
                            // The flag height is 13dp, or 15dp for a square source, and the width
                            // keeps the aspect ratio. For example, a 40 by 20 source with 13dp at
                            // 39px gets 40 * 39 / 20 = 78px.
                            int defaultFlagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 13);
                            // minLeftMargin keeps the 13dp value even when the height switches to
                            // 15dp.
                            int minLeftMargin = defaultFlagHeight;
                            if (width == height) {
                                defaultFlagHeight = DisplayUtils.dp2px(InitApp.getAppContext(), 15);
                            }
                            int leftMargin = DisplayUtils.dp2px(InitApp.AppContext, 25);
                            int flagWidth = width * defaultFlagHeight / height;
                            ViewGroup.LayoutParams layoutParams = mIvFlag.getLayoutParams();
                            layoutParams.width = flagWidth;
                            layoutParams.height = defaultFlagHeight;
                            mIvFlag.setLayoutParams(layoutParams);
                            if (cardBean.getColumn() > 0) {
                                // With a column count, the item width is the screen width minus
                                // 14dp, divided by the columns, plus 38dp; tempMarin is what
                                // remains after two flag widths, halved. Only when that is below
                                // 25dp does it replace the left margin, and never below 13dp.
                                // Example at 3px per dp, a 1080px screen and 4 columns: (1080 -
                                // 42) / 4 + 114 = 373, and a 78px flag gives (373 - 156) / 2 =
                                // 108, not below 75, so the margin is untouched.
                                int itemWidth = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(InitApp.AppContext, 14)) / (cardBean.getColumn()) + DisplayUtils.dp2px(InitApp.AppContext, 38);
                                int tempMarin = (itemWidth - flagWidth * 2) / 2;
                                if (tempMarin < leftMargin) {
                                    // This cast requires the flag's parent to give it
                                    // RelativeLayout params.
                                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mIvFlag.getLayoutParams();
                                    layoutParams1.leftMargin = Math.max(tempMarin, minLeftMargin);
                                    mIvFlag.setLayoutParams(layoutParams1);
                                }
                            }
                        }
                        Glide.with(getContext()).load(cardBean.getFlagBg().getUrl()).into(mIvFlag);
                    }
                } else {
                    mIvFlag.setVisibility(View.GONE);
                }
            } else {
                Log.e(TAG, "updataTips not isNeedShowTips");
                // Only a change from shown to hidden posts false on this card's id channel, which
                // subscribers for that id turn into a hidden flag. An already hidden flag posts
                // nothing.
                if (mIvFlag.getVisibility() != View.GONE) {
                    mIvFlag.setVisibility(View.GONE);
                    if (mCardBean != null) {
                        RxBus.getInstance().post("card_id_" + mCardBean.getCardId(), false);
                    }
                }
            }
        } else {
            Log.e(TAG, "updataTips mIvFlag = " + mIvFlag + ", cardBean = " + cardBean);
        }
    }

    private boolean isNeedShowTips(CardSmallIconBean cardBean, int clickTimes) {
        // Without isShowTips the flag is off, whatever the stored count.
        if (cardBean != null && cardBean.isShowTips()) {

            String keyPart = "";
            // The counter key prefers the card id, then the two texts joined, then the position.
            // For example, card id 12 gives icon_12_clickTimes.
            if(cardBean.getCardId()>0){
                keyPart = cardBean.getCardId()+"";
            }else{
                if(!TextUtils.isEmpty(cardBean.getText1())||!TextUtils.isEmpty(cardBean.getText2())){
                    keyPart = cardBean.getText1()+cardBean.getText2();
                }else{
                    keyPart = cardBean.getPosition()+"";
                }
            }
            hasTip = TipsUtils.isNeedShowTips(cardBean, "icon_"+keyPart+"_clickTimes", clickTimes);
        } else {
            hasTip = false;
        }
        return hasTip;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing again on attach restores the flag updates that onDetachedFromWindow
        // disposed.
        registerObservable();

        // The exposure report is sent only when ReportCardUtils.isReport returns false, and it
        // carries hasTip from the latest tips check.
        if (!ReportCardUtils.isReport(mCardBean)) {
            Map<String, String> values = new HashMap<>();
            values.put("tab_name", String.valueOf(mCardBean.getTabName()));
            values.put("tab_id", String.valueOf(mCardBean.getTabId()));
            values.put("card_id", String.valueOf(mCardBean.getCardId()));
            values.put("card_type", String.valueOf(mCardBean.getCardType()));
            values.put("position", String.valueOf(mCardBean.getPosition()));
            values.put("hasTip", String.valueOf(hasTip));//是否有Tip
            values.put("row", String.valueOf(mCardBean.getRowCount()));
            values.put("Column", String.valueOf(mCardBean.getColumnCount()));
            Log.d("card", "SmallIconCard onExposure cardType = " + mCardBean.getCardType() + ", values = " + values);
            ReportCardUtils.report("mz_report_fast_card_exposure", values);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Locks the same monitor as the synchronized registerObservable, so disposing and
        // subscribing do not interleave.
        synchronized (this) {
            if (mDisposable != null) {
                mDisposable.dispose();
                mDisposable = null;
            }
        }
    }

    public void setText1Size(int size) {
        text1Size = size;
    }

    private synchronized void registerObservable() {
        // The stream is registered once per instance using the bound card's id. Before setData
        // there is no bean, so nothing is subscribed.
        if (mObservable == null && mCardBean != null) {
            mObservable = RxBus.getInstance().register("card_id_" + mCardBean.getCardId());
        }
        if (mObservable != null && mDisposable == null) {
            // Each value posted on the channel shows or hides the flag; errors are only logged.
            mDisposable = mObservable.subscribe(visible -> {
                Log.d(TAG, "subscribe visible = " + visible);
                if (mIvFlag != null) {
                    mIvFlag.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            }, throwable -> {
                Log.e(TAG, "mObservable throwable: " + throwable);
            });
        }
    }
}
