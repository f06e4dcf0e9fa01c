/*
 * Drives the app's start from its launcher intent through consent and splash to the main screen
 * under Robolectric, then checks tab switching and how a card tap is routed. setUp calls
 * LocalServer.start and freshProcess before each test. launch hands LocalServer.follow a predicate
 * that accepts only a MainActivity whose visible texts include a given label. The static texts and
 * click helpers walk a view tree so that the tests can look things up and tap them by their
 * visible text.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.CmGameActivity;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: consent, the splash, then the main screen with the home tab's cards. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
    }

    private static Activity launch(boolean agree) throws Exception {
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so the app is
        // started as a launcher tap starts it rather than through a named class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The predicate accepts a MainActivity only once the label is among its visible texts, so
        // a main screen that has not yet filled its home tab is not returned.
        return LocalServer.follow(LocalServer.start(launch), agree,
                a -> a instanceof MainActivity && !texts(a.getWindow().getDecorView()).isEmpty()
                        && texts(a.getWindow().getDecorView()).contains("休闲一下"));
    }

    @Test
    public void agreeingLeadsToTheHomeTabWithTheServersCards() throws Exception {
        Activity shown = launch(true);

        assertTrue(shown.toString(), shown instanceof MainActivity);
        // The flag being true shows that the agreement was saved in the preferences;
        // decliningEndsTheApp expects it to be false.
        assertTrue(SPUtils.canUseNetwork(shown));
        List<String> texts = texts(shown.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("安全工具"));
        assertTrue(texts.toString(), texts.contains("拼图"));
        // Tab id 1 is the one selected after the start; tappingATabShowsItsPage expects 2 once the
        // other tab is clicked.
        assertEquals(1, MainActivity.getCurrentTabId());
    }

    @Test
    public void decliningEndsTheApp() throws Exception {
        Activity shown = launch(false);

        // Declining leaves the app on the splash, which is finishing, and the network flag stays
        // false.
        assertTrue(shown instanceof SplashActivity);
        assertTrue(shown.isFinishing());
        assertFalse(SPUtils.canUseNetwork(shown));
    }

    @Test
    public void aSecondStartSkipsTheConsent() throws Exception {
        // Setting the flag first stands for an agreement made on an earlier run; with no popup
        // window afterwards, no consent window was shown.
        SPUtils.setCanUseNetwork(RuntimeEnvironment.getApplication(), true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());

        LocalServer.start(launch);

        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aLaterStartShowsTheServersSplashAdWithItsCountdownAndSkip() throws Exception {
        launch(true);
        // A fresh process between the two starts; LaunchApp's note says the ad config from the
        // first start is still there, so the second splash shows an ad.
        LocalServer.freshProcess();
        Activity splash = LocalServer.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));

        // The splash reference is kept while follow moves on to MainActivity, so the ad views of
        // that same splash can be checked afterwards.
        assertTrue(LocalServer.follow(splash, true, a -> a instanceof MainActivity) instanceof MainActivity);
        // the ad network's splash, or the server's own one when its answer came in first
        assertTrue(texts(splash.findViewById(R.id.adv_img)).contains("Ad placeholder")
                || ((ImageView) splash.findViewById(R.id.adv_img_)).getDrawable() != null);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip_btn).getVisibility());
    }

    @Test
    public void tappingATabShowsItsPage() throws Exception {
        Activity main = launch(true);

        click(main.getWindow().getDecorView(), "我的");
        // The tab switch is awaited before the assertion instead of being read straight after the
        // click.
        LocalServer.await(() -> MainActivity.getCurrentTabId() == 2);

        assertEquals(2, MainActivity.getCurrentTabId());
    }

    @Test
    public void aCardTapIsRoutedByItsClickType() throws Exception {
        Activity main = launch(true);
        CardBaseBean game = new CardBaseBean();
        // Click type 6 with a game name is routed to CmGameActivity, and click type 1 with a URL
        // is routed to WebViewActivity.
        game.setClickType(6);
        game.setClickUrl("game_puzzle");
        CardBaseBean page = new CardBaseBean();
        page.setClickType(1);
        page.setClickUrl("https://content.example/safety/index.html");

        CardClickUtils.click(main, game, false, false);
        // getNextStartedActivity removes the intent it returns from the queue, so the read after
        // the second click sees the start that click caused.
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CmGameActivity.class.getName(), started.getComponent().getClassName());

        CardClickUtils.click(main, page, false, false);
        started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Collects the text of each visible TextView depth-first in layout order. A view that is not
     * VISIBLE returns an empty list, so an INVISIBLE or GONE parent drops every text beneath it.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Clicks each TextView whose text equals the given text, depth-first, through its nearest
     * ancestor that has a click listener. If no ancestor has one, the TextView's own performClick
     * is called. Unlike texts, it does not skip hidden views and does not stop at the first match.
     */
    static void click(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View target = view;
            // The walk stops at the root, whose parent is a ViewParent that is not a View, and
            // this sets target to null.
            while (target != null && !target.hasOnClickListeners()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            (target == null ? view : target).performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                click(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
