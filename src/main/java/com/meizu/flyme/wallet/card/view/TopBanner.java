/*
 * Renders a list of top-banner beans as an auto-playing carousel and reports exposures, clicks and
 * scrolls. setData validates and sorts the beans, drops those without banners, derives the view
 * height from image sizes, configures the underlying Banner, installs click and page listeners and
 * then starts it. The listeners read the sorted list and mCardBean, which onViewRecycled clears. A
 * random switcher and its layout, supplied through the setters, are shown and started or hidden
 * and stopped as pages change. Window attach, detach and focus events start or stop both autoplay
 * and the switcher.
 */
package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.meizu.flyme.wallet.card.adapter.TopBannerImageLoader;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardMultiBannerBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.widget.RandomSwitcher;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TopBanner extends Banner {
    private final String TAG = TopBanner.class.getSimpleName();

    /**
     * The switcher and its container are injected by the owning card through the setters; every
     * use is null-checked, so the banner also works without them.
     */
    private RandomSwitcher mRandomSwitcher;
    private View mRandomSwitcherLayout;
    private TopBannerImageLoader mTopBannerImageLoader;
    /**
     * The last accepted bean list; onViewRecycled nulls it, which turns the click and page
     * listeners into no-ops until setData runs again.
     */
    private CardTopBannerBeanList mCardBean;
    /**
     * The bean count is taken before beans with empty banner lists are removed, so the reported
     * card_show_size can exceed the number of pages shown.
     */
    private int bannerSize;
    /**
     * Comma-separated card ids, one per kept bean that has an image of positive size, trailing
     * comma included; it is reported as card_show_type.
     */
    private StringBuilder mSb;

    private boolean exposure;

    public TopBanner(Context context) {
        this(context, null);
    }

    public TopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default height of 105 dp, kept until setData derives one from an image's aspect ratio.
        setLayoutParams(context, DisplayUtils.dp2px(context, 105));
        final ViewPager viewPager = (ViewPager) findViewById(R.id.bannerViewPager);
        if (viewPager != null) {
            // Keeps up to three pages on each side of the current one alive, so nearby banner
            // images are not reloaded while swiping.
            viewPager.setOffscreenPageLimit(3);
        }

        final View circleIndicator = findViewById(R.id.circleIndicator);
        if (circleIndicator != null) {
            final int value = DisplayUtils.dp2px(context, 6);
            circleIndicator.setPadding(value, value, value, value);
        }
    }

    /**
     * Creates margin params when none exist, or updates existing margin params; params of any
     * other type are left as they are. Width is always MATCH_PARENT.
     */
    private void setLayoutParams(Context context, int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            final ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            setLayoutParams(params);
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setData(CardTopBannerBeanList cardTopBannerBeanList) {
        // A null or empty list is ignored and leaves any earlier banner state in place.
        if (cardTopBannerBeanList == null || cardTopBannerBeanList.getBeanList() == null
                || cardTopBannerBeanList.getBeanList().size() == 0) {
            return;
        }
        mCardBean = cardTopBannerBeanList;
        final List<CardTopBannerBean> mCardBannerBeans = cardTopBannerBeanList.getBeanList();
        bannerSize = mCardBannerBeans.size();
        mSb = new StringBuilder();
        // Sorts in place by ascending position, so page indexes and clicks follow position order;
        // the caller's list itself is reordered and later filtered.
        Collections.sort(mCardBannerBeans, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean o1, CardBaseBean o2) {
                return o1.getPosition() - o2.getPosition();
            }
        });
        final Iterator<CardTopBannerBean> iterator = mCardBannerBeans.iterator();
        while (iterator != null && iterator.hasNext()) {
            final CardTopBannerBean cardTopBannerBean = iterator.next();
            // Beans with a banner list are stamped with the list's tab name, tab id and card type
            // so that exposure and click reports carry them; the other beans are removed from the
            // list.
            if (cardTopBannerBean != null && cardTopBannerBean.getBannerList() != null && cardTopBannerBean.getBannerList().size() > 0) {
                cardTopBannerBean.setTabName(this.mCardBean.getTabName());
                cardTopBannerBean.setTabId(this.mCardBean.getTabId());
                cardTopBannerBean.setCardType(this.mCardBean.getCardType());
                for (CardMultiBannerBean cardMultiBannerBean : cardTopBannerBean.getBannerList()) {
                    //裁剪
                    if (cardMultiBannerBean != null && cardMultiBannerBean.getImage() != null
                            && cardMultiBannerBean.getImage().getWidth() > 0 && cardMultiBannerBean.getImage().getHeight() > 0) {
                        mSb.append(cardMultiBannerBean.getCardId() + ",");
                        // Scales the image to the screen width minus 28 dp, multiplying before
                        // dividing to keep integer precision: at 3x density a 1080 px screen gives
                        // 996 px, and a 690x300 image gives 996*300/690 = 433 px, above the 30 dp
                        // (90 px) floor, so the view becomes 433 px tall. Because each kept bean
                        // repeats this step, the last qualifying bean sets the final height.
                        int _height = (ScreenUtils.getScreenWidth() - DisplayUtils.dp2px(InitApp.AppContext, 28))
                                * cardMultiBannerBean.getImage().getHeight()
                                / cardMultiBannerBean.getImage().getWidth();
                        if (_height > DisplayUtils.dp2px(InitApp.AppContext, 30)) {
                            setLayoutParams(InitApp.AppContext, _height);
                        }
                        // Only the first image of usable size in each bean contributes an id and a
                        // height.
                        break;
                    }
                }
            } else {
                iterator.remove();
            }

        }

        //设置banner样式
        setBannerStyle(1);
        //设置图片加载器
        mTopBannerImageLoader = new TopBannerImageLoader();
        setImageLoader(mTopBannerImageLoader);
        //设置轮播的动画效果,内含多种特效
        this.setImages(cardTopBannerBeanList.getBeanList());
        setBannerAnimation(Transformer.Default);
        //设置轮播图片间隔时间(ms)
        isAutoPlay(true);
        // The interval is in seconds; the int cast applies before scaling, so 3 becomes 3000 ms.
        setDelayTime((int) cardTopBannerBeanList.getIntervalTime() * 1000);
        //设置指示器的位置
        setIndicatorGravity(6);
        if (Build.VERSION.SDK_INT >= 21) {
            // The outline is recomputed from the view's current size, so the 5 dp rounded corners
            // follow later height changes.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DisplayUtils.dp2px(5));
                }
            });
            setClipToOutline(true);
        }
        setOnBannerListener(position -> {
            // The position indexes the sorted, filtered list; the bounds check and the mCardBean
            // check skip clicks beyond the list or after recycling. The log line runs for every
            // click.
            if (mCardBannerBeans != null && mCardBean != null && position < mCardBannerBeans.size()) {
                CardTopBannerBean cardTopBannerBean = mCardBannerBeans.get(position);
                if (cardTopBannerBean != null) CardClickUtils.click(getContext(), cardTopBannerBean);
            }
            Log.e(TAG, "click position：" + position);
        });
        setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position >= 0 && mCardBean != null && mCardBannerBeans != null && mCardBannerBeans.size() > position) {
                    CardBaseBean cardBaseBean = mCardBannerBeans.get(position);
                    if (cardBaseBean != null) {
                        // Exposure is sent at most once per bean, as decided by
                        // ReportCardUtils.isReport; the switcher handling below runs on every
                        // selection.
                        if (!ReportCardUtils.isReport(cardBaseBean)) {
                            Map<String, String> values = new HashMap<>();
                            values.put("tab_name", String.valueOf(cardBaseBean.getTabName()));
                            values.put("tab_id", String.valueOf(cardBaseBean.getTabId()));
                            values.put("card_type", String.valueOf(cardBaseBean.getCardType()));
                            values.put("position", String.valueOf(cardBaseBean.getPosition()));
                            values.put("card_id", String.valueOf(cardBaseBean.getCardId()));
                            values.put("card_show_size", String.valueOf(bannerSize));
                            values.put("card_show_type", String.valueOf(mSb));
                            Log.d("card", "TopBannerCard onExposure cardType = " + cardBaseBean.getCardType() + ", values = " + values);
                            ReportCardUtils.report("mz_report_master_card_exposure", values);
                        }
                        if (cardBaseBean instanceof CardTopBannerBean) {
                            if (((CardTopBannerBean) cardBaseBean).isShowRandomSwitcher()) {
                                // Acts only on a visibility change, so start and stop are called
                                // once per transition rather than on every page.
                                if (mRandomSwitcherLayout != null && mRandomSwitcherLayout.getVisibility() != View.VISIBLE) {
                                    mRandomSwitcherLayout.setVisibility(View.VISIBLE);
                                    if (mRandomSwitcher != null) mRandomSwitcher.start();
                                }
                            } else {
                                if (mRandomSwitcherLayout != null && mRandomSwitcherLayout.getVisibility() != View.GONE) {
                                    mRandomSwitcherLayout.setVisibility(View.GONE);
                                    if (mRandomSwitcher != null) mRandomSwitcher.stop();
                                }
                            }
                        } else {
                            // Beans of any other type always hide the switcher.
                            if (mRandomSwitcherLayout != null && mRandomSwitcherLayout.getVisibility() != View.GONE) {
                                mRandomSwitcherLayout.setVisibility(View.GONE);
                                if (mRandomSwitcher != null) mRandomSwitcher.stop();
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //banner设置方法全部调用完毕时最后调用
        start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // State 1 is ViewPager's dragging state, so a scroll event is reported when the user
        // starts dragging, not for automatic page turns.
        if (state == 1) {
            ReportCardUtils.report("mz_report_master_card_scroll");
        }
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        super.dispatchWindowFocusChanged(hasFocus);
        // Autoplay pauses while the window lacks focus. The switcher restarts only if the switcher
        // view itself is visible; the visibility of its layout is not checked.
        if (hasFocus) {
            startAutoPlay();
            if (mRandomSwitcher != null && mRandomSwitcher.getVisibility() == View.VISIBLE) {
                mRandomSwitcher.start();
            }
        } else {
            stopAutoPlay();
            if (mRandomSwitcher != null) {
                mRandomSwitcher.stop();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes autoplay after re-attach, using the same switcher visibility rule as focus
        // changes; detaching below stops both.
        startAutoPlay();
        if (mRandomSwitcher != null && mRandomSwitcher.getVisibility() == View.VISIBLE) {
            mRandomSwitcher.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        if (mRandomSwitcher != null) {
            mRandomSwitcher.stop();
        }
    }

    public RandomSwitcher getmRandomSwitcher() {
        return mRandomSwitcher;
    }

    public void setmRandomSwitcher(RandomSwitcher mRandomSwitcher) {
        this.mRandomSwitcher = mRandomSwitcher;
    }

    public View getmRandomSwitcherLayout() {
        return mRandomSwitcherLayout;
    }

    public void setmRandomSwitcherLayout(View mRandomSwitcherLayout) {
        this.mRandomSwitcherLayout = mRandomSwitcherLayout;
    }

    /**
     * Called when the hosting row is recycled: the listeners become no-ops, the switcher stops and
     * the image loader is destroyed, so setData must run again to show images.
     */
    public void onViewRecycled() {
        mCardBean = null;
        if (mRandomSwitcher != null) {
            mRandomSwitcher.stop();
        }

        if (mTopBannerImageLoader != null) {
            mTopBannerImageLoader.destroy();
            mTopBannerImageLoader = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Lets the loader refresh its images when focus returns; after onViewRecycled the loader
        // is null and nothing happens.
        if (hasWindowFocus && mTopBannerImageLoader != null) {
            mTopBannerImageLoader.updateIfNeed();
        }
    }
}
