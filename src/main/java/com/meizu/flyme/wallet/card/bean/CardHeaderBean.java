package com.meizu.flyme.wallet.card.bean;

/**
 * The image shown above the home list when it is pulled down; its click opens the click url.
 */
public class CardHeaderBean extends CardBaseBean {
    private CardImageBean image;
    /** the image may open by itself once, when it loads quickly */
    private boolean defaultDisplay = true;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isDefaultDisplay() {
        return defaultDisplay;
    }

    public void setDefaultDisplay(boolean defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }
}
