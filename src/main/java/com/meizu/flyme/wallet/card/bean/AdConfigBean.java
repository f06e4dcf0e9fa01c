package com.meizu.flyme.wallet.card.bean;

import java.io.Serializable;

/**
 * Server configuration of one ad place: which ad (adId) shows at which display place and scene,
 * how ads mix into a feed, how often they may be requested, and, for the app's own image ads,
 * the image and where a click leads.
 */
public class AdConfigBean implements Serializable {
    /** id of this configuration */
    private int id;
    /** ad position id passed to the ad SDK; 0 or less = no ad */
    private int adId;
    /**
     * where the ad shows: 1 home feed, 2 splash, 3 main screen interstitial (own image ad), 4 mine,
     * 5 main screen interstitial (ad SDKs), 10 home cards, 11 security pages, 13-16 games
     */
    private int displayPlace;
    /** sub-place within the display place (e.g. how the splash was opened); empty = any */
    private String displayScene;
    /** in a feed: the item after which the first ad goes */
    private int displaySort;
    /** in a feed: items between two ads */
    private int displayPlaceInterval;
    /** seconds that must pass between two requests of this ad, 0 = no limit */
    private int requestTimeInterval;
    /** most loads of this ad, 0 = no limit */
    private int showTimes;
    /** the splash ad covers the whole screen (no bottom logo area) */
    private boolean fullScreen;
    /** own image ads: how clickUrl opens, see CardClickUtils */
    private int clickType;
    private String clickUrl;
    private CardImageBean image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public int getDisplayPlace() {
        return displayPlace;
    }

    public void setDisplayPlace(int displayPlace) {
        this.displayPlace = displayPlace;
    }

    public String getDisplayScene() {
        return displayScene;
    }

    public void setDisplayScene(String displayScene) {
        this.displayScene = displayScene;
    }

    public int getDisplaySort() {
        return displaySort;
    }

    public void setDisplaySort(int displaySort) {
        this.displaySort = displaySort;
    }

    public int getDisplayPlaceInterval() {
        return displayPlaceInterval;
    }

    public void setDisplayPlaceInterval(int displayPlaceInterval) {
        this.displayPlaceInterval = displayPlaceInterval;
    }

    public int getRequestTimeInterval() {
        return requestTimeInterval;
    }

    public void setRequestTimeInterval(int requestTimeInterval) {
        this.requestTimeInterval = requestTimeInterval;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "AdConfigBean{id=" + id + ", adId=" + adId + ", displayPlace=" + displayPlace
                + ", displayScene='" + displayScene + "', displaySort=" + displaySort
                + ", displayPlaceInterval=" + displayPlaceInterval
                + ", requestTimeInterval=" + requestTimeInterval + ", showTimes=" + showTimes + "}";
    }
}
