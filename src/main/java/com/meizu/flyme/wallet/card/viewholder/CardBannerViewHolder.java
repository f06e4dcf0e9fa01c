/*
 * Binds an item by casting its bean to the banner list bean and passing it to the card. The card
 * is also given to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BannerCard;

/**
 * Banner carousel (card types 2 and 3).
 */
public class CardBannerViewHolder extends CardViewHolder {
    private final BannerCard mCard;

    public CardBannerViewHolder(BannerCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // Beans of both banner card types must be CardBannerListBean, or the cast throws
        // ClassCastException.
        mCard.setData((CardBannerListBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
