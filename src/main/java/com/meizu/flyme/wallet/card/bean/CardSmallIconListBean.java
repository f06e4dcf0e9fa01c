package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * A group of icon tiles: flattened into single tiles on the home page, shown as one row
 * (card type 104) elsewhere.
 */
public class CardSmallIconListBean extends CardBaseBean {
    /** header row shown above the card, may be null */
    private CardTitleBean cardTitleBean;
    /** the tiles */
    private List<CardSmallIconBean> beanList;
    /** rows shown */
    private int rowCount;
    /** tiles per row */
    private int columnCount;

    public CardSmallIconListBean() {
        setCardType(104);
    }

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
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

    /**
     * The tiles, typed as the caller needs them (all are CardSmallIconBean).
     */
    @SuppressWarnings("unchecked")
    public <T extends CardBaseBean> List<T> getBeanList() {
        return (List<T>) beanList;
    }

    public void setBeanList(List<CardSmallIconBean> beanList) {
        this.beanList = beanList;
    }
}

