package com.meizu.flyme.wallet.card.bean;

/**
 * One icon tile of a shortcut grid (card type 1): icon, two texts and an optional corner flag.
 */
public class CardSmallIconBean extends CardBaseBean {
    private CardImageBean icon;
    private String text1;
    /** "#RRGGBB", empty for the layout colour */
    private String text1Color;
    private String text2;
    private String text2Color;
    /** how many tiles share the screen width */
    private int column;
    /** rows of the group the tile is in */
    private int rowCount;
    /** columns of the group the tile is in */
    private int columnCount;
    /** the corner flag image */
    private CardImageBean flagBg;

    public CardSmallIconBean() {
        setCardType(1);
    }

    public CardImageBean getIcon() {
        return icon;
    }

    public void setIcon(CardImageBean icon) {
        this.icon = icon;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText1Color() {
        return text1Color;
    }

    public void setText1Color(String text1Color) {
        this.text1Color = text1Color;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public String getText2Color() {
        return text2Color;
    }

    public void setText2Color(String text2Color) {
        this.text2Color = text2Color;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public CardImageBean getFlagBg() {
        return flagBg;
    }

    public void setFlagBg(CardImageBean flagBg) {
        this.flagBg = flagBg;
    }
}
