package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A banner carousel (card type 2; type 3 shows three or more pages as a gallery).
 */
public class CardBannerListBean extends CardBaseBean {
    /** header row shown above the card, may be null */
    private CardTitleBean cardTitleBean;
    /** the pages, ordered by position */
    private List<CardBannerBean> beanList;
    /** a header row is shown above, so no top margin */
    private boolean hasTitle;
    /** seconds each page stays before the next one */
    private long intervalTime;

    public CardBannerListBean() {
        setCardType(2);
    }

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardBannerBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardBannerBean> beanList) {
        this.beanList = beanList;
    }

    public boolean isHasTitle() {
        return hasTitle;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }
}
