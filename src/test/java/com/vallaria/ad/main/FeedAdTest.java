package com.vallaria.ad.main;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evteto.hdownload.serv.DownLoadNormalService;
import com.google.gson.JsonObject;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.view.NativeAdCard;
import com.obrinex.fraud.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab's news with the feed ads of the ad servers (HomeFragment, NativeAdPresenter,
 * getExpressAd), and a tap on a download ad.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdTest {

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
    }

    private static Activity homeWithAds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = LocalServer.follow(LocalServer.start(launch), true, a -> a instanceof MainActivity);
        assertTrue(LocalServer.await(() -> !adCards(main).isEmpty()));
        return main;
    }

    @Test
    public void theHomeNewsShowsTheServersFeedAd() throws Exception {
        List<String> texts = texts(adCards(homeWithAds()).get(0));

        assertTrue(texts.toString(), texts.contains("安全卫士"));
        assertTrue(texts.toString(), texts.contains("清理风险应用，保护隐私"));
    }

    @Test
    public void tappingTheDownloadAdDownloadsTheApkAndOffersTheInstall() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NativeAdCard ad = adCards(homeWithAds()).get(0);
        JsonObject before = reports();
        // the person looks at the ad (its exposure is reported), then taps it
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(LocalServer.await(() -> count(reports(), "10000") > count(before, "10000")));
        ((ViewGroup) ad.getChildAt(0)).performClick();

        // the system runs the download service the tap started; its notification shows while
        // the download runs (the download ends on the main thread, which waits here)
        Robolectric.buildService(DownLoadNormalService.class, startedService(DownLoadNormalService.class))
                .create().startCommand(0, 1);
        ShadowNotificationManager notifications = Shadows.shadowOf(
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // (first posted as the download manager's, then under the app's name)
        long end = System.currentTimeMillis() + 10_000;
        String title = null;
        while (!"安全卫士".equals(title) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            title = notifications.size() == 0 ? null
                    : notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE);
        }
        assertEquals("安全卫士", title);

        Intent[] install = new Intent[1];
        assertTrue(LocalServer.await(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        }));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(0, notifications.size());
        File apk = new File(DownLoadNormalService.getAbsolutePath(), "Download/com.example.cleaner.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        // the tap, the download's start and end, the install offered: reported to the ad's server
        for (String code : new String[]{"10001", "10002", "10003", "10004"}) {
            assertTrue(code, LocalServer.await(() -> count(reports(), code) > count(before, code)));
        }
        // another app's install is not the ad's; the ad's own app is reported once installed
        for (String installed : new String[]{"com.example.other", "com.example.cleaner"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + installed)));
        }
        assertTrue(LocalServer.await(() -> count(reports(), "10005") > count(before, "10005")));
        Thread.sleep(1000);
        assertEquals(count(before, "10005") + 1, count(reports(), "10005"));
    }

    /** the next start of the service the app asked for, which the system has yet to run */
    static Intent startedService(Class<?> service) {
        Intent started;
        do {
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!service.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    /** {report code: count} of the yoyoplat ads the server has served */
    private static JsonObject reports() {
        return LocalServer.server().adCounters().getAsJsonObject("yoyoplatReports");
    }

    private static int count(JsonObject reports, String code) {
        return reports.has(code) ? reports.get(code).getAsInt() : 0;
    }

    /** the ad cards of the home list, which is scrolled to its end as a person would */
    static List<NativeAdCard> adCards(Activity activity) {
        List<NativeAdCard> cards = new ArrayList<>();
        find(activity.getWindow().getDecorView(), cards);
        return cards;
    }

    private static void find(View view, List<NativeAdCard> cards) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        }
        if (view instanceof NativeAdCard) {
            cards.add((NativeAdCard) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), cards);
            }
        }
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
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
}
