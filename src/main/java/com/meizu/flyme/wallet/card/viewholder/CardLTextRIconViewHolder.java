/*
 * Binds an item by casting its bean to the left-text, right-icon bean and handing it to the
 * matching card. The card is also passed to the superclass constructor, and recycle calls are
 * forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconBean;
import com.meizu.flyme.wallet.card.view.LeftTextRightIconCard;

/**
 * Grid cell with an icon on the right (card type 5).
 */
public class CardLTextRIconViewHolder extends CardViewHolder {
    private final LeftTextRightIconCard mCard;

    public CardLTextRIconViewHolder(LeftTextRightIconCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must bind only CardLeftTextRightIconBean here, or the cast throws
        // ClassCastException.
        mCard.setData((CardLeftTextRightIconBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
