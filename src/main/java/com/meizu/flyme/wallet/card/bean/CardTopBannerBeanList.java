package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The top banner carousel (card type 7).
 */
public class CardTopBannerBeanList extends CardBaseBean {
    /** header row shown above the card, may be null */
    private CardTitleBean cardTitleBean;
    /** the pages, ordered by position */
    private List<CardTopBannerBean> beanList;
    /** seconds each page stays before the next one */
    private long intervalTime;

    public CardTopBannerBeanList() {
        setCardType(7);
    }

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardTopBannerBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardTopBannerBean> beanList) {
        this.beanList = beanList;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
}
