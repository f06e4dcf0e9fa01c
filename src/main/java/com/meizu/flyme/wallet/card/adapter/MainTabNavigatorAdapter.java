/*
 * Builds the MagicIndicator title views for the main tab bar from a list of TabBean, which are
 * first converted into MiniTabBean copies that carry each tab's selection and "top face" flags.
 * getTitleView inflates one tab, resolves its colors and icons, and wires three inputs to it: the
 * indicator's select and deselect callbacks, a "tab_change" RxBus subscription that slides the tab
 * between its normal face and its top face, and a click listener that posts "click_tab_to_top"
 * when a tab already showing its top face is clicked again. Every subscription goes into one
 * CompositeDisposable, so release() has to be called when the tab bar goes away. The tips badge is
 * shown according to a time window and a click count persisted through SPUtils under the
 * "tipsConfig" store.
 */
package com.meizu.flyme.wallet.card.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meizu.flyme.wallet.card.bean.TabBean;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MiniTabBean;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ImageLoader;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MainTabNavigatorAdapter extends CommonNavigatorAdapter {
    private final String TAG = getClass().getSimpleName();
    /**
     * Working copies of the tabs, replaced as a whole by the constructor and updateTabBeans; the
     * listeners built in getTitleView also change their selected, selectedClick and showingTop
     * flags.
     */
    private List<MiniTabBean> mTabBeans = new ArrayList<>();
    /**
     * Holds every RxBus subscription made in getTitleView; it is emptied only by release().
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * A value of 0 counts as unset, and getTitleView then fills it from the tab_normal_color
     * resource on first use. A color given through setNormalColor before the titles are built is
     * used instead, but passing 0 leaves it to the resource.
     */
    private int normalColor;
    /**
     * Same lazy rule as normalColor, filled from tab_select_color when it is still 0.
     */
    private int selectedColor;

    /**
     * Label written under the top icon by setTopStyle.
     */
    private String topText = "回顶部";
    /**
     * Duration in milliseconds of every slide animation started by switchTab.
     */
    int duration = 300;

    /**
     * Called on every tab click, before the selectedClick check, so the host can switch pages.
     */
    private OnTabItemClickListener onTabItemClickListener;

    public MainTabNavigatorAdapter(List<TabBean> list, OnTabItemClickListener onTabItemClickListener) {
        mTabBeans = TabBean2MiniTabBean(list);
        this.onTabItemClickListener = onTabItemClickListener;
    }

    @Override
    public int getCount() {
        // Counts only the converted tabs. Null entries of the input list were dropped, so this can
        // be smaller than the list that was passed in.
        return mTabBeans.size();
    }

    /**
     * Receives the clicked tab's position in mTabBeans.
     */
    public interface OnTabItemClickListener {
        void onTabItemClick(int position);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // An index outside the converted list yields no title view.
        if (mTabBeans == null || index >= mTabBeans.size()) {
            return null;
        }
        if (normalColor == 0) {
            normalColor = context.getResources().getColor(R.color.tab_normal_color);
        }
        if (selectedColor == 0) {
            selectedColor = context.getResources().getColor(R.color.tab_select_color);
        }
        // Each tab starts from the adapter-wide colors. A bean's own hex strings override them
        // when they parse.
        int tabNormalColor = normalColor;
        int tabSelectedColor = selectedColor;
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.main_tab_item, null);
        final ImageView tabTips = (ImageView) contentView.findViewById(R.id.iv_tab_tips);
        final ImageView tabImage = (ImageView) contentView.findViewById(R.id.iv_tab_icon);
        final TextView tabText = (TextView) contentView.findViewById(R.id.tv_tab_text);
        final ImageView tabTopImage = (ImageView) contentView.findViewById(R.id.iv_tab_top_icon);
        final TextView tabTopText = (TextView) contentView.findViewById(R.id.tv_tab_top_text);

        final MiniTabBean tabBean = mTabBeans.get(index);

        if (!TextUtils.isEmpty(tabBean.getNormalTextColor())) {
            // Color.parseColor throws for strings it cannot read. The exception is logged and the
            // default color is kept, so a value like "#zz" leaves the tab on normalColor.
            try {
                tabNormalColor = Color.parseColor(tabBean.getNormalTextColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
        }
        if (!TextUtils.isEmpty(tabBean.getSelectedTextColor())) {
            try {
                tabSelectedColor = Color.parseColor(tabBean.getSelectedTextColor());
            } catch (Exception e) {
                Log.e(TAG, "parseColor Exception : " + e);
            }
        }
        // Final copies are needed because the listeners below capture them.
        final int finalTabNormalColor = tabNormalColor;
        final int finalTabSelectedColor = tabSelectedColor;
        // The bean's local resource replaces the generic placeholder when it is set, and the
        // resolved resource is passed in all three drawable slots of loadNormal.
        int iconRes = R.drawable.ic_defalut_image_small;
        if (tabBean.getNormalIconRes() != 0) {
            iconRes = tabBean.getNormalIconRes();
            tabImage.setImageResource(tabBean.getNormalIconRes());
        }
        // An empty string is passed when the bean has no remote normal icon URL.
        ImageLoader.loadNormal(context, tabBean.getNormalIcon() != null && !TextUtils.isEmpty(tabBean.getNormalIcon().getUrl()) ? tabBean.getNormalIcon().getUrl() : "", tabImage, iconRes, iconRes, iconRes);
        tabText.setText(tabBean.getTabName());
        tabText.setTextColor(finalTabNormalColor);

        // The top face is styled now but stays hidden until onSelected or a tab_change event shows
        // it.
        setTopStyle(context, tabBean, tabTopImage, tabTopText, finalTabSelectedColor);

        // A remote tips icon is scaled to a fixed height of 13dp, or 15dp when square, and its
        // width keeps the aspect ratio. For example, a 40x20 icon at 3x density gives iHeight 39px
        // and iWidth 39*40/20 = 78px. A missing width or height leaves the view unsized and
        // nothing is loaded.
        if (tabBean.getTipsIcon() != null && !TextUtils.isEmpty(tabBean.getTipsIcon().getUrl())) {
            int width = tabBean.getTipsIcon().getWidth();
            int height = tabBean.getTipsIcon().getHeight();
            if (width > 0 && height > 0) {
                int iHeight = DisplayUtils.dp2px(context, 13);
                if (width == height) {
                    iHeight = DisplayUtils.dp2px(context, 15);
                }
                int iWidth = iHeight * width / height;
                ViewGroup.LayoutParams layoutParams = tabTips.getLayoutParams();
                layoutParams.width = iWidth;
                layoutParams.height = iHeight;
                tabTips.setLayoutParams(layoutParams);

                Glide.with(context).load(tabBean.getTipsIcon().getUrl()).into(tabTips);
            }
        } else {
            // Without a remote tips icon the badge view is forced to a 10dp square, so it uses the
            // layout's own image.
            int dp10 = DisplayUtils.dp2px(context, 10);
            ViewGroup.LayoutParams layoutParams = tabTips.getLayoutParams();
            layoutParams.width = dp10;
            layoutParams.height = dp10;
            tabTips.setLayoutParams(layoutParams);
        }

        // Initial visibility is checked with acc 0, so building the view does not count as a
        // showing of the badge.
        if (isNeedShowTips(tabBean)) {
            tabTips.setVisibility(View.VISIBLE);
        } else {
            tabTips.setVisibility(View.INVISIBLE);
        }

        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // The isSelected guard makes the body run once per selection. Here isNeedShowTips
                // is called with acc 1, so every fresh selection adds one to the persisted click
                // count before visibility is decided.
                if (!tabBean.isSelected()) {
                    if (isNeedShowTips(tabBean, 1)) {
                        tabTips.setVisibility(View.VISIBLE);
                    } else {
                        tabTips.setVisibility(View.INVISIBLE);
                    }
                    tabBean.setSelected(true);

                    // A tab reselected while it is in its top face switches straight to that face
                    // without animation.
                    if (tabBean.isShowingTop()) {
                        showTopTab(tabImage, tabText, tabTopImage, tabTopText);
                    }  else {
                        showDefaultTab(context, tabBean, tabImage, tabText, tabTopImage, tabTopText, finalTabSelectedColor, finalTabNormalColor);
                    }
                }

            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Clearing selectedClick makes the next click on this tab count as a first click
                // again, so it cannot trigger a back-to-top right after switching.
                if (tabBean.isSelected()) {
                    tabBean.setSelectedClick(false);
                    tabBean.setSelected(false);
                    showDefaultTab(context, tabBean, tabImage, tabText, tabTopImage, tabTopText, finalTabSelectedColor, finalTabNormalColor);

                }

            }

            @Override
            public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {

            }

            @Override
            public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {

            }
        });

        // Each title view subscribes on its own and receives every tab_change event; it filters by
        // tabType, so tabs sharing a type react together.
        RxBus.getInstance().<TabChangeEvent>register("tab_change").subscribe(new Observer<TabChangeEvent>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable.add(d);

            }

            @Override
            public void onNext(TabChangeEvent event) {
                if (event.tabType == tabBean.getTabType()) {
                    // tabStatus 1 enters the top face and 0 leaves it, each only when the flag
                    // actually changes, which prevents repeated animations. Any other status is
                    // ignored. The normal face is restyled first so it shows the right colors
                    // while it slides.
                    if (event.tabStatus == 1 && !tabBean.isShowingTop()) {
                        tabBean.setShowingTop(true);
                        setDefaultStyle(context, tabBean, tabImage, tabText, finalTabSelectedColor, finalTabNormalColor);
                        switchTab(true, tabText, tabImage, tabTopText, tabTopImage);
                        reportTabToTop(tabBean, "mz_report_to_top_show");
                    } else if (event.tabStatus == 0 && tabBean.isShowingTop()) {
                        tabBean.setShowingTop(false);
                        setDefaultStyle(context, tabBean, tabImage, tabText, finalTabSelectedColor, finalTabNormalColor);
                        switchTab(false, tabText, tabImage, tabTopText, tabTopImage);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        titleView.setContentView(contentView);
        // The report and the host callback run on every click. After that, the selectedClick flag
        // decides between arming the tab and firing back-to-top.
        titleView.setOnClickListener(view -> {
            ReportCardUtils.switchTabReport("mz_report_tab_switch_click", tabBean);
            if (onTabItemClickListener != null) {
                onTabItemClickListener.onTabItemClick(index);
            }

            // The first click after a selection only arms the tab. A later click while the top
            // face is shown posts the event. The first tab starts armed, so a click on it can post
            // at once when it shows its top face.
            if (!tabBean.isSelectedClick()) {
                tabBean.setSelectedClick(true);
            } else if (tabBean.isShowingTop() && tabBean.isSelectedClick()) {
                //回顶部刷新
                RxBus.getInstance().post("click_tab_to_top", new ClickTabToTopEvent(tabBean.getTabType()));
                reportTabToTop(tabBean, "mz_report_to_top_click");
            }
        });

        return titleView;
    }

    /**
     * Shows the normal face immediately with no animation and restyles it for the tab's current
     * selected state.
     */
    private void showDefaultTab(Context context, MiniTabBean tabBean, ImageView tabImage, TextView tabText,
                                ImageView tabTopImage, TextView tabTopText, int finalTabSelectedColor, int finalTabNormalColor) {
        tabImage.setVisibility(View.VISIBLE);
        tabText.setVisibility(View.VISIBLE);
        tabTopImage.setVisibility(View.INVISIBLE);
        tabTopText.setVisibility(View.INVISIBLE);
        setDefaultStyle(context, tabBean, tabImage, tabText, finalTabSelectedColor, finalTabNormalColor);
    }

    /**
     * Shows the top face immediately with no animation, used on reselection while showingTop is
     * set.
     */
    private void showTopTab(final ImageView tabImage, final TextView tabText, final ImageView tabTopImage, final TextView tabTopText) {
        tabTopImage.setVisibility(View.VISIBLE);
        tabTopText.setVisibility(View.VISIBLE);
        tabImage.setVisibility(View.INVISIBLE);
        tabText.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the selected or the normal color, the local resource and the remote URL from
     * tabBean.isSelected(). Each local resource falls back to a generic default drawable when it
     * is 0.
     */
    private void setDefaultStyle(Context context, MiniTabBean tabBean, final ImageView tabImage, final TextView tabText, int finalTabSelectedColor, int finalTabNormalColor) {
        if (tabBean.isSelected()) {
            tabText.setTextColor(finalTabSelectedColor);
            tabText.setText(tabBean.getTabName());
            int selectedIconRes;
            if (tabBean.getSelectedIconRes() != 0) {
                selectedIconRes = tabBean.getSelectedIconRes();
            } else {
                selectedIconRes = R.drawable.ic_defalut_image_small_selected;
            }
            ImageLoader.loadNormal(context, tabBean.getSelectedIcon() != null && !TextUtils.isEmpty(tabBean.getSelectedIcon().getUrl()) ? tabBean.getSelectedIcon().getUrl() : "", tabImage, selectedIconRes, selectedIconRes, selectedIconRes);
        } else {
            tabText.setTextColor(finalTabNormalColor);
            tabText.setText(tabBean.getTabName());
            int normalIconRes;
            if (tabBean.getNormalIconRes() != 0) {
                normalIconRes = tabBean.getNormalIconRes();
            } else {
                normalIconRes = R.drawable.ic_defalut_image_small;
            }

            ImageLoader.loadNormal(context, tabBean.getNormalIcon() != null && !TextUtils.isEmpty(tabBean.getNormalIcon().getUrl()) ? tabBean.getNormalIcon().getUrl() : "", tabImage, normalIconRes, normalIconRes, normalIconRes);
        }
    }

    /**
     * The top icon falls back to ic_tab_to_top when the bean has no resource. The label always
     * uses the selected color.
     */
    private void setTopStyle(Context context, MiniTabBean tabBean, final ImageView tabTopImage, final TextView tabTopText, int finalTabSelectedColor) {
        int topIconRes;
        if (tabBean.getTopIconRes() != 0) {
            topIconRes = tabBean.getTopIconRes();
        } else {
            topIconRes = R.mipmap.ic_tab_to_top;
        }
        ImageLoader.loadNormal(context, tabBean.getTopIcon() != null && !TextUtils.isEmpty(tabBean.getTopIcon().getUrl()) ? tabBean.getTopIcon().getUrl() : "", tabTopImage, topIconRes, topIconRes, topIconRes);
        tabTopText.setText(topText);
        tabTopText.setTextColor(finalTabSelectedColor);
    }

    /**
     * When show is true, the normal text and icon slide up and out while the top pair slides in
     * from below; false reverses both moves.
     */
    private void switchTab(boolean show, TextView tabText, ImageView tabImage, TextView tabTopText, ImageView tabTopImage) {
        if (show) {
            centreToTopAnimation(tabText);
            centreToTopAnimation(tabImage);
            bottomToCentreAnimation(tabTopText);
            bottomToCentreAnimation(tabTopImage);
        } else {
            topToCentreAnimation(tabText);
            topToCentreAnimation(tabImage);
            centreToBottomAnimation(tabTopText);
            centreToBottomAnimation(tabTopImage);
        }
    }

    /**
     * 居中到顶部动画
     * @param targetView
     */
    private void centreToTopAnimation(final View targetView) {
        // Slides the view 150 pixels up from its place, then hides it when the animation ends. No
        // fill-after is set, so the view snaps back to its layout position but stays invisible.
        Animation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -150f);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetView.startAnimation(translateAnimation);
    }

    /**
     * 底部到居中动画
     * @param targetView
     */
    private void bottomToCentreAnimation(final View targetView) {
        // Made visible before starting so the slide-in can be seen; the view starts 150 pixels
        // below and ends in place.
        targetView.setVisibility(View.VISIBLE);
        Animation translateAnimation = new TranslateAnimation(0f, 0f, 150f, 0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetView.startAnimation(translateAnimation);
    }

    /**
     * 顶部到居中动画
     * @param targetView
     */
    private void topToCentreAnimation(final View targetView) {
        // Made visible first; the view enters from 150 pixels above its place and ends there.
        targetView.setVisibility(View.VISIBLE);
        Animation translateAnimation = new TranslateAnimation(0f, 0f, -150f, 0f);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetView.startAnimation(translateAnimation);
    }

    /**
     * 居中到底部动画
     * @param targetView
     */
    private void centreToBottomAnimation(final View targetView) {
        // Slides the view 150 pixels down, then hides it at the end, mirroring
        // centreToTopAnimation.
        Animation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 150f);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                targetView.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        targetView.startAnimation(translateAnimation);
    }


    @Override
    public IPagerIndicator getIndicator(Context context) {
        // No selection indicator is drawn under the tabs.
        return null;
    }

    /**
     * Takes effect only for title views built afterwards, because getTitleView reads the field at
     * build time.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void updateTabBeans(List<TabBean> list) {
        // Fresh copies are made, so the selected and showingTop flags of the old beans are lost
        // and only the first new tab starts armed.
        mTabBeans = TabBean2MiniTabBean(list);
    }


    /**
     * Copies the displayed fields, skips null entries and prefetches both icons for every kept
     * tab. The list itself must be non-null.
     */
    private List<MiniTabBean> TabBean2MiniTabBean(List<TabBean> list) {
        List<MiniTabBean> miniBeans = new ArrayList<>();
        for (TabBean tabBean : list) {
            if (tabBean != null) {
                MiniTabBean miniBean = new MiniTabBean();
                miniBean.setTabId(tabBean.getTabId());
                miniBean.setTabName(tabBean.getTabName());
                miniBean.setTabType(tabBean.getTabType());
                miniBean.setNormalIcon(tabBean.getNormalIcon());
                miniBean.setNormalIconRes(tabBean.getNormalIconRes());
                miniBean.setSelectedIcon(tabBean.getSelectedIcon());
                miniBean.setSelectedIconRes(tabBean.getSelectedIconRes());
                miniBean.setShowTips(tabBean.isShowTips());
                miniBean.setTipsClickTimes(tabBean.getTipsClickTimes());
                miniBean.setTipsStartTime(tabBean.getTipsStartTime());
                miniBean.setTipsEndTime(tabBean.getTipsEndTime());
                miniBean.setTipsIcon(tabBean.getTipsIcon());
                miniBean.setNormalTextColor(tabBean.getNormalTextColor());
                miniBean.setSelectedTextColor(tabBean.getSelectedTextColor());
                miniBean.setTopIconRes(tabBean.getTopIconRes());
                miniBeans.add(miniBean);

                com.meizu.flyme.wallet.card.util.ImageLoader.downloadImage(InitApp.AppContext, tabBean.getNormalIcon());
                com.meizu.flyme.wallet.card.util.ImageLoader.downloadImage(InitApp.AppContext, tabBean.getSelectedIcon());
            }
        }
        if (miniBeans.size() > 0) {
            // The first tab starts with selectedClick set, treating it as already selected by its
            // first click.
            miniBeans.get(0).setSelectedClick(true);
        }
        return miniBeans;
    }

    private boolean isNeedShowTips(MiniTabBean tabBean) {
        return isNeedShowTips(tabBean, 0);
    }

    /**
     * The tips window is read in seconds, and an end time of 0 means open-ended. A clickTimes of 0
     * shows the badge for the whole window. Otherwise a saved count is kept per tab key and the
     * badge shows while that count is below clickTimes. For example, with clickTimes 3, a saved 2
     * and acc 1, the count becomes 3, is saved, and the badge hides; with acc 0 it stays 2 and the
     * badge shows.
     */
    private boolean isNeedShowTips(MiniTabBean tabBean, int acc) {
        if (tabBean == null) {
            return false;
        }
        if (tabBean.isShowTips()) {
            long tipsStartTime = tabBean.getTipsStartTime();
            long tipsEndTime = tabBean.getTipsEndTime();
            long currentTimeMillis = System.currentTimeMillis() / 1000;

            if (currentTimeMillis >= tipsStartTime && (currentTimeMillis <= tipsEndTime || tipsEndTime == 0)) {
                int clickTimes = tabBean.getTipsClickTimes();

                if (clickTimes == 0) {
                    return true;
                }

                // The persisted key prefers a positive tabId, then the hash of the tab name, then
                // the tab type, so tabs without ids still get a stable key.
                String tabKey = "";
                if (tabBean.getTabId() > 0) {
                    tabKey = tabBean.getTabId() + "";
                } else {
                    if (!TextUtils.isEmpty(tabBean.getTabName())) {
                        tabKey = tabBean.getTabName().hashCode() + "";
                    } else {
                        tabKey = tabBean.getTabType() + "";
                    }
                }
                int saveClickTimes = (Integer) SPUtils.get(InitApp.getAppContext(), "tab_" + tabKey + "_clickTimes", 0, "tipsConfig");
                if (saveClickTimes < clickTimes) {
                    Log.d(TAG, "saveClickTimes = " + saveClickTimes + ", clickTimes = " + clickTimes + ", acc = " + acc);
                    // Only a positive acc writes back, so plain visibility checks never change the
                    // stored count.
                    if (acc > 0) {
                        saveClickTimes = saveClickTimes + acc;
                        SPUtils.put(InitApp.getAppContext(), "tab_" + tabKey + "_clickTimes", saveClickTimes, "tipsConfig");
                    }
                    if (saveClickTimes < clickTimes) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    public void downloadTabsImage() {
        // Prefetches the same normal and selected icons as the conversion does.
        for (MiniTabBean tabBean : mTabBeans) {
            if (tabBean != null) {
                com.meizu.flyme.wallet.card.util.ImageLoader.downloadImage(InitApp.AppContext, tabBean.getNormalIcon());
                com.meizu.flyme.wallet.card.util.ImageLoader.downloadImage(InitApp.AppContext, tabBean.getSelectedIcon());
            }
        }
    }

    public void release() {
        // clear() disposes every tab_change subscription but keeps the container usable, so title
        // views built later can subscribe again.
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }

    private void reportTabToTop(MiniTabBean tabBean, String event) {
        // Only the tab name is sent with the event name.
        Map<String, String> map = new HashMap<>();
        map.put("tabName", tabBean.getTabName());
        ReportCardUtils.report(event, map);
    }

}
