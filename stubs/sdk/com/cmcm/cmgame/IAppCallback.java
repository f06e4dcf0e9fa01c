/* Stand-in for com.cmcm.cmgame (not served by any registry): callback of the H5 game SDK: the user clicked a game. */
package com.cmcm.cmgame;

public interface IAppCallback {
    void gameClickCallback(String gameId, String gameName);
}
