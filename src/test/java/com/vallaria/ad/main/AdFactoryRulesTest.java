package com.vallaria.ad.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obrinex.fraud.LocalServer;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.GreenDaoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules every ad request rests on (AdFactory): which configured network is asked first
 * (drawn by weight), the hand-over to the next network when it fails, and the time limit.
 * Positions 90 and up are put into the ad config cache next to the server's.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFactoryRulesTest {
    private static final int GDT = 4;
    private static final int YOYO = 5;
    private static final int YOYO_PLAT = 6;
    /** a network this build has no SDK for */
    private static final int TUIA = 7;
    private static final int BAIDU = 1;
    /** set up only when the server's ad config has it, which it has not */
    private static final int TOUTIAO = 3;

    private final Context mApp = RuntimeEnvironment.getApplication();
    /** the networks that answered each request last, in order */
    private final List<String> mFailedBy = new ArrayList<>();
    private final List<String> mErrors = new ArrayList<>();
    private final List<List<YoYoAd>> mAds = new ArrayList<>();
    private IAdFactory mFactory;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        boolean[] synced = new boolean[1];
        YoYoAdManager.getConfig(mApp, new AdContract.View() {
            @Override public void onAdSuccess() { synced[0] = true; }
            @Override public void onAdFail(String msg) { }
        });
        assertTrue(LocalServer.await(() -> synced[0]));
        mFactory = YoYoAdManager.getAdFactory(mApp);
        mFactory.setAdView(new IAdView() {
            @Override public void adSuccess(SdkInfo sdkInfo, int requestCode, long requestId, List<YoYoAd> ads) { mAds.add(ads); }
            @Override public void adFail(SdkInfo sdkInfo, int requestCode, long requestId, String error) {
                mFailedBy.add(sdkInfo == null ? null : sdkInfo.getSource());
                mErrors.add(error);
            }
            @Override public void adShow(SdkInfo sdkInfo, int requestCode, long requestId) { }
            @Override public void onAdClick(SdkInfo sdkInfo, int requestCode, long requestId, View view) { }
        });
    }

    /** puts a network for the position into the ad config cache */
    private static void configure(int position, long adId, int source, int positionType, int weight, String placeId) {
        GreenDaoManager.getInstance().getDaoSession().getAdConfigListBeanDao().insertOrReplace(new AdConfigListBean(
                adId, adId, placeId, position, source, positionType, weight, 0L, 4102444800000L));
    }

    @Test
    public void theFirstNetworkIsDrawnByWeight() {
        // 3 : 1 - each request fails at both, so the last failure names the one drawn second
        configure(90, 9001, GDT, 2, 3, "gdt_90");
        configure(90, 9002, TUIA, 2, 1, "tuia_90");
        // 1 : 0 - a network of weight 0 is only ever the second
        configure(91, 9003, GDT, 2, 1, "gdt_91");
        configure(91, 9004, TUIA, 2, 0, "tuia_91");
        // 0 : 0 - drawn evenly, and both are still asked
        configure(92, 9005, GDT, 2, 0, "gdt_92");
        configure(92, 9006, TUIA, 2, 0, "tuia_92");

        for (int i = 0; i < 400; i++) {
            mFactory.getExpressAd(90, i, 1, -1);
        }
        int gdtFirst = count(mFailedBy, "AD_EMPTY");
        assertTrue("GDT first " + gdtFirst + " of 400", gdtFirst > 240 && gdtFirst < 360);

        mFailedBy.clear();
        for (int i = 0; i < 50; i++) {
            mFactory.getExpressAd(91, i, 1, -1);
        }
        assertEquals(50, count(mFailedBy, "AD_EMPTY"));

        mFailedBy.clear();
        int gdtAsked = failures(92);
        for (int i = 0; i < 50; i++) {
            mFactory.getExpressAd(92, i, 1, -1);
        }
        assertEquals(gdtAsked + 50, failures(92));
        int gdtFirstOfEven = count(mFailedBy, "AD_EMPTY");
        assertTrue("GDT first " + gdtFirstOfEven + " of 50", gdtFirstOfEven > 5 && gdtFirstOfEven < 45);
    }

    @Test
    public void aFailedNetworkHandsTheRequestToTheNextOneOnly() throws Exception {
        // the second network answers with its ads
        configure(93, 9007, GDT, 2, 1, "gdt_93");
        configure(93, 9008, YOYO, 2, 0, "yy_native_10");
        mFactory.getExpressAd(93, 1, 1, -1);
        assertTrue(LocalServer.await(() -> !mAds.isEmpty()));
        assertEquals(5, mAds.get(0).get(0).getSource());

        // a third network is not asked: the second one's failure is the answer
        configure(94, 9009, GDT, 2, 1, "gdt_94");
        configure(94, 9010, TUIA, 2, 1, "tuia_94");
        configure(94, 9011, YOYO, 2, 0, "yy_native_10");
        mFactory.getExpressAd(94, 2, 1, -1);
        assertEquals(1, mFailedBy.size());
        assertTrue(mErrors.get(0), mErrors.get(0).equals("AD_EMPTY") || mErrors.get(0).equals("GDT sdk not available"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, mAds.size());

        // a splash hands over only before its deadline
        configure(95, 9012, GDT, 1, 1, "gdt_95");
        configure(95, 9013, BAIDU, 1, 0, "bd_95");
        List<String> splash = new ArrayList<>();
        mFactory.setAdSplashListener(new SplashAdapter() {
            @Override public void adShow(int requestCode, SdkInfo sdkInfo) { splash.add("show " + sdkInfo.getSource()); }
            @Override public void adFail(int requestCode, SdkInfo sdkInfo, String error) { splash.add("fail " + sdkInfo.getSource()); }
        });
        FrameLayout parent = new FrameLayout(mApp);
        mFactory.getSplash(95, 0, parent, new View(mApp), 0.8, System.currentTimeMillis() - 1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("fail GDT"), splash);
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void aNetworkThatNeverAnswersTimesOutAfterTheServersOvertime() {
        // the yoyoplat network renders no express ads: it never answers
        configure(96, 9014, YOYO_PLAT, 2, 1, "96_9014");
        mFactory.getExpressAd(96, 1, 1, -1);

        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertTrue(mFailedBy.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("TimeOut"), mErrors);
    }

    /** a network that is not set up answers as one without ads */
    @Test
    public void aNetworkThatIsNotSetUpAnswersAsEmpty() {
        configure(97, 9015, TOUTIAO, 2, 1, "tt_97");
        mFactory.getExpressAd(97, 1, 1, -1);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("AD_EMPTY"), mFailedBy);
    }

    /** a reward video whose only network fails reports that failure at once, not a timeout */
    @Test
    public void aRewardVideoFailsAtOnceWhenItsOnlyNetworkFails() {
        configure(98, 9016, GDT, 2, 1, "gdt_98");
        List<String> failed = new ArrayList<>();
        mFactory.setAdRewardVideoListener(new IAdRewardVideoListener() {
            @Override public void adSuccess(SdkInfo sdkInfo, int requestCode) { }
            @Override public void adRewardVerify(SdkInfo sdkInfo, int requestCode, List<?> rewards) { }
            @Override public void adShow(SdkInfo sdkInfo, int requestCode) { }
            @Override public void adClick(SdkInfo sdkInfo, int requestCode) { }
            @Override public void adClose(SdkInfo sdkInfo, int requestCode) { }
            @Override public void adSkip(SdkInfo sdkInfo, int requestCode) { }
            @Override public void adFail(SdkInfo sdkInfo, int requestCode, String error) { failed.add(error); }
        });
        mFactory.getRewardVideo(98, 1, "user", "coins", 100);
        assertEquals(List.of("GDT sdk not available"), failed);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, failed.size());
    }

    private static int count(List<String> list, String value) {
        int n = 0;
        for (String s : list) {
            if (value.equals(s)) {
                n++;
            }
        }
        return n;
    }

    /** how often a network failed at the position, by the statistics not yet uploaded (GDT counts its failures) */
    private static int failures(int position) {
        int n = 0;
        for (JsonElement e : new JsonParser().parse(AnalysisUtils.toJson(AnalysisUtils.getEvents())).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("adPositionId").getAsInt() == position && o.get("adId").getAsLong() > 0
                    && o.get("event").getAsInt() == 4) {
                n += o.get("num").getAsInt();
            }
        }
        return n;
    }
}
