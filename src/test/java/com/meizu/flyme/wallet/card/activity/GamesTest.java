package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.meizu.flyme.wallet.card.util.GameUtils;
import com.meizu.flyme.wallet.service.InitCmGameService;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mini-games of the home tab and the game centre. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private Application mApp;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.noPushServices();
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
        Activity game = LocalServer.start(opened);

        Intent init = Shadows.shadowOf(mApp).getNextStartedService();
        assertEquals(InitCmGameService.class.getName(), init.getComponent().getClassName());
        Robolectric.buildService(InitCmGameService.class, init).create().startCommand(0, 1);

        assertTrue(Shown.until(game::isFinishing));
        System.out.println("MYGAMES " + GameUtils.getMyGames().get(0).getText1() + " " + GameUtils.getMyGames().get(0).getClickUrl());
    }

    @Test
    public void theGameCentreShowsTheServersGamesAndThePlayedOnes() throws Exception {
        Shown.click(mMain.getWindow().getDecorView(), "拼图");
        Shadows.shadowOf(mApp).getNextStartedActivity();
        Activity centre = LocalServer.start(new Intent(mApp, GameCenterActivity.class));
        Shown.until(() -> Shown.texts(centre).contains("密码守卫"));
        System.out.println("CENTRE " + Shown.texts(centre));
        Shown.click(centre.getWindow().getDecorView(), "秒玩");
        Intent opened = Shadows.shadowOf(mApp).getNextStartedActivity();
        System.out.println("OPENED " + opened + " " + (opened == null ? "" : opened.getStringExtra("game_id")));
    }
}
