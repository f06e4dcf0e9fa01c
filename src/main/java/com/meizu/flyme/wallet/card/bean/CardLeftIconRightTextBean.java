package com.meizu.flyme.wallet.card.bean;

/**
 * A list row with an icon on the left, title and text, an optional button and tip flag
 * (card type 4).
 */
public class CardLeftIconRightTextBean extends CardBaseBean {
    private CardImageBean icon;
    private String title;
    private String text;
    /** button text, empty for no button */
    private String btnText;
    /** how many images share the screen width */
    private int column;
    /** the tip flag image */
    private CardImageBean flagBg;
    /** last row of its group: less space below */
    private transient boolean lastCard;

    public CardLeftIconRightTextBean() {
        setCardType(4);
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public CardImageBean getFlagBg() {
        return flagBg;
    }

    public void setFlagBg(CardImageBean flagBg) {
        this.flagBg = flagBg;
    }

    public boolean isLastCard() {
        return lastCard;
    }

    public void setLastCard(boolean lastCard) {
        this.lastCard = lastCard;
    }
}
