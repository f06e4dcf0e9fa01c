package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The security banner (card type 13): one image picked by the current security state.
 */
public class CardMultiStatusBannerListBean extends CardBaseBean {
    /** header row shown above the card, may be null */
    private CardTitleBean cardTitleBean;
    /** candidate images, the last one matching the state wins */
    private List<CardMultiStatusBannerBean> beanList;

    public CardMultiStatusBannerListBean() {
        setCardType(13);
    }

    public CardTitleBean getCardTitleBean() {
        return cardTitleBean;
    }

    public void setCardTitleBean(CardTitleBean cardTitleBean) {
        this.cardTitleBean = cardTitleBean;
    }

    public List<CardMultiStatusBannerBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CardMultiStatusBannerBean> beanList) {
        this.beanList = beanList;
    }
}
