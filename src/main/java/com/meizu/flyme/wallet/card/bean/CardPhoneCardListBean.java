package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A group of phone card offers; the page shows each offer as a card of its own.
 */
public class CardPhoneCardListBean extends CardBaseBean {
    /** header row shown above the items, may be null */
    private CardTitleBean cardTitleBean;
    private List<CardPhoneCardBean> beanList;
    /** rows shown, 0 = all offers */
    private int rowCount;
    /** offers per row */
    private int columnCount;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardPhoneCardBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardPhoneCardBean> beanList) {
        this.beanList = beanList;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }
}
