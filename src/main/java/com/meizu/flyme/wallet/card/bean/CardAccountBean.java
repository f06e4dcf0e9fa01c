package com.meizu.flyme.wallet.card.bean;

/**
 * The account header of the mine page (card type 101); the card reads the account itself.
 */
public class CardAccountBean extends CardBaseBean {

    public CardAccountBean() {
        setCardType(101);
    }
}
