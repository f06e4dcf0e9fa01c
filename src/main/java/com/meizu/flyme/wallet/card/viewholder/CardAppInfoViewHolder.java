/*
 * Binds an item by casting its bean to the black-app bean and passing it to the card. The card is
 * also given to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardBlackAppBean;
import com.meizu.flyme.wallet.card.view.AppInfoCard;

/**
 * Risky installed app (card type 110).
 */
public class CardAppInfoViewHolder extends CardViewHolder {
    private final AppInfoCard mCard;

    public CardAppInfoViewHolder(AppInfoCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Any bean that is not a CardBlackAppBean makes this cast throw ClassCastException.
        mCard.setData((CardBlackAppBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
