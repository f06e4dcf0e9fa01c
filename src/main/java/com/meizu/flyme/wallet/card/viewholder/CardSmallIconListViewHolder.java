/*
 * Binds a CardSmallIconListBean, the whole row of tiles, to its SmallIconListCard and forwards row
 * recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.view.SmallIconListCard;

/**
 * Row of icon tiles (card type 104).
 */
public class CardSmallIconListViewHolder extends CardViewHolder {
    private final SmallIconListCard mCard;

    public CardSmallIconListViewHolder(SmallIconListCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardSmallIconListBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
