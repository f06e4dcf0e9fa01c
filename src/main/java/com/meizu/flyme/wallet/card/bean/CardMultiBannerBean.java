package com.meizu.flyme.wallet.card.bean;

/**
 * One image of a top banner page, meant for the users whose credit status is in its status list.
 */
public class CardMultiBannerBean extends CardBaseBean {
    /** user statuses this image is for */
    private int[] status;
    /** "1" shows the random switcher over the page */
    private String landingParam;
    private CardImageBean image;

    public int[] getStatus() {
        return status;
    }

    public void setStatus(int[] status) {
        this.status = status;
    }

    public String getLandingParam() {
        return landingParam;
    }

    public void setLandingParam(String landingParam) {
        this.landingParam = landingParam;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }
}
