package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A group of wealth products, three per row; the page shows each product as a card of its own.
 */
public class CardFinancialListBean extends CardBaseBean {
    /** header row shown above the items, may be null */
    private CardTitleBean cardTitleBean;
    private List<CardFinancialBean> beanList;
    /** rows shown */
    private int rowCount;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardFinancialBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardFinancialBean> beanList) {
        this.beanList = beanList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }
}
