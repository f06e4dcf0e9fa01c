package com.meizu.flyme.wallet.card.bean;

/**
 * A news item with one image (card type 8).
 */
public class CardFeedBean extends CardBaseBean {
    private String title;
    /** source and read count line */
    private String text;
    private CardImageBean image;
    /** draw a divider under the item */
    private boolean showLine;
    /** flag the item as pinned */
    private boolean showTop;
    /** flag the item as hot */
    private boolean showHotTips;

    public CardFeedBean() {
        setCardType(8);
        setClickType(1);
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

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowTop() {
        return showTop;
    }

    public void setShowTop(boolean showTop) {
        this.showTop = showTop;
    }

    public boolean isShowHotTips() {
        return showHotTips;
    }

    public void setShowHotTips(boolean showHotTips) {
        this.showHotTips = showHotTips;
    }
}
