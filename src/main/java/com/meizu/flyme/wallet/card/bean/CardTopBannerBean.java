package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * One page of the top banner: the image shown is picked from its banner list by the user's
 * status, and its click data is copied here.
 */
public class CardTopBannerBean extends CardBaseBean {
    /** candidate images, the first one matching the status wins */
    private List<CardMultiBannerBean> bannerList;
    /** how many images share the screen width */
    private int column;
    /** the shown image asks for the random switcher */
    private transient boolean showRandomSwitcher;

    public CardTopBannerBean() {
        setCardType(7);
    }

    public List<CardMultiBannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<CardMultiBannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public boolean isShowRandomSwitcher() {
        return showRandomSwitcher;
    }

    public void setShowRandomSwitcher(boolean showRandomSwitcher) {
        this.showRandomSwitcher = showRandomSwitcher;
    }
}
