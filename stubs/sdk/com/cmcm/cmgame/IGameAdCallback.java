/* Stand-in for com.cmcm.cmgame (not served by any registry): callback of the H5 game SDK: an ad shown inside a game. */
package com.cmcm.cmgame;

public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction, String adChannel);
}
