package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A row of game tiles, with an optional header row above it.
 */
public class CardGameListBean extends CardBaseBean {
    private CardTitleBean cardTitleBean;
    private List<CardGameBean> beanList;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardGameBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardGameBean> beanList) {
        this.beanList = beanList;
    }
}
