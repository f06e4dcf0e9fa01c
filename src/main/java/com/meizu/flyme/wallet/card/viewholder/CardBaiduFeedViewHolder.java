/*
 * Binds an item by casting its bean to the single-image feed bean and handing it to the card. The
 * card is also given to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BaiduFeedCard;

/**
 * Content channel item with one image (card type 201).
 */
public class CardBaiduFeedViewHolder extends CardViewHolder {
    private final BaiduFeedCard mCard;

    public CardBaiduFeedViewHolder(BaiduFeedCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException unless the bean is a CardBaiduFeedBean.
        mCard.setData((CardBaiduFeedBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
