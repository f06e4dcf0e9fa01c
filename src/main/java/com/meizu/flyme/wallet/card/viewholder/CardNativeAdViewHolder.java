/*
 * Binds an item by casting its bean to the ad bean and passing it to the native ad card. The card
 * is also given to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.NativeAdCard;

/**
 * Native ad (card type 106).
 */
public class CardNativeAdViewHolder extends CardViewHolder {
    private final NativeAdCard mCard;

    public CardNativeAdViewHolder(NativeAdCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must bind only CardAdBean here, or the cast throws ClassCastException.
        mCard.setData((CardAdBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
