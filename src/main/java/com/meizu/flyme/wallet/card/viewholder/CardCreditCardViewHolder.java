/*
 * Binds an item by casting its bean to the credit card bean and handing it to the card. The card
 * is also passed to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardBean;
import com.meizu.flyme.wallet.card.view.CreditCardCard;

/**
 * Credit card offer (card type 6).
 */
public class CardCreditCardViewHolder extends CardViewHolder {
    private final CreditCardCard mCard;

    public CardCreditCardViewHolder(CreditCardCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must bind only CardCreditCardBean here, or the cast throws
        // ClassCastException.
        mCard.setData((CardCreditCardBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
