package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meizu.flyme.wallet.activity.WalletTabActivity;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The exit dialog with its ad, the interstitial window, the guide and the test screen, as the code
 * has them: nothing in the app opens them, so they are opened over the main screen directly.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application mApp;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        mMain = Shown.mainScreen();
    }

    @Test
    public void theExitDialogShowsItsAdAndExitConfirms() throws Exception {
        boolean[] confirmed = new boolean[1];
        Exit_Window exit = new Exit_Window(mMain, () -> confirmed[0] = true);
        exit.showAtCenter();

        View ad = exit.getContentView().findViewById(R.id.ad_iv);
        assertTrue(Shown.until(() -> ad.getVisibility() == View.VISIBLE));
        assertEquals(List.of("查看详情", "退出"), Shown.texts(exit.getContentView()));
        Shown.click(exit.getContentView(), "退出");
        assertTrue(confirmed[0]);
        assertFalse(exit.isShowing());
    }

    @Test
    public void withoutAnAdTheExitDialogAsksAndGoOnKeepsTheApp() throws Exception {
        System.setProperty("wallet.server", "http://127.0.0.1:1");
        boolean[] confirmed = new boolean[1];
        Exit_Window exit = new Exit_Window(mMain, () -> confirmed[0] = true);
        exit.showAtCenter();

        assertTrue(Shown.until(() -> Shown.texts(exit.getContentView()).contains("继续使用")));
        assertEquals(List.of("确定要退出吗？", "继续使用", "退出"), Shown.texts(exit.getContentView()));
        Shown.click(exit.getContentView(), "继续使用");
        assertFalse(confirmed[0]);
        assertFalse(exit.isShowing());
    }

    @Test
    public void theInterstitialShowsOnceItsImageIsLoadedAndATapOpensItsLink() throws Exception {
        File png = new File(mApp.getCacheDir(), "interstitial.png");
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", png);
        AdConfigBean config = new AdConfigBean();
        config.setId(21);
        config.setDisplayScene("1");
        config.setClickType(1);
        config.setClickUrl("https://content.example/activity/anti-fraud-quiz.html");
        CardImageBean image = new CardImageBean(png.toURI().toString());
        image.setWidth(600);
        image.setHeight(800);
        config.setImage(image);

        UUInterstitialWindow window = new UUInterstitialWindow(mMain).setData(config);
        assertTrue(Shown.until(window::isShowing));
        assertEquals(1, (int) SPUtils.get(mApp, "ShowAdTimes_21", 0, "common"));

        window.getContentView().findViewById(R.id.iv_main).performClick();
        assertFalse(window.isShowing());
        Intent opened = Shadows.shadowOf(mApp).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theGuideHasNoPagesAndTheTestScreenOpensTheOldMainPage() throws Exception {
        Activity guide = LocalServer.start(new Intent(mApp, GuideActivity.class));
        // the code's guide has no images, so no pages
        assertEquals(0, ((ViewPager) guide.findViewById(com.smy.credit.R.id.viewPager)).getAdapter().getCount());

        Activity test = LocalServer.start(new Intent(mApp, TestActivity.class));
        assertEquals(List.of("初始化账户", "获取 token", "账户信息页", "读取账户", "获取位置", "打开旧首页", "申请权限", "复制设备信息"),
                Shown.texts(test.findViewById(android.R.id.content)));
        Shown.click(test.getWindow().getDecorView(), "复制设备信息");
        assertTrue(Shown.toast(), Shown.toast().startsWith("复制成功{\"device_id\":\""));
        Shown.idle(100);
        Shown.click(test.getWindow().getDecorView(), "打开旧首页");
        assertEquals(WalletTabActivity.class.getName(), Shadows.shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }
}
