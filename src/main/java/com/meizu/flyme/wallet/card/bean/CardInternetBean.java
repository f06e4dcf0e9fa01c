package com.meizu.flyme.wallet.card.bean;

/**
 * One row of the network test: what is tested and its current result (card type 120).
 */
public class CardInternetBean extends CardBaseBean {
    private String title;
    /** the result shown */
    private String desc;
    /** 0 waiting, 1 testing, 2 done */
    private int state;

    public CardInternetBean() {
        setCardType(120);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
