/*
 * Runs the security tab and each check it starts as a user would: tapping cards, then following
 * each next screen through `SecurityScreens.next`. Before a test opens the tab, scan records,
 * preferences, installed packages or the Wi-Fi state are seeded to pick which path a card takes.
 * That path may be a full scan, a result page or a list of risky apps. The score and the button
 * text of each risk card are read from the views. The expected values are worked out from the
 * points each open tip or check costs.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.FinishAdActivity;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.SecurityAppScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityClearFinishActivity;
import com.meizu.flyme.wallet.card.activity.SecurityNetworkScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanOverActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;

import static com.meizu.flyme.wallet.card.SecurityScreens.find;
import static com.meizu.flyme.wallet.card.SecurityScreens.next;
import static com.meizu.flyme.wallet.card.SecurityScreens.pass;
import static com.meizu.flyme.wallet.card.SecurityScreens.securityTab;
import static com.meizu.flyme.wallet.card.SecurityScreens.tap;
import static com.meizu.flyme.wallet.card.SecurityScreens.texts;
import static com.meizu.flyme.wallet.card.SecurityScreens.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The security tab of the main screen (SecurityHomeFragment) and the checks it starts, against
 * the replacement server: its anti-fraud config (tips and black list) and feed tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityHomeFragmentTest {
    /**
     * One hour in milliseconds, for backdating scan records.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    /**
     * A user app that the app check lists as risky.
     */
    private static final String RISKY_APP = "com.example.fastloan";

    @Before
    public void setUp() throws Exception {
        // Resets the app's state before each test, as the tab reads scan records and flags from
        // it.
        com.meizu.flyme.wallet.card.SecurityScreens.freshProcess();
    }

    @Test
    public void theTabShowsTheScoreTheRiskChecksAndTheNewsTabs() throws Exception {
        MainActivity main = securityTab();
        pass(4000); // the score counts down to its value

        // The six risk cards in their fixed order: the server's two tips first, then the four
        // checks.
        assertEquals(asList("短信链接检查", "诈骗电话防护", "系统检测", "大数据检测", "资产保护检测", "应用检测"), riskTitles(main));
        // An unrun check shows the pending label.
        assertEquals("待检测", button(main, "系统检测"));
        List<String> texts = texts(main);
        assertTrue(texts.toString(), texts.containsAll(asList("反诈资讯", "防骗案例", "安全知识")));
        assertFalse("a tab of an unknown landing type is dropped", texts.contains("反诈视频"));
        // never checked: a base of 35-54, less every open point (2 tips of 2, checks of 3, 5, 5,
        // 5, and the system check's 3 again)
        int score = score(main);
        assertTrue(String.valueOf(score), score >= 35 - 25 && score <= 54 - 25);
        assertTrue(texts.contains("尚未进行防诈检测，立即检测保护安全"));
    }

    @Test
    public void aSystemCheckRunsItsItemsThenTheFinishAdThenTheFinishPageWithNewsAndAds() throws Exception {
        MainActivity main = securityTab();

        tap(main, "系统检测");
        SecurityScanActivity scan = next(SecurityScanActivity.class);
        assertTrue(texts(scan).contains("系统检测"));
        assertTrue(waitFor(() -> texts(scan).contains("检测完成")));
        // the risks: the server's tips not opened yet
        assertTrue(texts(scan).containsAll(asList("短信链接检查", "诈骗电话防护")));

        // A finished check shows the full-screen ad first, and closing it leads on to the finish
        // page.
        FinishAdActivity ad = next(FinishAdActivity.class);
        assertTrue(texts(ad).toString(), texts(ad).contains("广告"));
        ad.findViewById(R.id.iv_close_btn).performClick();

        SecurityClearFinishActivity done = next(SecurityClearFinishActivity.class);
        // The finish page loads its news and its ad asynchronously.
        assertTrue(waitFor(() -> texts(done).contains("警方提醒：陌生来电自称客服要求转账，一律是诈骗")
                && texts(done).contains("广告")));
        assertTrue(texts(done).contains("诈骗风险清理完成"));

        // the tab: the check is protected; 100 less the open tips (4) and checks (5, 5, 5)
        assertEquals("保护中", button(main, "系统检测"));
        assertTrue(waitFor(() -> score(main) == 81));
    }

    @Test
    public void aRiskyInstalledAppIsListedAndItsUninstallIsAskedOfTheSystem() throws Exception {
        install(RISKY_APP, "极速贷款");
        MainActivity main = securityTab();

        tap(main, "应用检测");
        SecurityScanActivity scan = next(SecurityScanActivity.class);
        assertTrue(waitFor(() -> texts(scan).contains("极速贷款")));

        SecurityAppScanActivity risky = next(SecurityAppScanActivity.class);
        // The count in the heading equals the number of risky apps installed.
        assertTrue(waitFor(() -> texts(risky).contains("可能存在风险应用（1）")));
        tap(risky, "极速贷款");

        // Tapping a listed app asks the system to uninstall it. The app does not remove it itself.
        Intent uninstall = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + RISKY_APP, uninstall.getDataString());
    }

    @Test
    public void anAppCheckFindingNoRiskyAppEndsOnTheScanResult() throws Exception {
        MainActivity main = securityTab();

        tap(main, "应用检测");
        next(SecurityScanActivity.class);

        SecurityScanOverActivity over = next(SecurityScanOverActivity.class);
        // With nothing risky installed, the check ends on the result page marked as scanned, and
        // the risky-app flag stays false.
        assertTrue(over.getIntent().getBooleanExtra(SecurityScanOverActivity.EXTRA_KEY_IS_SCANNED, false));
        assertFalse(SPUtils.getTargetBlackApp(over));
    }

    @Test
    public void theRiskyAppListIsCheckedAgainOnReturnFromTheUninstall() throws Exception {
        // an app check found the risky app an hour ago: its card opens the list at once
        install(RISKY_APP, "极速贷款");
        // Record 4 is the app check. An hour-old run is still within the day, and together with
        // the flag it sends the card straight to the list.
        SecurityInfoManager.getManager().setScanRecord(4, System.currentTimeMillis() - HOUR);
        SPUtils.setTargetBlackApp(RuntimeEnvironment.getApplication(), true);
        MainActivity main = securityTab();

        tap(main, "应用检测");
        Intent open = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecurityAppScanActivity.class.getName(), open.getComponent().getClassName());
        // The list is built by hand from the started intent, so the test can pause and resume it.
        ActivityController<SecurityAppScanActivity> risky = Robolectric.buildActivity(SecurityAppScanActivity.class, open).setup();
        assertTrue(waitFor(() -> texts(risky.get()).contains("可能存在风险应用（1）")));

        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(RISKY_APP);
        // Resuming after the uninstall re-scans the installed apps.
        risky.pause().resume();

        assertTrue(waitFor(() -> texts(risky.get()).contains("可能存在风险应用（0）")));
        assertFalse(texts(risky.get()).contains("极速贷款"));
        // With no risky app left, the flag is cleared.
        assertFalse(SPUtils.getTargetBlackApp(risky.get()));
    }

    @Test
    public void aCheckStaysProtectedForADayAndTheScoreCountsWhatIsOpen() throws Exception {
        long now = System.currentTimeMillis();
        // 23 hours keeps the check within the day, so it shows as protected.
        SecurityInfoManager.getManager().setScanRecord(2, now - 23 * HOUR);
        // 25 hours is past a day, so this check is pending again.
        SecurityInfoManager.getManager().setScanRecord(3, now - 25 * HOUR);
        // A first scan over a day ago, with the protection lapsed, shows the expired notice.
        SPUtils.setSecurityScanFirstTime(RuntimeEnvironment.getApplication(), now - 25 * HOUR);
        MainActivity main = securityTab();
        pass(4000);

        assertEquals("保护中", button(main, "大数据检测"));
        assertEquals("待检测", button(main, "资产保护检测"));
        // checked today: 100 less the tips (2, 2), the system check (3, and 3 for its record),
        // the property and app checks (5, 5)
        assertEquals(80, score(main));
        assertTrue(texts(main).contains("防护已过期，检测后恢复保护"));
    }

    @Test
    public void openingAServerTipOpensItsPageAndGivesBackItsPoints() throws Exception {
        SecurityInfoManager.getManager().setScanRecord(1, System.currentTimeMillis());
        MainActivity main = securityTab();
        // Set up with the system check run just now, the score is 81, as after a system check run
        // in the earlier test.
        assertTrue(waitFor(() -> score(main) == 81));

        tap(main, "短信链接检查");

        Intent page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://content.example/safety/sms.html", page.getStringExtra(WebViewActivity.EXTRA_KEY_URL));
        // Opening one tip gives back its 2 points: 81 + 2 = 83. The card's button then shows no
        // text.
        assertTrue(waitFor(() -> score(main) == 83));
        assertEquals("", button(main, "短信链接检查"));
    }

    @Test
    public void aCheckRunWithinTheDayOpensItsResultThenTheFinishPages() throws Exception {
        // Record 3 is the asset protection check. Run an hour ago, its card skips the scan and
        // opens the result.
        SecurityInfoManager.getManager().setScanRecord(3, System.currentTimeMillis() - HOUR);
        MainActivity main = securityTab();

        tap(main, "资产保护检测");
        next(SecurityScanOverActivity.class);
        FinishAdActivity ad = next(FinishAdActivity.class);
        ad.findViewById(R.id.iv_close_btn).performClick();

        SecurityClearFinishActivity done = next(SecurityClearFinishActivity.class);
        assertTrue(texts(done).contains("资产保护检测完成"));
    }

    @Test
    public void onAnOpenWifiTheNetworkBannerRunsTheNetworkTestThenOpensItsResult() throws Exception {
        openWifi();
        MainActivity main = securityTab();

        tap(main, "网络安全风险提示");
        next(SecurityNetworkScanActivity.class);
        FinishAdActivity ad = next(FinishAdActivity.class);
        ad.findViewById(R.id.iv_close_btn).performClick();
        SecurityClearFinishActivity done = next(SecurityClearFinishActivity.class);
        assertTrue(texts(done).contains("网络检测完成"));
        done.findViewById(R.id.app_back).performClick();

        // After the network test, the banner reads as protected. A second tap then opens the
        // result instead of running the test again.
        assertTrue(waitFor(() -> "保护中".equals(button(main, "网络安全风险提示"))));
        tap(main, "网络安全风险提示");
        next(SecurityScanOverActivity.class);
    }

    /** connects the phone to a Wi-Fi without a password */
    private static void openWifi() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection and the scan result share a BSSID, so the app can find the connected
        // network among the scan results.
        Shadows.shadowOf(info).setBSSID("02:00:00:00:00:01");
        Shadows.shadowOf(info).setNetworkId(1);
        ScanResult open = new ScanResult();
        open.BSSID = "02:00:00:00:00:01";
        // Capabilities list no WEP, WPA or WPA2 entry, which marks a network without a password.
        open.capabilities = "[ESS]";
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        Shadows.shadowOf(wifi).setConnectionInfo(info);
        Shadows.shadowOf(wifi).setScanResults(asList(open));
    }

    /** installs an app of the user's (not a system app) */
    private static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label the app check shows for the package; the application flags stay 0.
        info.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static List<String> riskTitles(Activity main) {
        RecyclerView list = main.findViewById(R.id.recycler_risk_tip);
        List<String> titles = new ArrayList<>();
        // Only the cards laid out on screen are read, which here are all six.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_risk_title)).getText().toString());
        }
        return titles;
    }

    /** the button text of the risk check with this title */
    private static String button(Activity main, String title) {
        RecyclerView list = main.findViewById(R.id.recycler_risk_tip);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // A card matches if any view inside it shows the title.
            if (find(card, title) != null) {
                return ((TextView) card.findViewById(R.id.tv_risk_dispose)).getText().toString();
            }
        }
        throw new AssertionError("no risk check " + title);
    }

    /** the safety score shown, "81分" */
    private static int score(Activity main) {
        String text = ((TextView) main.findViewById(R.id.tv_goal)).getText().toString();
        // Drops the trailing unit character: "81分" becomes "81", then 81.
        return Integer.parseInt(text.substring(0, text.length() - 1));
    }
}
