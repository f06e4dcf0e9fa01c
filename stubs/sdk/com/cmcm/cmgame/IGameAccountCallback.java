/* Stand-in for com.cmcm.cmgame (not served by any registry): callback of the H5 game SDK: the game account info of the user. */
package com.cmcm.cmgame;

public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
