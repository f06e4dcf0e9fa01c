/*
 * Hosts game screens from CmGameSdk. On creation it starts InitCmGameService, then loadGame either
 * inflates the game list view or launches one H5 game directly, depending on whether the intent
 * carries a game_id. loadGame also registers this activity for six SDK callbacks, which only log,
 * and a local broadcast receiver that finishes the activity when a game reports the exit state. A
 * later intent arrives through onNewIntent and repeats loadGame, so the receiver is replaced
 * rather than added. onDestroy removes the callbacks and the receiver.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.service.InitCmGameService;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.obrinex.fraud.R;

public class CmGameActivity extends BaseActivity implements IAppCallback, IGamePlayTimeCallback, IGameAdCallback, IGameAccountCallback, IGameExitInfoCallback, IGameListReadyCallback {

    /**
     * The current game state receiver. It is kept so it can be unregistered before a new one is
     * registered, and in onDestroy.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cmgame_classify;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        // Started on every creation, before any SDK game call made in loadGame.
        startService(new Intent(this, InitCmGameService.class));

        loadGame(getIntent());
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void loadData(boolean isLoadMore) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGame(intent);
    }

    private void loadGame(Intent intent) {
        // Below API 21 a long toast warns the user; the rest of loadGame still runs after it.
        if (Build.VERSION.SDK_INT < 21) {
            Toast.makeText(this, "不支持低版本，仅支持android 5.0或以上版本!", Toast.LENGTH_LONG).show();
        }

        if (intent != null) {
            String gameId = intent.getStringExtra("game_id");
            // An absent or empty game_id shows the game list in the gameView layout; otherwise the
            // named game is started at once.
            if (TextUtils.isEmpty(gameId)) {
                GameView gameView = findViewById(R.id.gameView);
                gameView.inflate(this);
            } else {
                CmGameSdk.startH5Game(gameId);
            }
        }

        // 游戏点击回调
        CmGameSdk.setGameClickCallback(this);
        // 游戏时长回调
        CmGameSdk.setGamePlayTimeCallback(this);
        // 游戏广告行为回调
        CmGameSdk.setGameAdCallback(this);
        // 游戏账号信息回调
        CmGameSdk.setGameAccountCallback(this);
        // 游戏退出信息回调
        CmGameSdk.setGameExitInfoCallback(this);
        // 游戏列表准备完毕回调
        CmGameSdk.setGameListReadyCallback(this);
        // Runs on every loadGame call; registerGameStateReceiver removes the previous receiver
        // first, so receivers don't stack.
        registerGameStateReceiver();
    }

    public static void startActivity(Context context, String gameId) {
        startActivity(context, gameId, null, null);
    }

    /**
     * Any exception from startActivity is caught and ignored, so the caller gets no sign of a
     * failed launch.
     */
    public static void startActivity(Context context, String gameId, String gameName, String gameLogo) {
        try {
            context.startActivity(getIntent(context, gameId, gameName, gameLogo));
        } catch (Exception e) {
        }
    }

    public static Intent getIntent(Context context, String gameId) {
        return getIntent(context, gameId, null, null);
    }

    public static Intent getIntent(Context context, String gameId, String gameName, String gameLogo) {
        Intent intent = new Intent(context, CmGameActivity.class);
        // NEW_TASK lets a non-activity Context, such as an application or service context, start
        // this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // game_name and game_logo are put even when null; loadGame reads only game_id.
        intent.putExtra("game_id", gameId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_logo", gameLogo);
        return intent;
    }

    private void registerGameStateReceiver() {
        // Unregistering first keeps a repeated loadGame from leaving the old receiver registered
        // alongside the new one.
        if (mBroadcastReceiver != null) {
            unregisterGameStateReceiver();
        }
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String gameId = intent.getStringExtra("game_id");
                String gameName = intent.getStringExtra("game_name");
                String launchFrom = intent.getStringExtra("launch_from");
                // A missing game_type is logged as 0, as is a missing play_time.
                int gameType = intent.getIntExtra("game_type", 0);
                String gameState = intent.getStringExtra("game_state");
                Log.i("cmgamesdk_Main2Activity", "GameStateBroadcast::"
                        + "gameId:" + gameId
                        + " gameName:" + gameName
                        + " gameType:" + gameType
                        + " gameState:" + gameState
                        + " playTime：" + intent.getLongExtra("play_time", 0)
                        + " launchFrom：" + launchFrom);
                // 游戏退出后的返回操作判断
                if (TextUtils.equals(gameState, "exit")) {
                    // Only the "exit" state finishes the activity; every other state is just
                    // logged.
                    finish();
                }
            }
        };
        // Registered with LocalBroadcastManager for the action "cmgamesdk_game_state", so only
        // broadcasts sent through that manager inside this process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                new IntentFilter("cmgamesdk_game_state"));
    }

    private void unregisterGameStateReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void gameClickCallback(String gameId, String gameName) {
        Log.d("cmgamesdk_Main2Activity", gameName + "----" + gameId);
    }

    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        Log.d("cmgamesdk_Main2Activity", "play game ：" + gameId + "playTimeInSeconds : " + playTimeInSeconds);
    }

    @Override
    public void onGameAdAction(String gameId, int adType, int adAction, String adChannel) {
        Log.d("cmgamesdk_Main2Activity", "onGameAdAction gameId: " + gameId + " adType: " + adType + " adAction: " + adAction + " adChannel: " + adChannel);
    }

    @Override
    public void onGameAccount(String loginInfo) {
        Log.d("cmgamesdk_Main2Activity", "onGameAccount loginInfo: " + loginInfo);
    }

    @Override
    public void gameExitInfoCallback(String exitInfo) {
        Log.d("cmgamesdk_Main2Activity", "gameExitInfoCallback: " + exitInfo);
    }

    @Override
    public void onGameListReady() {
        Log.d("cmgamesdk_Main2Activity", "onGameListReady");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CmGameSdk.removeGameClickCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGameListReadyCallback();
        // Matches the registration in loadGame. mBroadcastReceiver is already set by then, because
        // initView always calls loadGame, which registers it.
        unregisterGameStateReceiver();
    }
}
