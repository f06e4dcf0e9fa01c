package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.net.TrafficStats;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.SecurityScreens;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static com.meizu.flyme.wallet.card.SecurityScreens.find;
import static com.meizu.flyme.wallet.card.SecurityScreens.next;
import static com.meizu.flyme.wallet.card.SecurityScreens.pass;
import static com.meizu.flyme.wallet.card.SecurityScreens.securityTab;
import static com.meizu.flyme.wallet.card.SecurityScreens.texts;
import static com.meizu.flyme.wallet.card.SecurityScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The network test (SecurityNetworkScanActivity, SecurityNetworkPresenter) against the
 * replacement server's api/speed endpoints, on a phone-sized screen. The device's traffic
 * counters it reads are this machine's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SecurityNetworkScanActivityTest.MachineTrafficStats.class, qualifiers = "w360dp-h800dp")
public class SecurityNetworkScanActivityTest {

    @Before
    public void setUp() throws Exception {
        SecurityScreens.freshProcess();
    }

    @Test
    public void theNetworkTestMeasuresTheDownloadAndUploadAgainstTheServer() throws Exception {
        securityTab();

        Activity test = LocalServer.start(SecurityNetworkScanActivity.getIntent(RuntimeEnvironment.getApplication(), networkCheck()));
        assertTrue(waitFor(() -> result(test, "稳定性") != null && !"等待检测".equals(result(test, "稳定性"))));

        assertTrue(result(test, "下载"), speed(result(test, "下载")) > 0);
        assertTrue(result(test, "上传"), speed(result(test, "上传")) > 0);
        assertEquals("优质", result(test, "稳定性"));
        assertTrue(texts(test).toString(), texts(test).stream().anyMatch(t -> t.matches("超过\\d+%的网络用户")));

        FinishAdActivity ad = next(FinishAdActivity.class);
        ad.findViewById(R.id.iv_close_btn).performClick();
        assertTrue(texts(next(SecurityClearFinishActivity.class)).contains("网络检测完成"));
    }

    /**
     * The network check's type (5) is outside the scan screen's arrays and the back-tap report
     * names of the result pages: a network check run within the day goes to its result and
     * finish pages, which show it.
     */
    @Test
    public void aNetworkCheckOfTheDayOpensItsResultAndFinishPages() throws Exception {
        SecurityInfoManager.getManager().setScanRecord(5, System.currentTimeMillis() - 60 * 60 * 1000L);
        securityTab();

        Activity test = LocalServer.start(SecurityNetworkScanActivity.getIntent(RuntimeEnvironment.getApplication(), networkCheck()));
        SecurityScanOverActivity over = next(SecurityScanOverActivity.class);
        assertTrue(test.isFinishing());
        assertEquals(5, over.getIntent().getIntExtra(SecurityScanOverActivity.EXTRA_KEY_SCAN_TYPE, 0));

        FinishAdActivity ad = next(FinishAdActivity.class);
        ad.findViewById(R.id.iv_close_btn).performClick();
        SecurityClearFinishActivity done = next(SecurityClearFinishActivity.class);
        assertTrue(texts(done).contains("网络检测完成"));
        done.findViewById(R.id.app_back).performClick();
        assertTrue(done.isFinishing());
    }

    /**
     * Leaving the network test at once, before its first step starts, ends it without a crash.
     */
    @Test
    public void leavingTheNetworkTestAtOnceEndsItWithoutACrash() throws Exception {
        securityTab();
        List<Throwable> crashes = new ArrayList<>();
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler system = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        try {
            ActivityController<SecurityNetworkScanActivity> test = Robolectric.buildActivity(SecurityNetworkScanActivity.class,
                    SecurityNetworkScanActivity.getIntent(RuntimeEnvironment.getApplication(), networkCheck())).setup();
            test.get().onBackPressed();
            test.pause().stop().destroy();
            // the next step's timer runs on the real clock, then posts to the main looper
            Thread.sleep(1500);
            pass(1000);
        } finally {
            main.setUncaughtExceptionHandler(system);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /**
     * The check the network-risk banner of the security tab stands for (type 5).
     */
    private static CardRiskBean networkCheck() {
        CardRiskBean check = new CardRiskBean();
        check.setCheckType(5);
        check.setGoal(3);
        check.setTitle("网络安全风险提示");
        return check;
    }

    /** the result shown beside the row named title, null while there is no such row */
    private static String result(Activity activity, String title) {
        TextView name = find(activity.getWindow().getDecorView(), title);
        return name == null ? null : ((TextView) ((View) name.getParent()).findViewById(R.id.tv_scan_state)).getText().toString();
    }

    /** "8.12mbps" */
    private static float speed(String text) {
        assertNotNull(text);
        assertTrue(text, text.matches("\\d+\\.\\d\\dmbps"));
        return Float.parseFloat(text.substring(0, text.length() - 4));
    }

    /** the device's traffic counters: this machine's, summed over its network interfaces */
    @Implements(TrafficStats.class)
    public static class MachineTrafficStats {
        @Implementation
        protected static long getTotalRxBytes() {
            return total(0);
        }

        @Implementation
        protected static long getTotalTxBytes() {
            return total(8);
        }

        /** column of /proc/net/dev after the interface name: 0 bytes received, 8 bytes sent */
        private static long total(int column) {
            try {
                List<String> lines = Files.readAllLines(Paths.get("/proc/net/dev"));
                long sum = 0;
                for (String line : lines.subList(2, lines.size())) {
                    sum += Long.parseLong(line.substring(line.indexOf(':') + 1).trim().split("\\s+")[column]);
                }
                return sum;
            } catch (Exception e) {
                return TrafficStats.UNSUPPORTED;
            }
        }
    }
}
