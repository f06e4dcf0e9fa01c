/*
 * Holds one tab's label, text styles, icons, tip-badge settings and selection flags as plain
 * get/set pairs. Every getter returns only its own field, and every setter writes only its own
 * field. Any rule that ties fields together, such as the tip time window or the top-tap toggle,
 * therefore lives in the code that calls the setters.
 */
package com.meizu.flyme.wallet.module;

import android.graphics.Typeface;

import com.meizu.flyme.wallet.card.bean.CardImageBean;

/**
 * What a tab navigator keeps of one tab: its looks and its state between callbacks.
 */
public class MiniTabBean {
    /**
     * Identifies the tab for callers; nothing here checks that ids are unique across tabs.
     */
    private int tabId;
    private String tabName;
    /**
     * The meaning of each type value is decided by callers; it is 0 until set.
     */
    private int tabType;

    /**
     * Colours are kept as strings exactly as given, with no parsing or validation here, so a null
     * or malformed value reaches whoever turns it into a colour.
     */
    private String normalTextColor;
    private String selectedTextColor;
    /**
     * The text sizes for the two states are stored as plain ints, with no unit conversion or range
     * check.
     */
    private int normalSize;
    private int selectedSize;
    /**
     * Both typefaces stay null until set, so readers must handle a missing one.
     */
    private Typeface normalTypeface;
    private Typeface selectedTypeface;

    /**
     * Each look (normal, selected, top) has two sources: a CardImageBean and an int drawable
     * resource id that is 0 until set. This class does not choose between them.
     */
    private CardImageBean normalIcon;
    private int normalIconRes;
    private CardImageBean selectedIcon;
    private int selectedIconRes;
    private CardImageBean topIcon;
    private int topIconRes;

    /**
     * Tip-badge settings: showTips switches the badge, tipsClickTimes counts taps, and the
     * start/end pair bounds the time window, which is open-ended when the end is 0.
     */
    private boolean showTips;
    /**
     * A counter that callers set; it starts at 0 and is never incremented here.
     */
    private int tipsClickTimes;
    /** seconds */
    private long tipsStartTime;
    /** seconds, 0 = no end */
    private long tipsEndTime;
    /**
     * The image for the tip badge, null until set.
     */
    private CardImageBean tipsIcon;

    /** the tab is the selected one */
    private boolean selected;
    /** the selected tab was tapped once, so the next tap may go back to the top */
    private boolean selectedClick;
    /** the tab shows its "back to top" look */
    private boolean showingTop;

    public int getTabId() {
        return tabId;
    }

    public void setTabId(int tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(String normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setSelectedTextColor(String selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getNormalSize() {
        return normalSize;
    }

    public void setNormalSize(int normalSize) {
        this.normalSize = normalSize;
    }

    public int getSelectedSize() {
        return selectedSize;
    }

    public void setSelectedSize(int selectedSize) {
        this.selectedSize = selectedSize;
    }

    public Typeface getNormalTypeface() {
        return normalTypeface;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        this.normalTypeface = normalTypeface;
    }

    public Typeface getSelectedTypeface() {
        return selectedTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        this.selectedTypeface = selectedTypeface;
    }

    public CardImageBean getNormalIcon() {
        return normalIcon;
    }

    public void setNormalIcon(CardImageBean normalIcon) {
        this.normalIcon = normalIcon;
    }

    public int getNormalIconRes() {
        return normalIconRes;
    }

    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public CardImageBean getSelectedIcon() {
        return selectedIcon;
    }

    public void setSelectedIcon(CardImageBean selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public CardImageBean getTopIcon() {
        return topIcon;
    }

    public int getTopIconRes() {
        return topIconRes;
    }

    public void setTopIconRes(int topIconRes) {
        this.topIconRes = topIconRes;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public int getTipsClickTimes() {
        return tipsClickTimes;
    }

    public void setTipsClickTimes(int tipsClickTimes) {
        this.tipsClickTimes = tipsClickTimes;
    }

    public long getTipsStartTime() {
        return tipsStartTime;
    }

    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    public CardImageBean getTipsIcon() {
        return tipsIcon;
    }

    public void setTipsIcon(CardImageBean tipsIcon) {
        this.tipsIcon = tipsIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Only stores the flag; clearing selectedClick or showingTop when another tab takes the
     * selection is left to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectedClick() {
        return selectedClick;
    }

    public void setSelectedClick(boolean selectedClick) {
        this.selectedClick = selectedClick;
    }

    public boolean isShowingTop() {
        return showingTop;
    }

    /**
     * Stores the flag only; nothing here swaps the shown icon to the top look.
     */
    public void setShowingTop(boolean showingTop) {
        this.showingTop = showingTop;
    }
}
