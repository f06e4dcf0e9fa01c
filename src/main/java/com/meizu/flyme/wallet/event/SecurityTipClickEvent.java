package com.meizu.flyme.wallet.event;

import com.meizu.flyme.wallet.card.bean.CardRiskBean;

/**
 * A security tip card without a page of its own was clicked.
 */
public class SecurityTipClickEvent extends BaseEvent {
    private CardRiskBean bean;

    public SecurityTipClickEvent(CardRiskBean bean) {
        this.bean = bean;
    }

    public CardRiskBean getBean() {
        return bean;
    }
}
