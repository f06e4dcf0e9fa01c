/* Stand-in for com.cmcm.cmgame (not served by any registry): the H5 game SDK. There is no game catalogue or game server behind it: the game list is empty, and a game that is started (once the SDK is initialised) can't load, so the SDK reports it closed through its local "cmgamesdk_game_state" broadcast (game_state "exit"), as it does when a game ends, once the call that started it has returned. */
package com.cmcm.cmgame;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;

public class CmGameSdk {
    private static final String TAG = "CmGameSdk";
    /** local broadcast of a game's state changes */
    public static final String ACTION_GAME_STATE = "cmgamesdk_game_state";

    private static Application sApplication;
    private static View sMoveView;
    private static IAppCallback sGameClickCallback;
    private static IGamePlayTimeCallback sGamePlayTimeCallback;
    private static IGameAdCallback sGameAdCallback;
    private static IGameAccountCallback sGameAccountCallback;
    private static IGameExitInfoCallback sGameExitInfoCallback;
    private static IGameListReadyCallback sGameListReadyCallback;

    /** a game asked for before init, opened once the SDK is initialised */
    private static String sPendingGameId;

    public static void init(Application application) {
        sApplication = application;
        if (sPendingGameId != null) {
            String gameId = sPendingGameId;
            sPendingGameId = null;
            startH5Game(gameId);
        }
    }

    /**
     * opens the game (once the SDK is initialised); it can't load here, so it is reported closed
     * once this call has returned (posted to the main thread)
     */
    public static void startH5Game(String gameId) {
        if (sApplication == null) {
            sPendingGameId = gameId;
            return;
        }
        Log.d(TAG, "startH5Game " + gameId + ": no game server");
        Intent state = new Intent(ACTION_GAME_STATE);
        state.putExtra("game_id", gameId);
        state.putExtra("game_state", "exit");
        state.putExtra("play_time", 0L);
        new Handler(Looper.getMainLooper()).post(() -> LocalBroadcastManager.getInstance(sApplication).sendBroadcast(state));
    }

    static IGameListReadyCallback getGameListReadyCallback() {
        return sGameListReadyCallback;
    }

    /** a view floating over the game page */
    public static void setMoveView(View view) {
        sMoveView = view;
    }

    public static void setGameClickCallback(IAppCallback callback) {
        sGameClickCallback = callback;
    }

    public static void removeGameClickCallback() {
        sGameClickCallback = null;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        sGamePlayTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        sGamePlayTimeCallback = null;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        sGameAdCallback = callback;
    }

    public static void removeGameAdCallback() {
        sGameAdCallback = null;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        sGameAccountCallback = callback;
    }

    public static void removeGameAccountCallback() {
        sGameAccountCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        sGameExitInfoCallback = callback;
    }

    public static void removeGameExitInfoCallback() {
        sGameExitInfoCallback = null;
    }

    public static void setGameListReadyCallback(IGameListReadyCallback callback) {
        sGameListReadyCallback = callback;
    }

    public static void removeGameListReadyCallback() {
        sGameListReadyCallback = null;
    }
}
