package com.meizu.flyme.wallet.card.bean.news;

/**
 * One feed tab of a display place as the server sends it: where it lands (1 = H5 page,
 * 2 = native feed), where the native feed comes from and its order.
 */
public class FeedTabBean {
    private int tabId;
    private String tabName;
    private int landingType;
    private String landingUrl;
    /** 1 = own news feed, 2 = third-party content channels */
    private int sourceType;
    /** content channel ids for sourceType 2 */
    private int[] labelType;
    private int sort;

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

    public int getLandingType() {
        return landingType;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int[] getLabelType() {
        return labelType;
    }

    public void setLabelType(int[] labelType) {
        this.labelType = labelType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
