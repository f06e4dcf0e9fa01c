/*
 * Requests banner, interstitial ("spot"), reward-video and splash ads through one shared ad
 * factory, and rewrites a game URL so it carries the current user id. Each request method first
 * looks up an ad id for its config position and returns silently when that lookup yields -1.
 * Otherwise it registers a listener whose callbacks send an analytics event through report() and
 * then, if a view is still attached, forward the event to it. The vgid captured by convertUrl is
 * stamped on every report, so calling convertUrl before requesting ads ties the ad events to a
 * game. detachView destroys the factory before the base detach runs.
 */
package com.meizu.flyme.wallet.common.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GameUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.base.BasePresenter;
import com.meizu.flyme.wallet.common.contract.VLionGameContract;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SystemUtil;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdBannerListener;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.IAdInteractionListener;
import com.vallaria.ad.main.IAdRewardVideoListener;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.main.YoYoAdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VLionGamePresenter extends BasePresenter<VLionGameContract.View> implements VLionGameContract.Presenter {

    /**
     * Passed as the last argument of getSplash; 5*1000 gives 5000 milliseconds.
     */
    public int splashTimeOut = 5*1000;//milliseconds
    /**
     * The request methods pass these values as literals: 1 for splash, 2 for reward video, 3 for
     * spot and 4 for banner.
     */
    final int REQUEST_CODE_SPLASH=1;//开屏广告
    final int REQUEST_CODE_REWARD_VIDEO=2;//激励视频
    final int REQUEST_CODE_SPOT=3;//插屏广告
    final int REQUEST_CODE_BANNER=4;//banner
    int splashAdid = 87;
    int spotAdid = 101;
    int rewardVideoAdid = 128;
    int bannerAdid = 129;
    /**
     * One factory instance is shared by all four request methods, each of which sets its own
     * listener type on it, and it is destroyed in detachView.
     */
    IAdFactory mAdFactory;
    private int resume=1;

    /**
     * Null until convertUrl runs, and then copied into every report map under the key "vgid".
     */
    public String vgid;//vlion游戏id
    private static final String TAG = "VLionGamePresenter";
    /**
     * Sent to the factory for banner and reward-video requests and substituted into the game URL
     * by convertUrl.
     */
    public String userId;


    public VLionGamePresenter(Context context, VLionGameContract.View view) {
        super(context, view);
        // The factory and user id are resolved once here, so each later request reuses them.
        mAdFactory = YoYoAdManager.getAdFactory(context);
        userId = SPUtils.getUserId(InitApp.getAppContext());
        // With no saved user id, the device IMEI is used instead, and that fallback is what both
        // the ads and the URL rewrite will carry.
        if (TextUtils.isEmpty(userId)){
            userId = SystemUtil.getIMEI(mContext);
            Log.d(TAG, "userId:" + userId);
        }
    }

    /**
     * 记录vlion游戏id，并将url中vdid的值替换为userId
     */
    @Override
    public String convertUrl(String url) {
        // Starts as the input, so any exception or failed position check below still returns the
        // URL unchanged.
        String returnUrl = url;
        Log.d(TAG, "convertUrl: " + url);
        try {
            // vgid is assigned before the rewrite, so a URL that is returned unchanged still
            // updates the id that reports use.
            vgid = GameUtils.getVgid(url);
            Log.d(TAG, "convertUrl: vgid=" + vgid);

            // Adding 6, the length of "&vdid=", makes start the first index of the value; a
            // missing key gives -1 + 6 = 5, which fails the start >= 6 test. For
            // "a?x=1&vdid=abc&vgver=2", start is 11 and end is 14, giving "a?x=1&vdid=" + userId +
            // "&vgver=2".
            int start=url.indexOf("&vdid=")+6;
            // If "&vgver" is absent, end is -1 and the original url is returned, as it is when
            // "&vdid=" is absent or comes after "&vgver".
            int end=url.indexOf("&vgver");
            // start equal to end means the vdid value is empty, and the user id is then inserted
            // between the two keys.
            if (start >= 6 && start <= end) {
                returnUrl=url.substring(0,start)+ userId+url.substring(end);
            }
        } catch (Exception e) {

        }
        return returnUrl;
    }

    /**
     * Config position 16 picks the banner ad id; a -1 result ends the request before any listener
     * or user id is set on the factory.
     */
    @Override
    public void requestBannerAd( final ViewGroup adContainer) {
        final int bannerAdid;
        bannerAdid = getAdid(16, "");
        if(bannerAdid==-1){
            return;
        }
        mAdFactory.setUserId(userId);
        // Success and failure share the "mz_report_vlion_ad_banner_request" event and differ only
        // in the "status" entry, with the failure message added under "msg".
        mAdFactory.setAdBannerListener(new IAdBannerListener() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int i) {
                Log.d(TAG, "requestBannerAd adSuccess= " + i);
                report(sdkInfo, "mz_report_vlion_ad_banner_request",bannerAdid, new HashMap<String, String>() {{
                    put("status", "success");
                }});
            }

            // Lets the factory reach the hosting activity through the view; once the view is gone
            // this returns null.
            @Override
            public Activity getActivity() {
                if (mView != null) {
                    return mView.getActivity();
                }
                return null;
            }

            @Override
            public void adDislikeSelected(SdkInfo sdkInfo, int i, final String s) {
                Log.d(TAG, "requestBannerAd adDislikeSelected= " + s);
                report(sdkInfo, "mz_report_vlion_ad_banner_dislike",bannerAdid, new HashMap<String, String>() {
                    {
                        put("reason", s);
                    }
                });
                if (mView != null) {
                    mView.adDislikeSelected(sdkInfo,  i, s);
                }
            }

            // The container given to requestBannerAd is handed back to the view, so it knows where
            // the shown banner lives.
            @Override
            public void adShow(SdkInfo sdkInfo, int i) {
                Log.d(TAG, "requestBannerAd adShow= " + i);
                report(sdkInfo, "mz_report_vlion_ad_banner_show",bannerAdid, null);
                if (mView != null) {
                    mView.bannerAdShow(sdkInfo, i, adContainer);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int i) {
                Log.d(TAG, "requestBannerAd adClick= " + i);
                report(sdkInfo, "mz_report_vlion_ad_banner_click",bannerAdid, null);
                if (mView != null) {
                    mView.bannerAdClick(sdkInfo, i);
                }
            }

            // The dismissed callback also passes the container back, so the view can act on the
            // same slot it supplied.
            @Override
            public void adDismissed(SdkInfo sdkInfo, int i) {
                Log.d(TAG, "requestBannerAd adDismissed= " + i);
                report(sdkInfo, "mz_report_vlion_ad_banner_close",bannerAdid, null);
                if (mView != null) {
                    mView.bannerAdDismissed(sdkInfo, i, adContainer);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int i, final String s) {
                Log.d(TAG, "requestBannerAd adFail= " + s);
                report(sdkInfo, "mz_report_vlion_ad_banner_request",bannerAdid, new HashMap<String, String>() {{
                    put("status", "fail");
                    put("msg", s);
                }});
                if (mView != null) {
                    mView.bannerAdFail(sdkInfo, i, s);
                }
            }
        });
        // Any exception from getBanner is only logged, so the view gets no bannerAdFail call for
        // it.
        try {
            mAdFactory.getBanner(bannerAdid,4,adContainer, -1, -1);
        } catch (Exception e) {
            Log.d(TAG, "getBanner Exception = " + e);
        }
    }

    /**
     * Config position 14 gives the interstitial ad id; unlike the banner path, no user id is set
     * on the factory here.
     */
    @Override
    public void requestSpotAd() {
        final int spotAdid;
        spotAdid = getAdid(14, "");
        if(spotAdid==-1){
            return;
        }
        mAdFactory.setAdInteractionListener(new IAdInteractionListener() {
            @Override
            public void adReady(SdkInfo sdkInfo, int requestCode, YoYoAd yoYoAd) {
                Log.d(TAG, "requestSpotAd adReady requestCode = " + requestCode);
                if (yoYoAd != null) {
                    Log.d(TAG, "spotReport:request success");
                    report(sdkInfo, "mz_report_vlion_ad_spot_request",spotAdid, new HashMap<String, String>() {
                        {
                            put("status", "success");
                        }
                    });
                    if (mView != null) {
                        mView.spotAdReady(sdkInfo, requestCode, yoYoAd);
                    }
                } else {
                    Log.d(TAG, "spotReport:request fail");
                    report(sdkInfo, "mz_report_vlion_ad_spot_request",spotAdid, new HashMap<String, String>() {
                        {
                            put("status", "fail");
                            put("msg", "ad is null");
                        }
                    });
                    if (mView != null) {
                        mView.spotAdFail( sdkInfo,requestCode, "ad is null");
                    }
                }
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestSpotAd adShow");
                report(sdkInfo, "mz_report_vlion_ad_spot_show",spotAdid, null);
                if (mView != null) {
                    mView.spotAdShow(sdkInfo, requestCode);
                }
            }

            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestSpotAd adClick");
                report(sdkInfo, "mz_report_vlion_ad_spot_click",spotAdid, null);
                if (mView != null) {
                    mView.spotAdClick(sdkInfo, requestCode);
                }
            }

            @Override
            public void adDismissed(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestSpotAd adDismissed");
                report(sdkInfo, "mz_report_vlion_ad_spot_close",spotAdid, null);
                if (mView != null) {
                    mView.spotAdDismissed(sdkInfo, requestCode);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, final String msg) {
                Log.d(TAG, "requestSpotAd adFail msg = " + msg);
                report(sdkInfo, "mz_report_vlion_ad_spot_request",spotAdid, new HashMap<String, String>() {
                    {
                        put("status", "fail");
                        put("msg", msg);
                    }
                });
                if (mView != null) {
                    mView.spotAdFail( sdkInfo,requestCode, msg);
                }
            }
        });
        // This call is not wrapped in try, so an exception from the factory reaches the caller of
        // requestSpotAd.
        mAdFactory.getInteraction(spotAdid,3);
    }

    /**
     * Config position 15 gives the reward-video ad id.
     */
    @Override
    public void requestRewardVideoAd() {
        final int rewardVideoAdid;
        rewardVideoAdid = getAdid(15, "");
        if(rewardVideoAdid==-1){
            return;
        }
        mAdFactory.setAdRewardVideoListener(new IAdRewardVideoListener() {
            @Override
            public void adSuccess(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestRewardVideoAd: adSuccess:");
                report(sdkInfo, "mz_report_vlion_ad_reward_video_request",rewardVideoAdid, new HashMap<String, String>() {
                    {
                        put("status", "success");
                    }
                });
                if (mView != null) {
                    mView.rewardVideoAdSuccess(sdkInfo, requestCode);
                }
            }

            // The reward list from the factory is passed to the view unchanged; this presenter
            // only records the "reward" event.
            @Override
            public void adRewardVerify(SdkInfo sdkInfo, int requestCode, List<?> list) {
                Log.d(TAG, "requestRewardVideoAd: adRewardVerify:");
                report(sdkInfo, "mz_report_vlion_ad_reward_video_reward",rewardVideoAdid, null);
                if (mView != null) {
                    mView.adRewardVerify(sdkInfo, requestCode, list);
                }
            }

            @Override
            public void adFail(SdkInfo sdkInfo, int requestCode, final String msg) {
                Log.d(TAG, "requestRewardVideoAd: adFail:" + msg);
                report(sdkInfo, "mz_report_vlion_ad_reward_video_request",rewardVideoAdid, new HashMap<String, String>() {
                    {
                        put("status", "fail");
                        put("msg", msg);
                    }
                });
                if (mView != null) {
                    mView.rewardVideoAdFail(sdkInfo, requestCode, msg);
                }
            }

            @Override
            public void adClose(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestRewardVideoAd: adClose:");
                report(sdkInfo, "mz_report_vlion_ad_reward_video_close",rewardVideoAdid, null);
                if (mView != null) {
                    mView.rewardVideoAdClose(sdkInfo, requestCode);
                }
            }

            // Skips are forwarded to the view but never reported.
            @Override
            public void adSkip(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestRewardVideoAd: adSkip:");
                if (mView != null) {
                    mView.rewardVideoAdSkip(sdkInfo, requestCode);
                }
            }

            // Clicks and shows are reported but never forwarded to the view.
            @Override
            public void adClick(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestRewardVideoAd: adClick:");
                report(sdkInfo, "mz_report_vlion_ad_reward_video_click",rewardVideoAdid, null);
            }

            @Override
            public void adShow(SdkInfo sdkInfo, int requestCode) {
                Log.d(TAG, "requestRewardVideoAd: adShow:");
                report(sdkInfo, "mz_report_vlion_ad_reward_video_show",rewardVideoAdid, null);
            }
        });
        // Request code 2 and the user id are passed along with the reward label "金币" and an amount
        // of 100.
        mAdFactory.getRewardVideo(rewardVideoAdid, 2, userId, "金币", 100);
    }

    /**
     * Config position 13 gives the splash ad id; adSlot and splashBack go straight to getSplash.
     */
    @Override
    public void requestSplashAd(final ViewGroup adSlot, final View splashBack) {
        final int splashAdid;
        splashAdid = getAdid(13, "");
        if(splashAdid==-1){
            return;
        }
        // The request is issued first and the listener is attached on the next statement, with
        // 0.8f and splashTimeOut passed through as given.
        mAdFactory.getSplash(splashAdid,1, adSlot, splashBack, 0.8f, splashTimeOut);
        mAdFactory.setAdSplashListener(new SplashAdapter() {
            @Override
            public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
                Log.d(TAG, "requestSplashAd:adReadyShow: ");
                if (mView != null) {
                    mView.splashAdReadyShow(requestCode, sdkInfo);
                }
                return super.adReadyShow(requestCode, sdkInfo);
            }

            // Each call to super comes first, so the adapter's default handling runs before the
            // report and the view callback.
            @Override
            public void adShow(int requestCode, SdkInfo sdkInfo) {
                super.adShow(requestCode, sdkInfo);
                Log.d(TAG, "requestSplashAd:adShow: ");
                report(sdkInfo, "mz_report_vlion_ad_splash_show", splashAdid,null);
                // One show produces two events: the general splash show and the one paired with
                // the user-close click event reported in adDismissed.
                report(sdkInfo, "mz_report_vlion_splash_ad_user_close_show", splashAdid,null);
                if (mView != null) {
                    mView.splashAdShow(requestCode, sdkInfo);
                }
            }

            @Override
            public void adClick(int requestCode, SdkInfo sdkInfo) {
                super.adClick(requestCode, sdkInfo);
                Log.d(TAG, "requestSplashAd:adClick: ");
                report(sdkInfo, "mz_report_vlion_ad_splash_click", splashAdid,null);
                if (mView != null) {
                    mView.splashAdClick(requestCode, sdkInfo);
                }
            }

            // Ticks are forwarded with the skip view and remaining milliseconds but are not
            // reported.
            @Override
            public void adTick(int adId, SdkInfo sdkInfo, View skipView, Long millisUntilFinished) {
                super.adTick(adId, sdkInfo, skipView, millisUntilFinished);
                Log.d(TAG, "requestSplashAd:adTick: ");
                if (mView != null) {
                    mView.splashAdTick(adId, sdkInfo, skipView, millisUntilFinished);
                }
            }

            @Override
            public void adReady(int requestCode, SdkInfo sdkInfo) {
                super.adReady(requestCode, sdkInfo);
                Log.d(TAG, "requestSplashAd:adReady: ");
                report(sdkInfo, "mz_report_vlion_ad_splash_request", splashAdid, new HashMap<String, String>() {{
                    put("status", "success");
                }});
                if (mView != null) {
                    mView.splashAdReady(requestCode, sdkInfo);
                }
            }

            @Override
            public void adDismissed(int requestCode, boolean isUserClose, SdkInfo sdkInfo) {
                super.adDismissed(requestCode, isUserClose, sdkInfo);
                Log.d(TAG, "requestSplashAd:adDismissed: ");
                // isUserClose picks the event name: true reports
                // "mz_report_vlion_splash_ad_user_close_click", false reports
                // "mz_report_vlion_ad_splash_close".
                report(sdkInfo, isUserClose ? "mz_report_vlion_splash_ad_user_close_click" : "mz_report_vlion_ad_splash_close", splashAdid,null);
                if (mView != null) {
                    mView.splashAdDismissed(requestCode, isUserClose, sdkInfo);
                }
            }

            @Override
            public void adFail(int requestCode, SdkInfo sdkInfo, final String msg) {
                super.adFail(requestCode, sdkInfo, msg);
                Log.d(TAG, "requestSplashAd:adFail: " + requestCode + "++++" + sdkInfo + "+++" + msg);
                report(sdkInfo, "mz_report_vlion_ad_splash_request", splashAdid, new HashMap<String, String>() {{
                    put("status", "fail");
                    put("msg", msg);
                }});
                if (mView != null) {
                    mView.splashAdFail(requestCode, sdkInfo, msg);
                }
            }
        });
    }



    /**
     * Builds a new map on each call. "SdkInfo" is added only for a non-null info, and "vgid" and
     * "uuAdid" are always present. For a banner failure with msg "timeout" on ad id 500, the map
     * holds SdkInfo, vgid, uuAdid "500", status "fail" and msg "timeout".
     */
    public void report(SdkInfo info, String eventName, int adId, Map<String, String> extraInfo) {
        Map<String, String> map = new HashMap<>();
        if (info != null) {
            map.put("SdkInfo", info.toString());
        }
        map.put("vgid",vgid);
        map.put("uuAdid",String.valueOf(adId));

        // Extras are merged last, so an extra key named "vgid" or "uuAdid" would overwrite the
        // base value.
        if (extraInfo != null && extraInfo.size() > 0) {
            map.putAll(extraInfo);
        }
        ReportCardUtils.report(eventName, map);
    }

    /**
     * Every caller passes an empty appid. The positions used are 13 splash, 14 spot, 15 reward
     * video and 16 banner, and the result is -1 when there is no config bean or the config says
     * not to show the ad.
     */
    private int getAdid(int positions, String appid) {
        boolean showAd = true;
        int adid ;
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(positions,appid);
        if(adConfigBean !=null){
            showAd = ConfigUtils.getInstance().isNeedShowAd(adConfigBean);
        }else {
            showAd=false;
        }
        if(showAd){
            // This branch is reached only with a non-null bean, because a null bean forces showAd
            // to false above.
            adid = adConfigBean.getAdId();
        }else {
            adid=-1;//-1表示不展示广告
        }
        return adid;
    }

    /**
     * The factory is destroyed before the base detach; mAdFactory keeps its reference afterwards.
     */
    @Override
    public void detachView() {
        if(mAdFactory!=null){
            mAdFactory.destroy();
        }
        super.detachView();
    }
}
