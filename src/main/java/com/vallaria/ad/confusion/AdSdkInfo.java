/*
 * Detects which third-party ad SDKs are on the classpath and initializes them from the ad-source
 * configurations saved in the GreenDao database, then exposes the outcome as per-source flags on
 * one shared instance. init loads every saved configuration, skips entries without an app id, and
 * for each recognised source id first checks that a marker class of that SDK can be loaded before
 * initializing it and marking the source available. hasAd is the OR of the source flags and only
 * reflects anything after init has run; before that every getter reports false or null.
 */
package com.vallaria.ad.confusion;

import android.content.Context;
import android.util.Log;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.qq.e.comm.managers.GDTADManager;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.sdk.YYSdk;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdSdkInfo {
    public static final String REWARD_K = "BF6B78B8755814B6AC535EEDC2F0CB6BA9DE57688A7944331DF198D7BCD8E4F2769B777E27AE77FE838654EB81F132B1";
    /**
     * Numeric ad-source ids compared against AdSourceConfigListBean.getAdSourceId in init; EMPTY
     * is package-private.
     */
    static final int EMPTY          = 0;
    public static final int BAIDU         = 1;
    public static final int TENCENT       = 2;
    public static final int TOU_TIAO      = 3;
    public static final int GDT           = 4;
    public static final int YOYO          = 5;
    public static final int YOYO_PLAT     = 6;
    public static final int TUIA          = 7;
    public static final int TUIA_NEW      = 8;
    public static final int ADX           = 9;
    private boolean hasAd;
    private String mGdtAppId;
    private boolean hasBaidu;
    private boolean hasTencent;
    private boolean hasTouTiao;
    private boolean hasGdt;
    private boolean hasTuiA;
    private boolean hasYoyo;
    private boolean hasYoyoPlat;
    private boolean hasADX;
    private String mChannelCode;
    private boolean channelSwitch;//渠道信息
    private static AdSdkInfo instance;
    /**
     * Created lazily; the second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static AdSdkInfo getInstance() {
        if (instance == null) {
            synchronized (AdSdkInfo.class) {
                if (instance == null)
                    instance = new AdSdkInfo();
            }
        }
        return instance;
    }
    public void init(Context context){
        long start = System.currentTimeMillis();
        Log.e("SplashActivity", "yoyo init ad " + start);
        // Without a database session nothing is initialized and all flags keep their previous
        // values.
        if (GreenDaoManager.getInstance().getDaoSession() == null) {
            return;
        }
        List<AdSourceConfigListBean> adSourceConfigListBeans = GreenDaoManager.getInstance().getDaoSession().getAdSourceConfigListBeanDao().loadAll();
        Log.e("SplashActivity init", " adSourceConfigListBeans = " + adSourceConfigListBeans);
        // When nothing is stored, one specific host package gets three built-in entries (Tencent
        // id 32, TouTiao id 33, YoyoPlat id 36), so the loop below still initializes those three
        // sources.
        if (adSourceConfigListBeans == null || adSourceConfigListBeans.size() == 0) {
            if("com.meizu.flyme.wallet".equals(context.getPackageName())){
                if (adSourceConfigListBeans == null) {
                    adSourceConfigListBeans = new ArrayList<>();
                }
                AdSourceConfigListBean adSourceConfigListBean = new AdSourceConfigListBean();
                adSourceConfigListBean.setAdSourceId(AdSdkInfo.TENCENT);
                adSourceConfigListBean.setAppId("YOUR_TENCENT_APP_ID");
                adSourceConfigListBean.setId(32L);
                adSourceConfigListBeans.add(adSourceConfigListBean);
                adSourceConfigListBean = new AdSourceConfigListBean();
                adSourceConfigListBean.setAdSourceId(AdSdkInfo.TOU_TIAO);
                adSourceConfigListBean.setAppId("YOUR_TOUTIAO_APP_ID");
                adSourceConfigListBean.setId(33L);
                adSourceConfigListBeans.add(adSourceConfigListBean);
                adSourceConfigListBean = new AdSourceConfigListBean();
                adSourceConfigListBean.setAdSourceId(AdSdkInfo.YOYO_PLAT);
                adSourceConfigListBean.setAppId("YOUR_YOYO_PLAT_APP_ID");
                adSourceConfigListBean.setId(36L);
                adSourceConfigListBeans.add(adSourceConfigListBean);
            }
        }
        Log.e("SplashActivity init", "init " + (System.currentTimeMillis() - start));
        for (AdSourceConfigListBean adSourceConfigListBean : adSourceConfigListBeans) {
            // Entries whose app id StringUtil.isNull rejects are skipped entirely, so their source
            // flag stays as it was.
            if (StringUtil.isNull(adSourceConfigListBean.getAppId())) continue;
            // Only BAIDU, TENCENT, TOU_TIAO, GDT and YOYO_PLAT have branches; YOYO, TUIA,
            // TUIA_NEW, ADX and EMPTY fall to default, so hasYoyo, hasTuiA and hasADX are not set
            // by init.
            switch (adSourceConfigListBean.getAdSourceId()) {
                case AdSdkInfo.BAIDU:
                    // The Baidu branch has no try/catch, so an exception from its setup propagates
                    // out of init and the remaining entries are not processed.
                    if (hasJar("com.baidu.mobads.AdView")) {
                        com.baidu.mobads.AdView.setAppSid(context, adSourceConfigListBean.getAppId());
                        /**
                         * 设定落地页中Activity Actionbar显示的样式
                         */
                        com.baidu.mobads.AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
                        hasBaidu = true;
                        LogUtil.e(" init BAIDU");
                    }
                    break;
                case AdSdkInfo.TENCENT:
                    if (hasJar("com.qq.e.comm.util.AdError")) {
                        // Any Throwable from the SDK, including linkage errors, is caught so the
                        // loop continues with the next entry; the flag is then forced false.
                        try {
                            LogUtil.e(" init TENCENT");
                            GDTADManager.getInstance().initWith(context, adSourceConfigListBean.getAppId());
                            hasTencent = true;
                        } catch (Throwable throwable) {
                            hasTencent = false;
                            throwable.printStackTrace();
                        }
                    }
                    break;
                case AdSdkInfo.TOU_TIAO:
                    initToutiao(context,adSourceConfigListBean);
                    break;
                case AdSdkInfo.GDT:
                    // GDT is not initialized here; init only records its app id for getGdtAppId
                    // and marks it available when its marker class loads.
                    if (hasJar("com.qq2.e.comm.util.AdError")) {
                        mGdtAppId = adSourceConfigListBean.getAppId();
                        hasGdt = true;
                        LogUtil.e(" init GDT");
                    }
                    break;
                case AdSdkInfo.YOYO_PLAT:
                    if (hasJar("com.vallaria.yoyoplat.sdk.YYSdk")) {
                        try {
                            com.vallaria.yoyoplat.sdk.YYSdk.getInstance().init(context, adSourceConfigListBean.getAppId());
                            LogUtil.e(" init YOYO_PLAT");
                            hasYoyoPlat = true;
                        } catch (Throwable throwable) {
                            hasYoyoPlat = false;
                            throwable.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // hasADX is not part of this OR. Flags are not reset at the start of init, so a repeated
        // call keeps earlier successes except where a failing guarded branch sets one back to
        // false.
        hasAd = hasBaidu || hasGdt || hasTouTiao || hasYoyoPlat || hasYoyo || hasTencent || hasTuiA;
        Log.e("SplashActivity init", " hasTouTiao " + hasTouTiao);
        Log.e("SplashActivity init", " hasTencent " + hasTencent);
        Log.e("SplashActivity init", "init  1 " + (System.currentTimeMillis() -start));
    }
    /**
     * The flag turns true only after TTAdManagerHolder.init returns, and false on any Throwable,
     * like the other guarded branches.
     */
    private void initToutiao(Context context,AdSourceConfigListBean adSourceConfigListBean) {
        if (hasJar("com.bytedance.sdk.openadsdk.TTAdManager")) {
            try {
                TTAdManagerHolder.init(context, adSourceConfigListBean.getAppId());
                Log.e("SplashActivity init","init TOU_TIAO 3");
                hasTouTiao = true;
            } catch (Throwable throwable) {
                hasTouTiao = false;
                throwable.printStackTrace();
            }
        }
    }
    /**
     * Class.forName loads and initializes the named class; only ClassNotFoundException becomes
     * false, so other loading errors propagate to the caller.
     */
    private boolean hasJar(String jar) {
        try {
            Class.forName(jar);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    public boolean isHasBaidu() {
        return hasBaidu;
    }
    public boolean isHasTencent() {
        return hasTencent;
    }
    public boolean isHasTouTiao() {
        return hasTouTiao;
    }
    public boolean isHasGdt() {
        return hasGdt;
    }
    public boolean isHasTuiA() {
        return hasTuiA;
    }

    public boolean isHasYoyo() {
        return hasYoyo;
    }
    public boolean isHasYoyoPlat() {
        return hasYoyoPlat;
    }
    public boolean isHasAd() {
        return hasAd;
    }
    /**
     * Null until init has seen a GDT entry whose marker class is present.
     */
    public String getGdtAppId() {
        return mGdtAppId;
    }

    /**
     * Channel code and channelSwitch are plain holders set by callers and are not read anywhere in
     * this class.
     */
    public String getChannelCode() {
        return mChannelCode;
    }

    public void setChannelCode(String channelCode) {
        mChannelCode = channelCode;
    }

    public boolean isChannelSwitch() {
        return channelSwitch;
    }

    public void setChannelSwitch(boolean channelSwitch) {
        this.channelSwitch = channelSwitch;
    }
}
