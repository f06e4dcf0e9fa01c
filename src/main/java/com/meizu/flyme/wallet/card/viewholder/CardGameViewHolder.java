/*
 * Binds an item by casting its bean to the game list bean and handing the whole list to the
 * wrapper card. The card is also passed to the superclass constructor, and recycling is forwarded
 * to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import com.meizu.flyme.wallet.card.view.CardGameWrapperCard;

/**
 * Row of game tiles (card type 15).
 */
public class CardGameViewHolder extends CardViewHolder {
    private final CardGameWrapperCard mCard;

    public CardGameViewHolder(CardGameWrapperCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException unless the bean is a CardGameListBean.
        mCard.setData((CardGameListBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
