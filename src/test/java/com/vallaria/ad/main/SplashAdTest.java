package com.vallaria.ad.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.yoyoplat.util.AdACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The splash ad of a start after the first (SplashActivity: getSplash, getBaseSplashAd): the
 * networks the ad server configures for it, and the base splash cached for slow starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final Context mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
    }

    /**
     * What the first start leaves: consent given, permissions granted, the app's config and the
     * ad config fetched. initTimeOut: how long this device's start may take before the splash
     * gives up on its ad (the "switch" setting).
     */
    private Intent laterStart(int initTimeOut) throws Exception {
        SPUtils.setCanUseNetwork(mApp, true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(mApp.getPackageManager()
                .getPackageInfo(mApp.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        mApp.getSharedPreferences("switch", Context.MODE_PRIVATE).edit()
                .putInt("init_time_out", initTimeOut).putInt("total_time_out", 60_000).apply();
        ConfigUtils.getInstance().getConfigRemoteIfNeed(mApp);
        boolean[] adConfig = new boolean[1];
        YoYoAdManager.getConfig(mApp, new AdContract.View() {
            @Override public void onAdSuccess() { adConfig[0] = true; }
            @Override public void onAdFail(String msg) { }
        });
        assertTrue(LocalServer.await(() -> adConfig[0] && ConfigUtils.getInstance().getAdConfigBean(2, "1") != null));
        return mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
    }

    @Test
    public void theFirstNetworkFailingTheSplashShowsTheSecondOnesAd() throws Exception {
        Intent launch = laterStart(60_000);
        // the splash position as an ad server configures two networks for it: GDT drawn first
        // (no SDK in this build: it fails), Baidu next; the server's config is unchanged since
        AdConfigListBeanDao ads = GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao();
        ads.deleteInTx(ads.queryBuilder().where(AdConfigListBeanDao.Properties.AdPositionConfigId.eq(1)).list());
        ads.insertOrReplace(new AdConfigListBean(101L, 101L, "gdt_splash_1", 1, 4, 1, 100, 0L, 4102444800000L));
        ads.insertOrReplace(new AdConfigListBean(105L, 105L, "bd_splash_1", 1, 1, 1, 0, 0L, 4102444800000L));
        Activity splash = LocalServer.start(launch);

        // the splash ad shows for its time, then the app goes on
        assertTrue(LocalServer.follow(splash, true, a -> a instanceof MainActivity) instanceof MainActivity);
        assertTrue(FeedAdTest.texts(splash.findViewById(R.id.adv_img)).contains("Ad placeholder"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip_btn).getVisibility());
    }

    @Test
    public void aLateStartFromANotificationShowsTheBaseSplashTheStartBeforeCached() throws Exception {
        laterStart(1);
        // a notification's start has no splash of its own; when the start is late, the base
        // splash shows. The first time nothing is cached: the app goes on, and caches one.
        Intent notification = SplashActivity.getIntent(mApp, SplashActivity.START_FROM_BUSINESS_NOTIFICATION, null);
        Activity first = LocalServer.start(notification);
        assertTrue(LocalServer.follow(first, true, a -> a instanceof MainActivity) instanceof MainActivity);
        assertNull(image(first));
        assertTrue(LocalServer.await(() -> AdACache.get(mApp).getAsString("cache_base_ad") != null));
        LocalServer.freshProcess();

        Activity splash = LocalServer.start(notification);

        assertTrue(LocalServer.follow(splash, true, a -> a instanceof MainActivity) instanceof MainActivity);
        assertNotNull(image(splash).getDrawable());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.skip_btn).getVisibility());
    }

    /** the ad image in the splash's ad area, null when there is none */
    private static ImageView image(Activity activity) {
        ViewGroup ads = activity.findViewById(R.id.adv_img);
        return ads != null && ads.getChildCount() > 0 && ads.getChildAt(0) instanceof ImageView
                ? (ImageView) ads.getChildAt(0) : null;
    }
}
