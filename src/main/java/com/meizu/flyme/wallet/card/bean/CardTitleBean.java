package com.meizu.flyme.wallet.card.bean;

/**
 * Header row above a group of cards: a left title and an optional right link text.
 */
public class CardTitleBean extends CardBaseBean {
    private String leftText;
    private String rightText;

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }
}
