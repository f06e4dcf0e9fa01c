package com.meizu.flyme.wallet.card.bean;

import android.content.Intent;

/**
 * A row of the mine page (card type 10): title, icon, optional text, arrow, red dot and tip flag,
 * opening its intent or its click url.
 */
public class CardSettingItemBean extends CardBaseBean {
    /** 2 help, 3 settings (opens without network), others offers */
    private int type;
    private String title;
    private String text;
    /** local icon, used when there is no image */
    private int iconRes;
    private CardImageBean image;
    /** how many images share the screen width */
    private int column;
    private boolean showLine = true;
    private boolean showArrow = true;
    private boolean showRedDot;
    /** the tip flag image */
    private CardImageBean flagBg;
    private transient Intent intent;

    public CardSettingItemBean() {
        setCardType(10);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public CardImageBean getImage() {
        return image;
    }

    public void setImage(CardImageBean image) {
        this.image = image;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public CardImageBean getFlagBg() {
        return flagBg;
    }

    public void setFlagBg(CardImageBean flagBg) {
        this.flagBg = flagBg;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
