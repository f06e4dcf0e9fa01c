/*
 * Robolectric tests of the mini-game tiles on the home tab and of the game centre, each starting
 * from the main screen that `setUp` opens. A test clicks a shown text, pops the intent the app
 * asked to start from the shadow application, and launches it itself with `LocalServer.start`.
 * Robolectric does not run started services, so the test fetches the game service's intent with
 * `LocalServer.startedService` and drives it by hand. Games played are read back through
 * `GameUtils.getMyGames` and in the centre's `rv_my_game` list.
 */
package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.meizu.flyme.wallet.card.bean.CardGameBean;
import com.meizu.flyme.wallet.card.util.GameUtils;
import com.meizu.flyme.wallet.service.InitCmGameService;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The mini-games: a game tile of the home tab (click type 6) opens CmGameActivity, which starts
 * InitCmGameService; the game centre (GameCenterActivity, opened by the games card's 更多 through its
 * link) shows the server's banner and hot games and the games played.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * `mApp` is where started activities are read from, and `mMain` is the screen every test
     * clicks on first.
     */
    private Application mApp;
    private MainActivity mMain;

    /**
     * Runs before every test, so each one begins in a fresh process on a newly shown main screen.
     */
    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        mMain = Shown.mainScreen();
    }

    @Test
    public void aGameTileOpensTheGameWhichClosesWhenItCantLoad() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "拼图");
        Intent opened = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(CmGameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("game_puzzle", opened.getStringExtra("game_id"));
        assertEquals("拼图", opened.getStringExtra("game_name"));
        Activity game = LocalServer.start(opened);

        // the system runs the service the screen started: the game SDK is set up and opens the game
        Intent init = LocalServer.startedService();
        assertEquals(InitCmGameService.class.getName(), init.getComponent().getClassName());
        // `startCommand(0, 1)` passes no flags and start id 1, running the service the way the
        // system would after the screen asked for it.
        Robolectric.buildService(InitCmGameService.class, init).create().startCommand(0, 1);

        // no game server here: the SDK reports the game ended, and the screen closes
        assertTrue(Shown.until(game::isFinishing));
        // The tile just played is expected at index 0 of the played games, with the game id kept
        // as its click URL.
        CardGameBean played = GameUtils.getMyGames().get(0);
        assertEquals("拼图", played.getText1());
        assertEquals("game_puzzle", played.getClickUrl());
    }

    @Test
    public void aSecondGameClosesAsTheFirst() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "拼图");
        Activity first = LocalServer.start(Shadows.shadowOf(mApp).getNextStartedActivity());
        Robolectric.buildService(InitCmGameService.class, LocalServer.startedService()).create().startCommand(0, 1);
        assertTrue(Shown.until(first::isFinishing));

        // Lets main-looper time pass between finishing the first game and tapping the next tile.
        Shown.idle(600);
        Shown.click(mMain.getWindow().getDecorView(), "消消乐");
        Activity second = LocalServer.start(Shadows.shadowOf(mApp).getNextStartedActivity());
        // Unlike the first game, the service is not run by hand here before waiting for the screen
        // to finish.
        assertTrue(Shown.until(second::isFinishing));
    }

    @Test
    public void moreOnTheGamesCardOpensTheGameCentre() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "更多");
        Intent link = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(Uri.parse("wallet://com.haosheng.wallet/gameCenter"), link.getData());
        // The intent carries only the data URI; the package manager resolves the activity declared
        // for it, and `setComponent` makes the intent explicit so it can be started.
        Activity centre = LocalServer.start(link.setComponent(link.resolveActivity(mApp.getPackageManager())));

        assertTrue(centre instanceof GameCenterActivity);
        assertTrue(Shown.until(() -> Shown.texts(centre).contains("密码守卫")));
    }

    @Test
    public void theGameCentreShowsTheServersGamesAndThePlayedOnes() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "拼图");
        Shadows.shadowOf(mApp).getNextStartedActivity();
        Activity centre = LocalServer.start(new Intent(mApp, GameCenterActivity.class));

        // 红包陷阱 is waited for as the sign that the server's list has loaded before all texts are
        // read.
        assertTrue(Shown.until(() -> Shown.texts(centre).contains("红包陷阱")));
        List<String> texts = Shown.texts(centre);
        assertTrue(texts.toString(), texts.containsAll(List.of("识骗大挑战", "开始游戏", "我的游戏", "拼图", "密码守卫", "来电辨真假")));
        Shown.click(centre.getWindow().getDecorView(), "秒玩");
        Intent opened = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(CmGameActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://game.example/play?vgid=2001", opened.getStringExtra("game_id"));
        assertEquals("密码守卫", opened.getStringExtra("game_name"));
    }

    @Test
    public void moreThanFourPlayedGamesFoldBehindExpand() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "拼图");
        Shown.idle(600);
        Shown.click(mMain.getWindow().getDecorView(), "消消乐");
        Activity centre = LocalServer.start(new Intent(mApp, GameCenterActivity.class));
        assertTrue(Shown.until(() -> Shown.texts(centre).contains("红包陷阱")));
        // Two tiles plus these three give five played games.
        for (String game : List.of("密码守卫", "来电辨真假", "红包陷阱")) {
            Shown.click(centre.getWindow().getDecorView(), game);
        }
        assertFalse(Shown.texts(centre).contains("展开"));
        centre.finish();

        Activity again = LocalServer.start(new Intent(mApp, GameCenterActivity.class));
        RecyclerView myGames = again.findViewById(R.id.rv_my_game);
        assertEquals(4, myGames.getAdapter().getItemCount());
        Shown.click(again.getWindow().getDecorView(), "展开");
        assertEquals(5, myGames.getAdapter().getItemCount());
        assertTrue(Shown.texts(again).contains("收起"));
    }

    @Test
    public void withoutTheServerTheGameCentreSaysSo() throws Exception {
        // Points the `wallet.server` property at port 1 of the local host, where the centre's
        // request is expected to fail.
        System.setProperty("wallet.server", "http://127.0.0.1:1");
        Activity centre = LocalServer.start(new Intent(mApp, GameCenterActivity.class));

        assertTrue(Shown.until(() -> "网络异常，请稍后再试".equals(Shown.toast())));
        assertFalse(Shown.texts(centre).contains("密码守卫"));
    }
}
