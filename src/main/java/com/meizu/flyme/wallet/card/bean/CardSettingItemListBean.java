package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * Rows the server adds to the mine page; the page shows each row as a card of its own.
 */
public class CardSettingItemListBean extends CardBaseBean {
    private List<CardSettingItemBean> beanList;

    public List<CardSettingItemBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardSettingItemBean> beanList) {
        this.beanList = beanList;
    }
}
