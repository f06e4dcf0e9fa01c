/*
 * Binds a CardTopBannerBeanList, which carries all banners as one bean, to its TopBannerCard and
 * forwards row recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.view.TopBannerCard;

/**
 * Top banner carousel (card type 7).
 */
public class CardTopBannerViewHolder extends CardViewHolder {
    private final TopBannerCard mCard;

    public CardTopBannerViewHolder(TopBannerCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardTopBannerBeanList) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
