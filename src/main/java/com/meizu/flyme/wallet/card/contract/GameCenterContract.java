package com.meizu.flyme.wallet.card.contract;

import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.bean.GameConfigBean;
import com.meizu.flyme.wallet.common.base.BaseView;

import java.util.List;

/**
 * Loading the game centre: banner games, recommended games and the games played before.
 */
public interface GameCenterContract {

    interface GameCenterView extends BaseView {
        void getGameBanner(List<GameConfigBean> gameConfigBeans);

        void getGameRecommend(List<GameConfigBean> gameConfigBeans);

        /**
         * The games played on this device, newest first.
         */
        void getMyGames(List<CardGameBean> myGames);

        /**
         * The server configuration arrived and was shown.
         */
        void getConfigInfoComplete();

        void getConfigInfoFail();
    }
}
