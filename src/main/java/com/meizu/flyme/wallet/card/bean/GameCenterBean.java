package com.meizu.flyme.wallet.card.bean;

import java.util.List;

/**
 * The game centre's server configuration: the banner games and the recommended (hot) games.
 */
public class GameCenterBean {
    private List<GameConfigBean> bannerList;
    private List<GameConfigBean> recommendList;

    public List<GameConfigBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<GameConfigBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<GameConfigBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<GameConfigBean> recommendList) {
        this.recommendList = recommendList;
    }
}
