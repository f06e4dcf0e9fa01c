/*
 * Binds a CardThreeImageFeedBean to its FeedThreeImageCard and forwards row recycling to that
 * card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.view.FeedThreeImageCard;

/**
 * News item with three images (card type 107).
 */
public class CardThreeImageFeedViewHolder extends CardViewHolder {
    private final FeedThreeImageCard mCard;

    public CardThreeImageFeedViewHolder(FeedThreeImageCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardThreeImageFeedBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
