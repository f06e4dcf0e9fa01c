package com.meizu.flyme.wallet.card.bean;

/**
 * A grid cell with title and text on the left and an icon on the right (card type 5); with
 * no texts the icon is shown alone as an image.
 */
public class CardLeftTextRightIconBean extends CardBaseBean {
    private String title;
    private String text;
    private CardImageBean icon;
    /** cells per row */
    private int column;
    /** index of the cell in its group */
    private transient int listPosition;
    /** cells shown in its group */
    private transient int itemSize;

    public CardLeftTextRightIconBean() {
        setCardType(5);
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

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public int getItemSize() {
        return itemSize;
    }

    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }
}
