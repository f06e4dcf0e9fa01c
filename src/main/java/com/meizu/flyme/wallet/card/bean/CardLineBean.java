package com.meizu.flyme.wallet.card.bean;

/**
 * A divider row between cards (card type 102).
 */
public class CardLineBean extends CardBaseBean {
    /** horizontal shift of the divider, px */
    private float translationX;

    public CardLineBean() {
        setCardType(102);
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
    }
}
