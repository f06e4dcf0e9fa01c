/*
 * Binds a CardRiskBean to its RiskTipCard and forwards row recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.view.RiskTipCard;

/**
 * Security risk tip (card type 108).
 */
public class CardRiskTipViewHolder extends CardViewHolder {
    private final RiskTipCard mCard;

    public CardRiskTipViewHolder(RiskTipCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardRiskBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
