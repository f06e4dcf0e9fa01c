/*
 * Binds an item by casting its bean to the three-image feed bean and passing it to the card. The
 * card is also handed to the superclass constructor, and recycling is forwarded to it.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaiduThreeImgFeedBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.view.BaiduFeedThreeImageCard;

/**
 * Content channel item with three images (card type 202).
 */
public class CardBaiduThreeImageFeedViewHolder extends CardViewHolder {
    private final BaiduFeedThreeImageCard mCard;

    public CardBaiduThreeImageFeedViewHolder(BaiduFeedThreeImageCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The adapter must pair this holder only with CardBaiduThreeImgFeedBean; any other bean
        // makes the cast throw ClassCastException.
        mCard.setData((CardBaiduThreeImgFeedBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
