package com.meizu.flyme.wallet.card.bean;

/**
 * A phone card offer (card type 11): icon, two text lines and an optional button.
 */
public class CardPhoneCardBean extends CardBaseBean {
    private CardImageBean icon;
    /** how many images share the screen width */
    private int column;
    private String text1;
    private String text2;
    /** button text, empty for no button */
    private String buttonText;
    /** last card of its group: less space below */
    private transient boolean lastCard;

    public CardPhoneCardBean() {
        setCardType(11);
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isLastCard() {
        return lastCard;
    }

    public void setLastCard(boolean lastCard) {
        this.lastCard = lastCard;
    }
}
