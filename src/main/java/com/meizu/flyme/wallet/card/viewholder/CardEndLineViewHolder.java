/*
 * Binds the end row by passing its bean on uncast, so any bean type is accepted. The holder does
 * not override onViewRecycled, so recycling is not forwarded to this card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.EndLineCard;

/**
 * End-of-list row (card type 105).
 */
public class CardEndLineViewHolder extends CardViewHolder {
    private final EndLineCard mCard;

    public CardEndLineViewHolder(EndLineCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        mCard.setData(bean);
    }
}
