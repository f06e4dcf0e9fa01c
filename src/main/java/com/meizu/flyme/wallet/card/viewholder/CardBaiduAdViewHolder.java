/*
 * Binds an item by casting its bean to the ad bean and giving it to the card. The card is also
 * passed to the superclass constructor, and recycle calls go on to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BaiduAdCard;

/**
 * Content channel ad (card type 204).
 */
public class CardBaiduAdViewHolder extends CardViewHolder {
    private final BaiduAdCard mCard;

    public CardBaiduAdViewHolder(BaiduAdCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must bind only CardBaiduAdBean here, or the cast throws ClassCastException.
        mCard.setData((CardBaiduAdBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
