/*
 * Holds one tab's description as plain state: its id, name and page type. Its normal and selected
 * icons are given both as image beans and as resource ids, alongside a top icon resource and text
 * colours held as strings. It also carries a tip badge (click count, start and end times, its own
 * icon) and a web URL. Getters and setters pass values through unchanged, so any choice between
 * remote and local icons, and the tip time window, are applied by the code that reads the bean.
 */
package com.meizu.flyme.wallet.card.bean;

/**
 * One main (bottom) tab as the server or the bundled tab list describes it: its page, title,
 * icons (remote, with local fallbacks) and its tip badge.
 */
public class TabBean {
    private int tabId;
    private String tabName;
    /** which page the tab opens */
    private int tabType;
    private CardImageBean normalIcon;
    /**
     * Int resource fields default to 0 when never set, just like selectedIconRes and topIconRes.
     */
    private int normalIconRes;
    private CardImageBean selectedIcon;
    private int selectedIconRes;
    private int topIconRes;
    /**
     * Colours are kept as strings with no parsing here, so a malformed value reaches the reader
     * unchanged.
     */
    private String normalTextColor;
    private String selectedTextColor;
    private boolean showTips;
    private int tipsClickTimes;
    /** seconds */
    private long tipsStartTime;
    /** seconds, 0 = no end */
    private long tipsEndTime;
    private CardImageBean tipsIcon;
    /** the web page of a tab of none of the native page types */
    private String url;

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

    public int getTopIconRes() {
        return topIconRes;
    }

    public void setTopIconRes(int topIconRes) {
        this.topIconRes = topIconRes;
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

    /**
     * The value is in seconds, not milliseconds. A reader comparing it with
     * System.currentTimeMillis() has to scale one side; for example, 60 s matches 60000 ms.
     */
    public void setTipsStartTime(long tipsStartTime) {
        this.tipsStartTime = tipsStartTime;
    }

    public long getTipsEndTime() {
        return tipsEndTime;
    }

    /**
     * 0 means the tip has no end. A reader must test for 0 before comparing against the current
     * time, or the tip would look expired at once.
     */
    public void setTipsEndTime(long tipsEndTime) {
        this.tipsEndTime = tipsEndTime;
    }

    public CardImageBean getTipsIcon() {
        return tipsIcon;
    }

    public void setTipsIcon(CardImageBean tipsIcon) {
        this.tipsIcon = tipsIcon;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The bean does not check that a URL is present only for tabs whose tabType is non-native; any
     * combination is stored.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
