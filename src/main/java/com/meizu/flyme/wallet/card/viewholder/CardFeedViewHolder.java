/*
 * Binds an item by casting its bean to the feed bean and handing it to the card. The card is also
 * passed to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.view.FeedCard;

/**
 * News item with one image (card type 8).
 */
public class CardFeedViewHolder extends CardViewHolder {
    private final FeedCard mCard;

    public CardFeedViewHolder(FeedCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Any bean other than a CardFeedBean makes this cast throw ClassCastException.
        mCard.setData((CardFeedBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
