/* Stand-in for com.cmcm.cmgame (not served by any registry): callback of the H5 game SDK: how long a game was played. */
package com.cmcm.cmgame;

public interface IGamePlayTimeCallback {
    void gamePlayTimeCallback(String gameId, int playTimeInSeconds);
}
