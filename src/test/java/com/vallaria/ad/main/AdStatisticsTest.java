/*
 * Checks that an interstitial shown and closed on the game screen reaches the local ad server as
 * an upload of ad events. The test loads the app config and the ad config first, then counts the
 * uploads the server already holds. It opens the game, shows the interstitial, taps the game's
 * close button and ends the activity. It then runs the request service that the closing started by
 * hand, waits for one more upload and looks for two events in it.
 */
package com.vallaria.ad.main;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meizu.flyme.wallet.card.activity.VLionGameActivity;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.service.RequestService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The ad statistics a screen collects, uploaded to the ad server when the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class AdStatisticsTest {

    @Test
    public void closingAScreenUploadsItsAdEventsToTheAdServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        LocalServer.start();
        ConfigUtils.getInstance().getConfigRemoteIfNeed(app);
        // A one-element array lets the anonymous callback set a flag that the await lambda can
        // read, since captured locals must be effectively final.
        boolean[] adConfig = new boolean[1];
        YoYoAdManager.getConfig(app, new AdContract.View() {
            @Override public void onAdSuccess() { adConfig[0] = true; }
            @Override public void onAdFail(String msg) { }
        });
        // Both the callback and a stored config for position 14 with an empty key must be present
        // before any ad is asked for.
        assertTrue(LocalServer.await(() -> adConfig[0] && ConfigUtils.getInstance().getAdConfigBean(14, "") != null));
        // Uploads from earlier work stay on the server, so the new one is found at this index
        // rather than at 0.
        int uploads = uploads().size();

        // a game shows an interstitial (position 101, ad 111), then the person closes the game
        ActivityController<VLionGameActivity> game = Robolectric.buildActivity(VLionGameActivity.class,
                VLionGameActivity.getIntent(app, "https://game.example/play?vgid=42&vdid=0&vgver=1")).setup();
        game.get().vlionSpotShow("");
        // The interstitial image must be in the decor view before the close is tapped, or there
        // would be no shown ad to record.
        assertTrue(LocalServer.await(() -> game.get().getWindow().getDecorView()
                .findViewById(com.vallaria.ad.R.id.interaction_iv) != null));
        game.get().findViewById(R.id.vlion_iv_closed).performClick();
        // The activity goes through pause, stop and destroy, which is where it starts the upload
        // service.
        game.pause().stop().destroy();

        // the system runs the upload the closing screen started
        Robolectric.buildService(RequestService.class, FeedAdTest.startedService(RequestService.class))
                .create().startCommand(0, 1);
        assertTrue(LocalServer.await(() -> uploads().size() > uploads));
        // With an earlier count of, say, 3, the new upload is element 3.
        JsonObject sent = uploads().get(uploads).getAsJsonObject();
        assertEquals(12, sent.get("mediaId").getAsInt());
        // The whole upload is the failure message, so a miss shows every event that was sent.
        assertTrue(sent.toString(), has(sent.getAsJsonArray("eventBounded"), 101, -1, 1));
        assertTrue(sent.toString(), has(sent.getAsJsonArray("eventBounded"), 101, 111, 3));
    }

    private static JsonArray uploads() {
        return LocalServer.server().adCounters().getAsJsonArray("uploads");
    }

    /** the events hold one of event kind for the ad of the position */
    private static boolean has(JsonArray events, int position, long adId, int event) {
        // Returns on the first match; an entry whose num is 0 does not count, and an empty array
        // gives false.
        for (JsonElement e : events) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("adPositionId").getAsInt() == position && o.get("adId").getAsLong() == adId
                    && o.get("event").getAsInt() == event && o.get("num").getAsInt() > 0) {
                return true;
            }
        }
        return false;
    }
}
