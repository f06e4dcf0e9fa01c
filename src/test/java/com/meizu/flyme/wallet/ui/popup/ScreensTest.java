package com.meizu.flyme.wallet.ui.popup;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.ui.activity.splash.GuideActivity;
import com.meizu.flyme.wallet.ui.activity.splash.TestActivity;
import com.obrinex.fraud.LocalServer;
import com.obrinex.fraud.R;
import com.obrinex.fraud.Shown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The exit dialog, the interstitial window, the guide and the test screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application mApp;
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        LocalServer.noPushServices();
        LocalServer.freshProcess();
        mApp = RuntimeEnvironment.getApplication();
        mMain = Shown.mainScreen();
    }

    @Test
    public void exploreExit() throws Exception {
        boolean[] confirmed = new boolean[1];
        Exit_Window exit = new Exit_Window(mMain, () -> confirmed[0] = true);
        exit.showAtCenter();
        Shown.until(() -> exit.getContentView().findViewById(R.id.ad_iv).getVisibility() == 0 || Shown.texts(exit.getContentView()).contains("继续使用"));
        System.out.println("EXIT " + Shown.texts(exit.getContentView()) + " adfl=" + exit.getContentView().findViewById(R.id.ad_fl).getVisibility() + " iv=" + exit.getContentView().findViewById(R.id.ad_iv).getVisibility());
        Shown.click(exit.getContentView(), "退出");
        System.out.println("EXIT2 " + confirmed[0] + " " + exit.isShowing());
    }

    @Test
    public void exploreInterstitial() throws Exception {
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
        Shown.until(window::isShowing);
        System.out.println("INTER " + window.isShowing());
        if (window.isShowing()) {
            window.getContentView().findViewById(R.id.iv_main).performClick();
            System.out.println("INTER2 " + window.isShowing() + " " + Shadows.shadowOf(mApp).getNextStartedActivity());
        }
    }

    @Test
    public void exploreGuideAndTest() throws Exception {
        Activity guide = LocalServer.start(new Intent(mApp, GuideActivity.class));
        ViewPager pager = guide.findViewById(com.smy.credit.R.id.viewPager);
        System.out.println("GUIDE " + pager.getAdapter().getCount() + " " + Shown.texts(guide));
        Activity test = LocalServer.start(new Intent(mApp, TestActivity.class));
        System.out.println("TEST " + Shown.texts(test));
        Shown.click(test.getWindow().getDecorView(), "复制设备信息");
        System.out.println("TEST2 " + ShadowToast.getTextOfLatestToast());
        Shown.click(test.getWindow().getDecorView(), "打开旧首页");
        System.out.println("TEST3 " + Shadows.shadowOf(mApp).getNextStartedActivity());
    }
}
