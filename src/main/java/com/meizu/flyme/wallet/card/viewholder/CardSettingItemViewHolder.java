/*
 * Binds a CardSettingItemBean to its SettingItemCard and forwards row recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.view.SettingItemCard;

/**
 * Settings row of the mine page (card type 10).
 */
public class CardSettingItemViewHolder extends CardViewHolder {
    private final SettingItemCard mCard;

    public CardSettingItemViewHolder(SettingItemCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardSettingItemBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
