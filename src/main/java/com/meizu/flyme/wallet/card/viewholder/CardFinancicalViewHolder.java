/*
 * Binds an item by casting its bean to the financial bean and passing it to the card. The card is
 * also given to the superclass constructor, and recycle calls are forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialBean;
import com.meizu.flyme.wallet.card.view.FinancialCard;

/**
 * Wealth product (card type 9).
 */
public class CardFinancicalViewHolder extends CardViewHolder {
    private final FinancialCard mCard;

    public CardFinancicalViewHolder(FinancialCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must bind only CardFinancialBean here, or the cast throws
        // ClassCastException.
        mCard.setData((CardFinancialBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
