package com.meizu.flyme.wallet.card.bean;

/**
 * One page of a banner card.
 */
public class CardBannerBean extends CardBaseBean {
    private CardImageBean image;
    /** how many images share the screen width */
    private int column;

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
