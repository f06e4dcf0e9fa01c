/*
 * Binds an item by casting its bean to the multi-status banner list bean and handing it to the
 * card. The card is also passed to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.view.MultiStatusCard;

/**
 * Security banner picked by state (card type 13).
 */
public class CardMultiStatusViewHolder extends CardViewHolder {
    private final MultiStatusCard mCard;

    public CardMultiStatusViewHolder(MultiStatusCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException unless the bean is a CardMultiStatusBannerListBean.
        mCard.setData((CardMultiStatusBannerListBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
