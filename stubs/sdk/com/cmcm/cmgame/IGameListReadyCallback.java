/* Stand-in for com.cmcm.cmgame (not served by any registry): callback of the H5 game SDK: the game list is shown. */
package com.cmcm.cmgame;

public interface IGameListReadyCallback {
    void onGameListReady();
}
