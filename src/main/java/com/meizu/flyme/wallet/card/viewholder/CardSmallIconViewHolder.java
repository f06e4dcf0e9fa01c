/*
 * Binds a CardSmallIconBean to its SmallIconCard and forwards row recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;
import com.meizu.flyme.wallet.card.view.SmallIconCard;

/**
 * Icon tile (card type 1).
 */
public class CardSmallIconViewHolder extends CardViewHolder {
    private final SmallIconCard mCard;

    public CardSmallIconViewHolder(SmallIconCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardSmallIconBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
