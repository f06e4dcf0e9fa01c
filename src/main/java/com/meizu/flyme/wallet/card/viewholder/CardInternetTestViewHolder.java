/*
 * Binds an item by casting its bean to the internet bean and passing it to the test card. The card
 * is also given to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardInternetBean;
import com.meizu.flyme.wallet.card.view.InternetTestCard;

/**
 * Network check row (card type 120).
 */
public class CardInternetTestViewHolder extends CardViewHolder {
    private final InternetTestCard mCard;

    public CardInternetTestViewHolder(InternetTestCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean that is not a CardInternetBean makes this cast throw ClassCastException.
        mCard.setData((CardInternetBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
