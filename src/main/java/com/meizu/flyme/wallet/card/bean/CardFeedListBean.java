package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The news items of a page; the page shows each item as a card of its own.
 */
public class CardFeedListBean extends CardBaseBean {
    /** header row shown above the items, may be null */
    private CardTitleBean cardTitleBean;
    private List<CardFeedBean> beanList;
    /** the page goes on loading more news (and ads) below */
    private boolean needRefresh;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardFeedBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardFeedBean> beanList) {
        this.beanList = beanList;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
