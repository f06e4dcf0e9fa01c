package com.meizu.flyme.wallet.card.bean;

/**
 * A news item with three images (card type 107); the first image is the feed image.
 */
public class CardThreeImageFeedBean extends CardFeedBean {
    private CardImageBean image2;
    private CardImageBean image3;

    public CardThreeImageFeedBean() {
        setCardType(107);
    }

    public CardImageBean getImage2() {
        return image2;
    }

    public void setImage2(CardImageBean image2) {
        this.image2 = image2;
    }

    public CardImageBean getImage3() {
        return image3;
    }

    public void setImage3(CardImageBean image3) {
        this.image3 = image3;
    }
}
