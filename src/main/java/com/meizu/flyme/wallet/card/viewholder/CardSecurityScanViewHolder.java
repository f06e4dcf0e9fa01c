/*
 * Binds a CardSecurityScanBean to its SecurityScanCard and forwards row recycling to that card.
 */
package com.meizu.flyme.wallet.card.viewholder;

import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardSecurityScanBean;
import com.meizu.flyme.wallet.card.view.SecurityScanCard;

/**
 * Step of a security scan (card type 109).
 */
public class CardSecurityScanViewHolder extends CardViewHolder {
    private final SecurityScanCard mCard;

    public CardSecurityScanViewHolder(SecurityScanCard card) {
        super(card);
        mCard = card;
    }

    @Override
    public void bindHolder(CardBaseBean bean) {
        // The cast throws ClassCastException if this holder is handed a bean of any other class.
        mCard.setData((CardSecurityScanBean) bean);
    }

    @Override
    public void onViewRecycled() {
        mCard.onViewRecycled();
    }
}
