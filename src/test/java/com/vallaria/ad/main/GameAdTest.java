/*
 * Drives the game screen's script-bridge ad calls and checks what its web page is told. Before
 * each test, setUp loads the app config and the ad config, waits for position 14's config and
 * opens the game. Each test calls one bridge method and polls pageHeard until the success event
 * appears. It then checks the ad's view and the event that follows a click. pageHeard reads the
 * last script the page's WebView evaluated, and close searches the views for the full-screen
 * overlay's "×" button.
 */
package com.vallaria.ad.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.VLionGameActivity;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.vallaria.ad.contract.AdContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The ads a game page asks the game screen for through its script bridge (VLionGamePresenter:
 * getInteraction, getBanner, getRewardVideo), and what the page hears back.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdTest {
    /**
     * Robolectric's application, used for the config fetches and the game intent.
     */
    private final Context mApp = RuntimeEnvironment.getApplication();
    /**
     * Set anew by setUp, so each test works on its own activity.
     */
    private VLionGameActivity mGame;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        // the app's config and the ad config, as the start fetched them
        ConfigUtils.getInstance().getConfigRemoteIfNeed(mApp);
        // The flag is an array so the anonymous callback can set what the await lambda reads.
        boolean[] adConfig = new boolean[1];
        YoYoAdManager.getConfig(mApp, new AdContract.View() {
            @Override public void onAdSuccess() { adConfig[0] = true; }
            @Override public void onAdFail(String msg) { }
        });
        assertTrue(LocalServer.await(() -> adConfig[0] && ConfigUtils.getInstance().getAdConfigBean(14, "") != null));
        // The cast holds because this intent starts only the game activity.
        mGame = (VLionGameActivity) LocalServer.start(
                VLionGameActivity.getIntent(mApp, "https://game.example/play?vgid=42&vdid=0&vgver=1"));
    }

    /** the last event the game page was told of */
    private String pageHeard() {
        // The page is taken to be the first child of the container.
        WebView page = (WebView) ((ViewGroup) mGame.findViewById(R.id.webview_container)).getChildAt(0);
        // Only the last evaluated script is kept, so each check must come right after the action
        // that should cause it.
        return Shadows.shadowOf(page).getLastEvaluatedJavascript();
    }

    @Test
    public void theInterstitialShowsOverTheGameAndCloses() throws Exception {
        mGame.vlionSpotShow("");

        // The ad arrives asynchronously, so this polls until the success event is the latest
        // script.
        assertTrue(LocalServer.await(() -> "javascript:VLION_JSSDK_EVENT.onSpotShowSuccess()".equals(pageHeard())));
        View image = mGame.getWindow().getDecorView().findViewById(com.vallaria.ad.R.id.interaction_iv);
        assertTrue(image.isShown());
        mGame.getWindow().getDecorView().findViewById(com.vallaria.ad.R.id.cancel_btn).performClick();
        // isShown also looks at the parents, so this passes whether the cancel hides the image or
        // removes it.
        assertFalse(image.isShown());
        // Read at once without waiting, so the close event must be sent during the click itself.
        assertEquals("javascript:VLION_JSSDK_EVENT.onSpotClosed()", pageHeard());
    }

    @Test
    public void theBannerShowsBelowTheGameAndOpensItsPage() throws Exception {
        mGame.vlionBannerShow("", false, false);

        assertTrue(LocalServer.await(() -> "javascript:VLION_JSSDK_EVENT.onBannerShowSuccess()".equals(pageHeard())));
        ViewGroup banner = mGame.findViewById(R.id.vlion_banner_bottom);
        assertTrue(banner.isShown());
        assertTrue(banner.getChildAt(0) instanceof ImageView);
        banner.getChildAt(0).performClick();
        // Takes the intent the banner click fired; had nothing started, the next line would fail
        // on null.
        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://content.example/activity/anti-fraud-quiz.html", page.getDataString());
        assertEquals("javascript:VLION_JSSDK_EVENT.onBannerClicked()", pageHeard());
    }

    @Test
    public void aRewardVideoWatchedToTheEndIsVerifiedByTheServer() throws Exception {
        // The counter is read first so the check below expects exactly one more verification.
        int verified = LocalServer.server().adCounters().get("verifiedRewards").getAsInt();
        mGame.vlionRewardVideoShow("");

        // The "×" close button appears only once the full-screen ad is up.
        assertTrue(LocalServer.await(() -> close(mGame.getWindow().getDecorView()) != null));
        close(mGame.getWindow().getDecorView()).performClick();
        assertTrue(LocalServer.await(() -> "javascript:VLION_JSSDK_EVENT.onRewardVerify()".equals(pageHeard())));
        assertEquals(verified + 1, LocalServer.server().adCounters().get("verifiedRewards").getAsInt());
    }

    /** the close button of a full-screen ad */
    private static View close(View view) {
        // contentEquals compares the text as a CharSequence, so styled text still matches; the
        // search is depth-first and returns the first match or null.
        if (view instanceof TextView && "×".contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = close(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
