/*
 * Binds an item by casting its bean to the clean-finished bean and passing it to the header card.
 * The card is also handed to the superclass constructor, and recycle calls are forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardClearFinishBean;
import com.meizu.flyme.wallet.card.view.ClearFinishTopCard;

/**
 * Header of the clean-finished page (card type 111).
 */
public class CardClearFinishTopViewHolder extends CardViewHolder {
    private final ClearFinishTopCard mCard;

    public CardClearFinishTopViewHolder(ClearFinishTopCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException for any bean that is not a CardClearFinishBean.
        mCard.setData((CardClearFinishBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
