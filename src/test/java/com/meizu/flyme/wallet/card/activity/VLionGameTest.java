/*
 * Opens the H5 game screen directly with an intent built by its static factory, pointing at the
 * demo page the local server hosts. The test reads the WebView's shadow to see which URL the
 * screen rewrote and loaded. It calls the screen's JS bridge methods itself, as the page's buttons
 * would, then checks that the ad views fill and that the matching success callbacks are run in the
 * page. A second test checks that a link without a version loads unchanged, and that a missing
 * link closes the screen.
 */
package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The H5 game page (VLionGameActivity, which nothing in the app opens) with the demo game of the
 * replacement server, whose buttons ask for ads through the page's JS bridge (VlionAndroid).
 */
@RunWith(RobolectricTestRunner.class)
public class VLionGameTest {
    /**
     * The server's base URL, which the demo links are built from.
     */
    private String mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LocalServer.start();
        LocalServer.freshProcess();
        // The main screen is brought up first, so the game screen opens on top of an app already
        // running.
        Shown.mainScreen();
    }

    private static Activity open(String url) throws Exception {
        // Wraps the factory intent with the title and a null last argument, then hands it to
        // `LocalServer.start`, which returns the launched activity.
        return LocalServer.start(VLionGameActivity.getIntent(RuntimeEnvironment.getApplication(), url, "识骗大挑战", null));
    }

    @Test
    public void theDemoGameGetsItsAdsThroughTheBridge() throws Exception {
        Activity game = open(mServer + "/demo/gameSdk/demo.html?vgid=7&vdid=device&vgver=1");
        ShadowWebView web = Shadows.shadowOf(Shown.find(game.findViewById(R.id.webview_container), WebView.class));
        // the player's id (none here: not signed in, no IMEI) takes the link's vdid
        assertEquals(mServer + "/demo/gameSdk/demo.html?vgid=7&vdid=&vgver=1", web.getLastLoadedUrl());
        String page;
        // The page is fetched from the server itself to confirm that its buttons really call the
        // two bridge methods the test invokes next.
        try (InputStream in = new URL(web.getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page.contains("VlionAndroid.vlionBannerShow('{}', false, false)"));
        assertTrue(page.contains("VlionAndroid.vlionSpotShow('{}')"));
        // The object registered under the bridge name is the activity itself, so its methods can
        // be called directly.
        VLionGameActivity bridge = (VLionGameActivity) web.getJavascriptInterface("VlionAndroid");

        bridge.vlionBannerShow("{}", false, false);
        ViewGroup bottom = game.findViewById(R.id.vlion_banner_bottom);
        assertTrue(Shown.until(() -> bottom.getChildCount() > 0));
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Once the banner view is added, the page is told through a `javascript:` URL that it
        // showed.
        assertEquals("javascript:VLION_JSSDK_EVENT.onBannerShowSuccess()", web.getLastEvaluatedJavascript());

        bridge.vlionSpotShow("{}");
        // The spot ad reports success the same way, but asynchronously, hence the wait.
        assertTrue(Shown.until(() -> "javascript:VLION_JSSDK_EVENT.onSpotShowSuccess()".equals(web.getLastEvaluatedJavascript())));

        game.findViewById(R.id.vlion_iv_closed).performClick();
        // The close button finishes the game screen.
        assertTrue(game.isFinishing());
    }

    @Test
    public void aLinkIsLoadedAsGivenWithoutAVersionAndNoLinkClosesTheScreen() throws Exception {
        String noVersion = mServer + "/demo/gameSdk/demo.html?vgid=7&vdid=device";
        Activity game = open(noVersion);
        // Unlike the first test, where vdid is emptied, a link without vgver is loaded exactly as
        // given.
        assertEquals(noVersion, Shadows.shadowOf(Shown.find(game.findViewById(R.id.webview_container), WebView.class)).getLastLoadedUrl());
        assertFalse(game.isFinishing());

        // A null link finishes the screen at once.
        assertTrue(open(null).isFinishing());
    }
}
