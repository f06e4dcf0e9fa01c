package com.meizu.flyme.wallet.card.viewholder;

import android.view.View;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardLineBean;

/**
 * Divider row between cards (card type 102): a plain view, shifted as its bean asks.
 */
public class CardLineViewHolder extends CardViewHolder {

    public CardLineViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        itemView.setTranslationX(bean instanceof CardLineBean ? ((CardLineBean) bean).getTranslationX() : 0);
    }
}
