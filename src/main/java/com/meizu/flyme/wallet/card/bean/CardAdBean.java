package com.meizu.flyme.wallet.card.bean;

import com.vallaria.ad.main.YoYoAd;

/**
 * A native ad placed in a card list (card type 106).
 */
public class CardAdBean extends CardBaseBean {
    private transient YoYoAd yoYoAd;
    /** the ad config the ad was requested with */
    private int adId;
    /** draw a divider under the ad */
    private boolean showLine;
    /** the ad image goes on the left */
    private boolean leftImage;

    public CardAdBean() {
        setCardType(106);
    }

    public YoYoAd getYoYoAd() {
        return yoYoAd;
    }

    public void setYoYoAd(YoYoAd yoYoAd) {
        this.yoYoAd = yoYoAd;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isLeftImage() {
        return leftImage;
    }

    public void setLeftImage(boolean leftImage) {
        this.leftImage = leftImage;
    }
}
