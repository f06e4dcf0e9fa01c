/*
 * Checks the main screen's exit popup, the two interstitial ads shown over that screen, and two
 * screens that are opened directly by intent. Before each test, setUp starts LocalServer and a
 * fresh process and takes the main screen from Shown.mainScreen. The tests read popups through the
 * Robolectric application shadow and use Shown.until to wait for images that load later. Texts and
 * clicks are found by their visible labels.
 */
package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.ui.activity.splash.GuideActivity;
import com.meizu.flyme.wallet.ui.activity.splash.TestActivity;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's exit dialog with its ad and its interstitials (the server's own image ad, the
 * ad SDKs' one), from the app's start; the guide and the test screen, which nothing in the app
 * opens, directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application mApp;
    /**
     * The main screen that every test acts on; setUp sets it again for each test.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        mMain = Shown.mainScreen();
    }

    @Test
    public void backAsksWithAnAdAndExitEndsTheApp() throws Exception {
        mMain.onBackPressed();
        // getLatestPopupWindow returns the most recent popup, so it is read right after the back
        // press that shows the dialog.
        PopupWindow exit = Shadows.shadowOf(mApp).getLatestPopupWindow();
        assertTrue(exit instanceof Exit_Window && exit.isShowing());
        ImageView ad = exit.getContentView().findViewById(R.id.ad_iv);
        // The ad picture arrives later, so until polls for the image to be visible and to hold a
        // drawable instead of checking once.
        assertTrue("the ad shows its picture", Shown.until(() -> ad.getVisibility() == View.VISIBLE && ad.getDrawable() != null));
        assertEquals(List.of("查看详情", "退出"), Shown.texts(exit.getContentView()));

        // A second back press while the dialog is showing must not dismiss it; only the exit
        // button ends the app, and isFinishing confirms this.
        mMain.onBackPressed();
        assertTrue("a second back keeps the prompt", exit.isShowing());
        Shown.click(exit.getContentView(), "退出");
        assertFalse(exit.isShowing());
        assertTrue(mMain.isFinishing());
    }

    @Test
    public void withoutAnAdBackAsksAndGoOnKeepsTheApp() throws Exception {
        // Port 1 on the loopback address leaves the ad request with no server to reach, so the
        // dialog shows its form without an ad, and the test waits for its continue label.
        System.setProperty("wallet.server", "http://127.0.0.1:1");
        mMain.onBackPressed();
        PopupWindow exit = Shadows.shadowOf(mApp).getLatestPopupWindow();

        assertTrue(Shown.until(() -> Shown.texts(exit.getContentView()).contains("继续使用")));
        assertEquals(List.of("确定要退出吗？", "继续使用", "退出"), Shown.texts(exit.getContentView()));
        Shown.click(exit.getContentView(), "继续使用");
        assertFalse(exit.isShowing());
        assertFalse(mMain.isFinishing());
    }

    @Test
    public void theServersInterstitialShowsOnceItsImageIsLoadedAndATapOpensItsLink() throws Exception {
        assertTrue(Shown.until(() -> Shadows.shadowOf(mApp).getLatestPopupWindow() instanceof UUInterstitialWindow
                && Shadows.shadowOf(mApp).getLatestPopupWindow().isShowing()));
        PopupWindow window = Shadows.shadowOf(mApp).getLatestPopupWindow();
        // The counter ShowAdTimes_13 in the common preferences reads 1 after this interstitial's
        // single show during this start.
        assertEquals(1, (int) SPUtils.get(mApp, "ShowAdTimes_13", 0, "common"));

        // Tapping the image closes the window and starts WebViewActivity with the ad's link in the
        // url extra.
        window.getContentView().findViewById(R.id.iv_main).performClick();
        assertFalse(window.isShowing());
        Intent opened = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://content.example/activity/safety-week.html", opened.getStringExtra("url"));
    }

    @Test
    public void theAdSdksInterstitialShowsOverTheMainScreenAndCloses() throws Exception {
        View decor = mMain.getWindow().getDecorView();
        assertTrue("the ad shows its picture", Shown.until(() -> decor.findViewById(com.vallaria.ad.R.id.interaction_iv) != null
                && ((ImageView) decor.findViewById(com.vallaria.ad.R.id.interaction_iv)).getDrawable() != null));
        // The ad SDK's interstitial keeps its own counter, ShowAdTimes_14, which is also 1 after
        // one show.
        assertEquals(1, (int) SPUtils.get(mApp, "ShowAdTimes_14", 0, "common"));
        // The image's parent is the overlay that the cancel button hides; the check expects it to
        // be GONE, not removed.
        View overlay = (View) decor.findViewById(com.vallaria.ad.R.id.interaction_iv).getParent();
        decor.findViewById(com.vallaria.ad.R.id.cancel_btn).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void theGuideHasNoPagesAndTheTestScreenOpensTheOldMainPage() throws Exception {
        // Nothing in the app opens these two screens, so they are started directly; a guide with
        // no images gives the pager adapter a count of 0.
        Activity guide = LocalServer.start(new Intent(mApp, GuideActivity.class));
        // the code's guide has no images, so no pages
        assertEquals(0, ((ViewPager) guide.findViewById(com.smy.credit.R.id.viewPager)).getAdapter().getCount());

        Activity test = LocalServer.start(new Intent(mApp, TestActivity.class));
        assertEquals(List.of("初始化账户", "获取 token", "账户信息页", "读取账户", "获取位置", "打开旧首页", "申请权限", "复制设备信息"),
                Shown.texts(test.findViewById(android.R.id.content)));
        Shown.click(test.getWindow().getDecorView(), "复制设备信息");
        // The toast must begin with the fixed prefix followed by a JSON object whose first key is
        // device_id.
        assertTrue(Shown.toast(), Shown.toast().startsWith("复制成功{\"device_id\":\""));
        Shown.idle(100);
        Shown.click(test.getWindow().getDecorView(), "打开旧首页");
        // The old main page button starts WalletTabActivity, which is read from the application's
        // queue of started activities.
        assertEquals(WalletTabActivity.class.getName(), Shadows.shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
