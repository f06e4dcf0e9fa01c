/*
 * Binds an item by casting its bean to MessageBean and passing it to the push message card. The
 * card is also given to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.PushMsgCard;
import com.meizu.flyme.wallet.module.MessageBean;

/**
 * Last pushed message (card type 103).
 */
public class CardPushMsgViewHolder extends CardViewHolder {
    private final PushMsgCard mCard;

    public CardPushMsgViewHolder(PushMsgCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must bind only MessageBean items here, or the cast throws
        // ClassCastException.
        mCard.setData((MessageBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
