/*
 * Points the app at the local replacement server, asks the ad manager for its config, and waits
 * until a callback arrives; then checks that no failure came, the config table has rows, and ads
 * are recorded as available.
 */
package com.vallaria.ad.main;

import com.obrinex.fraud.LocalServer;
import com.vallaria.ad.confusion.AdLocalSourceRecord;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The ad config from the ad server, synced into the module's database as the app asks for it. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigSyncTest {

    @Test
    public void configIsStoredAndAdsCanBeAskedFor() throws Exception {
        LocalServer.start();
        // One-element arrays let the anonymous callback store results that the test reads after
        // the wait.
        final boolean[] success = new boolean[1];
        final String[] fail = new String[1];
        YoYoAdManager.getConfig(RuntimeEnvironment.getApplication(), new AdContract.View() {
            @Override public void onAdSuccess() { success[0] = true; }
            @Override public void onAdFail(String msg) { fail[0] = msg; }
        });

        // The wait gives up after 10 seconds, so a callback that never comes fails the test
        // instead of hanging it.
        assertTrue(LocalServer.await(() -> success[0] || fail[0] != null));
        assertNull(fail[0]);
        assertTrue(GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao().count() > 0);
        assertTrue(AdLocalSourceRecord.getHasAd(RuntimeEnvironment.getApplication()));
    }
}
