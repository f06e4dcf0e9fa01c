/*
 * Binds an item by casting its bean to the video bean and handing it to the video card. The card
 * is also passed to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduVideoBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.VideoCard;

/**
 * Content channel video (card type 203).
 */
public class CardBaiduVideoViewHolder extends CardViewHolder {
    private final VideoCard mCard;

    public CardBaiduVideoViewHolder(VideoCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // A bean that is not a CardBaiduVideoBean makes this cast throw ClassCastException.
        mCard.setData((CardBaiduVideoBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
