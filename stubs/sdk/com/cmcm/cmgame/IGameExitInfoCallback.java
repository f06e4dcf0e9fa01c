/* Stand-in for com.cmcm.cmgame (not served by any registry): callback of the H5 game SDK: what a game reported when it closed. */
package com.cmcm.cmgame;

public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String exitInfo);
}
