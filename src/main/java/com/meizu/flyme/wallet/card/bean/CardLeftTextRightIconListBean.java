package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A grid of cells with an icon on the right; the page shows each cell as a card of its own.
 */
public class CardLeftTextRightIconListBean extends CardBaseBean {
    /** header row shown above the items, may be null */
    private CardTitleBean cardTitleBean;
    private List<CardLeftTextRightIconBean> beanList;
    /** rows shown */
    private int rowCount;
    /** cells per row */
    private int columnCount;

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardLeftTextRightIconBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardLeftTextRightIconBean> beanList) {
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
