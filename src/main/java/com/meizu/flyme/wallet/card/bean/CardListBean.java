package com.meizu.flyme.wallet.card.bean;

import java.util.ArrayList;

/**
 * The cards of a home or mine tab as the server sends them, each of the bean class of its card
 * type (see card.util.BaseTabInfoUtils).
 */
public class CardListBean {
    private ArrayList<CardBaseBean> cardList;

    public ArrayList<CardBaseBean> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<CardBaseBean> cardList) {
        this.cardList = cardList;
    }
}
