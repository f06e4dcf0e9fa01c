package com.meizu.flyme.wallet.card.bean;

/**
 * One image of the security banner, meant for the security states in its status list.
 */
public class CardMultiStatusBannerBean extends CardBaseBean {
    /** security banner states this image is for */
    private int[] cardStatus;
    private CardImageBean image;

    public CardMultiStatusBannerBean() {
        setCardType(13);
    }

    public int[] getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(int[] cardStatus) {
        this.cardStatus = cardStatus;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }
}
