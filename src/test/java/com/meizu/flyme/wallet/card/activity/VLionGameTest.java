package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/** The H5 game page with its in-game ads through the page's JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class VLionGameTest {
    private String mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LocalServer.start();
        LocalServer.noPushServices();
        LocalServer.freshProcess();
        Shown.mainScreen();
    }

    @Test
    public void theDemoGameOnThisMachineGetsItsAdsThroughTheBridge() throws Exception {
        String page = mServer + "/demo/gameSdk/demo.html?vgid=7&vdid=device&vgver=1";
        Activity game = LocalServer.start(VLionGameActivity.getIntent(RuntimeEnvironment.getApplication(), page, "识骗大挑战", null));
        WebView web = Shown.find(game.findViewById(R.id.webview_container), WebView.class);
        ShadowWebView shadow = Shadows.shadowOf(web);
        System.out.println("LOADED " + shadow.getLastLoadedUrl());
        String html;
        try (InputStream in = new URL(shadow.getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html.contains("VlionAndroid.vlionBannerShow"));
        VLionGameActivity bridge = (VLionGameActivity) shadow.getJavascriptInterface("VlionAndroid");
        bridge.vlionBannerShow("{}", false, false);
        ViewGroup bottom = game.findViewById(R.id.vlion_banner_bottom);
        Shown.until(() -> bottom.getChildCount() > 0);
        System.out.println("BANNER " + bottom.getChildCount() + " " + shadow.getLastEvaluatedJavascript());
        bridge.vlionSpotShow("{}");
        Shown.until(() -> "javascript:VLION_JSSDK_EVENT.onSpotShowSuccess()".equals(shadow.getLastEvaluatedJavascript()));
        System.out.println("SPOT " + shadow.getLastEvaluatedJavascript());
        game.findViewById(R.id.vlion_iv_closed).performClick();
        System.out.println("CLOSED " + game.isFinishing());
    }
}
