/*
 * Binds an item by casting its bean to the account bean and handing it to the card. The card is
 * also passed to the superclass constructor. Recycling is passed on to the card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardAccountBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.AccountCard;

/**
 * Account header of the mine page (card type 101).
 */
public class CardAccountViewHolder extends CardViewHolder {
    private final AccountCard mCard;

    public CardAccountViewHolder(AccountCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast assumes the adapter binds only account beans here; a bean of any other type
        // throws ClassCastException.
        mCard.setData((CardAccountBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
