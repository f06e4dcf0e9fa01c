package com.meizu.flyme.wallet.card.bean;

/**
 * Header of the page shown after a clean-up: a title and a line below it (card type 111).
 */
public class CardClearFinishBean extends CardBaseBean {
    private String title;
    private String subTitle;

    public CardClearFinishBean() {
        setCardType(111);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
