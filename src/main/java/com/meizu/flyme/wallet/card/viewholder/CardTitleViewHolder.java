/*
 * Binds a CardTitleBean to its TitleLayoutCard; recycling is not overridden, so the base class's
 * empty onViewRecycled runs.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.view.TitleLayoutCard;

/**
 * Header row (card type 0).
 */
public class CardTitleViewHolder extends CardViewHolder {
    private final TitleLayoutCard mCard;

    public CardTitleViewHolder(TitleLayoutCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Any bean that is not a CardTitleBean makes this cast throw.
        mCard.setData((CardTitleBean) bean);
    }
}
