/*
 * Binds an item by casting its bean to the left-icon, right-text bean and passing it to the list
 * row card. The card is also given to the superclass constructor, and recycling is forwarded to
 * it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextBean;
import com.meizu.flyme.wallet.card.view.ListLeftIconRightText;

/**
 * List row with an icon on the left (card type 4).
 */
public class CardListLIconRTextViewHolder extends CardViewHolder {
    private final ListLeftIconRightText mCard;

    public CardListLIconRTextViewHolder(ListLeftIconRightText card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Any bean that is not a CardLeftIconRightTextBean makes this cast throw
        // ClassCastException.
        mCard.setData((CardLeftIconRightTextBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
