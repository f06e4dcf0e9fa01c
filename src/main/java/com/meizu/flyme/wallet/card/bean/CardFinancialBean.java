/*
 * Holds one wealth product for a grid list: four text strings and a cell count per row, with card
 * type 9 set when it is built.
 */
package com.meizu.flyme.wallet.card.bean;

/**
 * A wealth product (card type 9): up to four text lines.
 */
public class CardFinancialBean extends CardBaseBean {
    private String text1;
    private String text2;
    private String text3;
    private String text4;
    /** cells per row */
    private int column;

    /**
     * The type is set in the only constructor, so each new instance starts as type 9 until
     * setCardType changes it.
     */
    public CardFinancialBean() {
        setCardType(9);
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

    public String getText4() {
        return text4;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    /**
     * Overrides CardBaseBean.getColumn, which always returns 0; an unset column here is also 0, so
     * the card takes the whole row.
     */
    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
