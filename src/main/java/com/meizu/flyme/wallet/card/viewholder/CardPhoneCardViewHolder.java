/*
 * Binds an item by casting its bean to the phone card bean and handing it to the card. The card is
 * also passed to the superclass constructor, and recycle calls are forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardBean;
import com.meizu.flyme.wallet.card.view.PhoneCardCard;

/**
 * Phone card offer (card type 11).
 */
public class CardPhoneCardViewHolder extends CardViewHolder {
    private final PhoneCardCard mCard;

    public CardPhoneCardViewHolder(PhoneCardCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean that is not a CardPhoneCardBean makes this cast throw ClassCastException.
        mCard.setData((CardPhoneCardBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
