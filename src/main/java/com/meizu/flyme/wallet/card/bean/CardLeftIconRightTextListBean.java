package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A group of list rows with an icon on the left; the page shows each row as a card of its own.
 */
public class CardLeftIconRightTextListBean extends CardBaseBean {
    /** header row shown above the items, may be null */
    private CardTitleBean cardTitleBean;
    private List<CardLeftIconRightTextBean> beanList;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardLeftIconRightTextBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardLeftIconRightTextBean> beanList) {
        this.beanList = beanList;
    }
}
