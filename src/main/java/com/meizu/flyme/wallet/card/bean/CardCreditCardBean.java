package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A credit card offer (card type 6): icon, up to three text lines and a row of flag labels.
 */
public class CardCreditCardBean extends CardBaseBean {
    private CardImageBean icon;
    /** how many images share the screen width */
    private int column;
    private String text1;
    private String text2;
    private String text3;
    /** short labels shown in a row */
    private List<String> flagList;
    /** last card of its group: less space below */
    private transient boolean lastCard;

    public CardCreditCardBean() {
        setCardType(6);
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

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    public List<String> getFlagList() {
        return flagList;
    }

    public void setFlagList(List<String> flagList) {
        this.flagList = flagList;
    }

    public boolean isLastCard() {
        return lastCard;
    }

    public void setLastCard(boolean lastCard) {
        this.lastCard = lastCard;
    }
}
