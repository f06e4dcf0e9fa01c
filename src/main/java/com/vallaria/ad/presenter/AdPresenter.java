/*
 * Fetches ad configuration and reports ad counts, bound data and statistics to a remote ad API.
 * Each request is a query string encrypted with Aes under AD_KEY and sent through ApiManage on an
 * io thread. qryAdConfigList enters getAdConfigOffline, which uses the stored ad count and refresh
 * time to decide whether the view hears success at once from cache or waits for the network; it
 * then always calls getAdConfigOnline. While mIsCallBackAd is set, the response, an error or a
 * four-second timeout each clear the flag before calling the view, so the view is answered once
 * per wait. A successful config goes to loadAdConfig, which merges weights, replaces the greenDAO
 * tables and updates AdLocalSourceRecord.
 */
package com.vallaria.ad.presenter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.vallaria.ad.api.ApiManage;
import com.vallaria.ad.api.IAdApi;
import com.vallaria.ad.bean.AdConfig;
import com.vallaria.ad.bean.AdConfigListBean;
import com.vallaria.ad.bean.AdSourceConfigListBean;
import com.vallaria.ad.bean.AdWeightBean;
import com.vallaria.ad.confusion.AdLocalSourceRecord;
import com.vallaria.ad.confusion.AdSdkInfo;
import com.vallaria.ad.contract.AdContract;
import com.vallaria.ad.gen.AdConfigListBeanDao;
import com.vallaria.ad.gen.AdSourceConfigListBeanDao;
import com.vallaria.ad.gen.DaoSession;
import com.vallaria.ad.main.IAdIpCount;
import com.vallaria.ad.main.IUpdateView;
import com.vallaria.ad.utils.Aes;
import com.vallaria.ad.utils.BasePresenter;
import com.vallaria.ad.utils.GreenDaoManager;
import com.vallaria.ad.utils.SafeHandler;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.ad.utils.SystemUtil;
import com.vallaria.ad.yoyo.IYoyoAdListener;
import com.vallaria.yoyoplat.util.FileUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdPresenter extends BasePresenter<AdContract.View> implements AdContract.Presenter {

    /**
     * Key passed to Aes.encode for every outgoing request body in this class.
     */
    private static final String AD_KEY = "AES_KEY_PLACEHOLDER";

    /**
     * True while the view still waits for onAdSuccess or onAdFail from the current config load;
     * paths gated on it set it to false before calling the view, so a later response or timeout
     * finds it cleared and stays silent.
     */
    public boolean mIsCallBackAd;
    /**
     * Created lazily in getAdConfigOnline and then reused; it only carries the config timeout
     * message.
     */
    private SafeHandler mSafeHandler;
    private final String NET_ERROR = "网络繁忙";
    private final int MSG_GET_AD_CONFIG_TIME_OUT = 0x111;
    /**
     * Whether local config existed when the latest timeout was armed; the timeout callback reads
     * it to choose between cached success and the local file fallback.
     */
    private boolean mTimeoutHasCache;
    /**
     * App version code read once at construction; it is 0 if the package lookup fails.
     */
    private long VERSION_CODE;

    public AdPresenter(Context context, AdContract.View view) {
        super(context, view);
        VERSION_CODE = getAppVersionCode(context);
    }

    @Override
    public void qryAdConfigList() {
        // Both branches of the offline check end in a network request, so this always hits the
        // API.
        getAdConfigOffline();
    }

    @Override
    public void qryCIpShowCount(String adIds, IAdIpCount adIpCount) {
        // Requests are plain key=value pairs joined by '&', with values appended as they are and
        // not URL-encoded; adIds "3,7" gives "mediaId=<stored id>&adIdStr=3,7" before encryption.
        StringBuilder bry = new StringBuilder();
        bry.append("mediaId=");
        bry.append(AdLocalSourceRecord.getMediaId(mContext));
        bry.append("&adIdStr=");
        bry.append(adIds);
        Log.i("openPushAuthority==",bry.toString());
        String data= Aes.encode(bry.toString(),AD_KEY);
        ApiManage.getInstance().getApi(IAdApi.class)
                .qryCIpShowCount(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((adConfig) -> {
                    if (adConfig.getResp_status().equals("1000")) {
                        // resp_data is turned back into JSON with Gson and parsed into an org.json
                        // JSONObject; the JSONException this can throw is allowed by the RxJava
                        // Consumer and is routed to the error lambda.
                        String data2 = new Gson().toJson(adConfig.getResp_data());
                        JSONObject jsonObject=new JSONObject(data2);
                        // Ids are split on commas, so the listener receives them in the same order
                        // as they were sent.
                        adIpCount.adIpCounts(adIds.split(","),jsonObject);
                    } else {
                        mView.onAdFail(adConfig.getResp_info());
                    }
                },e->{
                    // Transport failures and parse failures both reach the view as the same
                    // NET_ERROR message.
                    mView.onAdFail(NET_ERROR);
                });
    }

    @Override
    public void addCIpShowCount(final long adId) {
        StringBuilder bry = new StringBuilder();
        bry.append("mediaId=");
        bry.append(AdLocalSourceRecord.getMediaId(mContext));
        bry.append("&adId=");
        bry.append(adId);
        Log.i("openPushAuthority==",bry.toString());
        String data= Aes.encode(bry.toString(),AD_KEY);
        // No observeOn and empty handlers: the result and any error are dropped, and the
        // Disposable is not kept.
        ApiManage.getInstance().getApi(IAdApi.class).addCIpShowCount(data)
                .subscribeOn(Schedulers.io())
                .subscribe((adConfig) -> {

                },e->{

                });
    }

    @Override
    public void addBounded(boolean boundedTime, final String boundedTime1, String adPositionBoundedJson, String adBoundedJson, final IUpdateView view) {
        // When boundedTime is true the upload is gated by AdLocalSourceRecord.canUpload; when
        // false it is sent unconditionally.
        if(boundedTime) {
            if(!AdLocalSourceRecord.canUpload(mContext)){
                return;
            }
        }
        StringBuilder bry = new StringBuilder();
        bry.append("mediaId=");
        bry.append(AdLocalSourceRecord.getMediaId(mContext));
        bry.append("&imei=");
        bry.append(SystemUtil.getIMEI(mContext));
        bry.append("&boundedTime=");
        bry.append(boundedTime1);
        bry.append("&adPositionBoundedJson=");
        bry.append(adPositionBoundedJson);
        bry.append("&adBoundedJson=");
        bry.append(adBoundedJson);
        Log.i("openPushAuthority==",bry.toString());
        String data= Aes.encode(bry.toString(),AD_KEY);
        ApiManage.getInstance().getApi(IAdApi.class)
                .addBounded(data)
                .subscribeOn(Schedulers.io())
                .subscribe((adConfig) -> {
                    // Without observeOn this runs on an io scheduler thread; only status "1000"
                    // calls view.success, and other statuses or errors give no callback.
                    if (adConfig.getResp_status().equals("1000")) {
                        view.success();
                    }
                },e->{

                });
    }

    @Override
    public void addStatistics(String eventBoundedJson, final IUpdateView view) {
        StringBuilder bry = new StringBuilder();
        bry.append("imei=");
        bry.append(SystemUtil.getIMEI(mContext));
        bry.append("&mediaId=");
        bry.append(AdLocalSourceRecord.getMediaId(mContext));
        bry.append("&eventBoundedJson=");
        bry.append(eventBoundedJson);
        Log.i("openPushAuthority==",bry.toString());
        String data= Aes.encode(bry.toString(),AD_KEY);
        ApiManage.getInstance().getApi(IAdApi.class)
                .addEventBounded(data)
                .subscribeOn(Schedulers.io())
                .subscribe((adConfig) -> {
                    // Same contract as addBounded: success only on "1000" and delivered off the
                    // main thread; errors are only printed.
                    if (adConfig.getResp_status().equals("1000")) {
                        view.success();
                    }
                },e->{
                    e.printStackTrace();
                });
    }

    @Override
    public Disposable qryYoyoAdConfig(String positionId, IYoyoAdListener listener) {
        StringBuilder bry = new StringBuilder();
        bry.append("positionId=");
        bry.append(positionId);
        Log.i("openPushAuthority==",bry.toString());
        String data= Aes.encode(bry.toString(),AD_KEY);
        // The Disposable is returned so the caller can cancel the request; listener callbacks
        // arrive on the main thread.
        return ApiManage.getInstance().getApi(IAdApi.class)
                .qryYoyoAdConfig(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((adConfig) -> {
                    if (adConfig.getResp_status().equals("1000")) {
                        listener.success(adConfig);
                    } else {
                        listener.fail(adConfig.getResp_info());
                    }
                },e->{
                    listener.fail(NET_ERROR);
                    e.printStackTrace();
                });
    }


    /**
     * 离线获取广告配置
     */
    private void getAdConfigOffline() {
        Log.e("SplashActivity_getAd", "getAdConfigOffline");
        long adNum = 0;
        adNum = AdLocalSourceRecord.getAdNum(mContext);
        // No stored entries, so there is nothing to show from cache and the view waits on the
        // network response.
        if (adNum < 1) {
            Log.e("SplashActivity_getAd", "getAdConfigOffline0");
            mIsCallBackAd = true;
            getAdConfigOnline(adNum);
        } else {
            // Stored entries and the refresh check passed: the view is told success at once from
            // cache, and the flag is cleared so the online refresh only updates storage.
            if (AdLocalSourceRecord.isRefreshAdConfigTime(mContext)) {
                if (mView != null) {
                    Log.e("SplashActivity_getAd", "getAdConfigOffline==缓存");
                    mView.onAdSuccess();
                }
                mIsCallBackAd = false;
                getAdConfigOnline(adNum);
            } else {
                Log.e("SplashActivity_getAd", "getAdConfigOffline==在线");
                // Entries exist but the refresh check failed, so the view waits on the network;
                // hasLocalConfig lets a timeout or failure still fall back to cached success.
                mIsCallBackAd = true;
                getAdConfigOnline(adNum);
            }
        }
    }

    public void getAdConfigOnline(Long adNum) {
        boolean hasLocalConfig = false;
        // Fixed from the original count before adNum may be zeroed below, so the cache fallback
        // still depends on stored entries.
        if (adNum > 0) hasLocalConfig = true;
        StringBuilder bry = new StringBuilder();

        // With a non-empty channel code and the switch on, the package name gets "." plus the
        // code, e.g. package "com.app" and code "hw" give "pkgName=com.app.hw&channelCode=hw".
        if (!StringUtil.isNull(AdSdkInfo.getInstance().getChannelCode()) && AdSdkInfo.getInstance().isChannelSwitch()) {
            bry.append("pkgName=");
            bry.append(mContext.getPackageName()).append(".").append(AdSdkInfo.getInstance().getChannelCode());
            bry.append("&channelCode=");
            bry.append(AdSdkInfo.getInstance().getChannelCode());
        } else {
            bry.append("pkgName=");
            bry.append(mContext.getPackageName());
        }

        bry.append("&versionCode=");
        // A fixed value of 2, sent alongside the separate appVersionCode read from the package
        // manager.
        bry.append(2);

        bry.append("&appVersionCode=");
        bry.append(VERSION_CODE);

        bry.append("&lastUpdateTime=");
        // lastUpdateTime is 0 when there are no stored entries or the stored mediaId is negative;
        // otherwise it is the stored config time.
        if (adNum < 1 || AdLocalSourceRecord.getMediaId(mContext) < 0) adNum = 0L;
        bry.append(adNum < 1 ? 0 : AdLocalSourceRecord.getAdConfigTime(mContext));

        // This block depends only on the channel code being non-empty, not on the channel switch.
        if (!StringUtil.isNull(AdSdkInfo.getInstance().getChannelCode())) {
            bry.append("&channelCode=");//渠道名称
            bry.append(AdSdkInfo.getInstance().getChannelCode());
        }
        Log.i("openPushAuthority==",bry.toString());
        // The timeout is armed only when the view is waiting on this load.
        if (mIsCallBackAd) {
            if (mSafeHandler == null) {
                // The handler is built only once per presenter. It reads the cache flag set by
                // the latest call, since later calls reuse that handler.
                mSafeHandler = new SafeHandler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_GET_AD_CONFIG_TIME_OUT:
                                Log.d("openPushAuthority==","MSG_GET_AD_CONFIG_TIME_OUT mIsCallBackAd = " + mIsCallBackAd +", mIsCallBackAd = " + mIsCallBackAd);
                                // The timeout acts only if no response has cleared the flag yet:
                                // with cache the view gets success, without it the bundled local
                                // JSON is tried.
                                if (mIsCallBackAd) {
                                    if (mTimeoutHasCache) {
                                        mIsCallBackAd = false;
                                        mView.onAdSuccess();
                                    } else {
                                        loadLocalAdConfig();
                                    }
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
            // Set on every call before re-arming; removing pending messages first keeps a single
            // timeout, due 4000 ms after the latest call.
            mTimeoutHasCache = hasLocalConfig;
            mSafeHandler.removeMessages(MSG_GET_AD_CONFIG_TIME_OUT);
            mSafeHandler.sendEmptyMessageDelayed(MSG_GET_AD_CONFIG_TIME_OUT, 4 * 1000);
        }
        String data= Aes.encode(bry.toString(),AD_KEY);
        Log.i("openPushAuthority==","key = " + data);
        // Final copy so the response lambdas see this call's cache state rather than the shared
        // field.
        final boolean hasAdCache = hasLocalConfig;
        ApiManage.getInstance().getApi(IAdApi.class).qryAdConfigList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((adConfig) -> {
                    // Any response, success or not, cancels the pending timeout.
                    if (mSafeHandler != null)
                        mSafeHandler.removeMessages(MSG_GET_AD_CONFIG_TIME_OUT);
                    if (adConfig.getResp_status().equals("1000")) {
                        Log.e("SplashActivity_getAd", "getAdConfigOffline请求成功");
                        loadAdConfig(adConfig);
                    } else {
                        Log.e("SplashActivity_getAd", "getAdConfigOffline4请求失败");
                        // A non-success status falls back only if the view is still waiting, using
                        // cache first and then the local file.
                        if (mView != null && mIsCallBackAd) {
                            if (hasAdCache) {
                                mIsCallBackAd = false;
                                mView.onAdSuccess();
                            } else {
                                loadLocalAdConfig();
                            }
                        }
                    }
                },
                        e -> {
                            Log.e("SplashActivity_getAd", "getAdConfigOffline3" + android.util.Log.getStackTraceString(e));
                            // On error the timeout is removed only when the view is still waiting,
                            // and the same cache-then-local fallback follows.
                            if (mView != null && mIsCallBackAd) {
                                if (mSafeHandler != null)
                                    mSafeHandler.removeMessages(MSG_GET_AD_CONFIG_TIME_OUT);
                                if (hasAdCache) {
                                    mIsCallBackAd = false;
                                    mView.onAdSuccess();
                                } else {
                                    loadLocalAdConfig();
                                }
                            }
                        });
    }

    public static long getAppVersionCode(Context context) {
        long appVersionCode = 0;
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Android P and later expose the long version code; older releases use the int
            // versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                appVersionCode = packageInfo.getLongVersionCode();
            else
                appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // On NameNotFoundException the method returns 0.
            Log.e("", e.getMessage());
        }
        return appVersionCode;
    }

    private void loadLocalAdConfig() {
        String localAdConfigJson;
        AdConfig mLocalAdConfig = null;
        // Local config is read only for one fixed host package name and only when the bundled JSON
        // file is non-empty; otherwise null is passed on, which loadAdConfig turns into
        // onAdFail("") for a waiting view.
        if (mContext != null && "com.meizu.flyme.wallet".equals(mContext.getPackageName())
                && !TextUtils.isEmpty((localAdConfigJson = FileUtils.getJson(mContext, "yoyo_ad_config.json")))) {
            mLocalAdConfig = new Gson().fromJson(localAdConfigJson, AdConfig.class);
        }
        Log.d("openPushAuthority==","loadLocalAdConfig adConfig = " + mLocalAdConfig);
        loadAdConfig(mLocalAdConfig);
    }

    private void loadAdConfig(AdConfig adConfig) {
        // Storage changes only when isHasChange is true; with an unchanged config the waiting view
        // still gets success below.
        if (adConfig != null && adConfig.getResp_status().equals("1000")) {
            if (adConfig.getResp_data() != null && adConfig.getResp_data().isHasChange()) {
                List<AdWeightBean> adVersionList = adConfig.getResp_data().getAdVersionList();
                List<AdConfigListBean> adConfigList = adConfig.getResp_data().getAdConfigList();
                List<AdConfigListBean> adConfigListFilter = new ArrayList<>();
                // For each weight entry, the first config with an equal adId is copied with the
                // weight entry's id, weight, start and end times. Weights [A w5, B w2] and configs
                // [B, C, A] give [A w5, B w2] in weight order, and C is dropped.
                if (adVersionList != null && adVersionList.size() > 0 && adConfigList != null && adConfigList.size() > 0) {
                    //重新赋值权重
                    for (AdWeightBean aw : adVersionList) {
                        for (AdConfigListBean acl : adConfigList) {
                            if (acl.getAdId().equals(aw.getAdId())) {
                                AdConfigListBean newData = new AdConfigListBean(
                                        aw.getId(),
                                        acl.getAdId(),
                                        acl.getAdPlaceId(),
                                        acl.getAdPositionConfigId(),
                                        acl.getAdSourceId(),
                                        acl.getPositionType(),
                                        aw.getWeight(),
                                        aw.getStartTime(),
                                        aw.getEndTime()
                                );
                                adConfigListFilter.add(newData);
                                break;
                            }
                        }
                    }
                }
                //将广告配置插入数据库
                DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
                if (daoSession != null) {

                    // The stored count equals the merged list size, which getAdConfigOffline reads
                    // next time; an empty list makes the next load wait on the network.
                    AdLocalSourceRecord.setAdNum(mContext, adConfigListFilter.size());
                    AdConfigListBeanDao adConfigListBeanDao = daoSession.getAdConfigListBeanDao();
                    AdSourceConfigListBeanDao adSourceConfigListBeanDao = daoSession.getAdSourceConfigListBeanDao();
                    if (adConfigListBeanDao != null) {
                        // The config table is always fully replaced, even by an empty list, while
                        // the source table is replaced only when the new source list is non-empty.
                        adConfigListBeanDao.deleteAll();
                        adConfigListBeanDao.insertOrReplaceInTx(adConfigListFilter);
                    }
                    List<AdSourceConfigListBean> adSourceConfigList = adConfig.getResp_data().getAdSourceConfigList();
                    if (adSourceConfigListBeanDao != null && adSourceConfigList != null && adSourceConfigList.size() > 0) {
                        adSourceConfigListBeanDao.deleteAll();
                        adSourceConfigListBeanDao.insertOrReplaceInTx(adSourceConfigList);
                    }
                }
                // The request time and the has-config flag are recorded even when no DaoSession
                // was available.
                AdLocalSourceRecord.setAdRequestConfigTime(mContext);
                AdLocalSourceRecord.setHasAdConfig(mContext, adConfigListFilter.size() != 0);
                Log.e("SplashActivity", "yoyo init setHasAd " + adConfigListFilter.size());
                // Media values such as config time, mediaId, overtime and probability are updated
                // only when the response carries a media block.
                if (adConfig.getResp_data().getMedia() != null) {
                    //更新广告配置的时间戳
                    AdLocalSourceRecord.setAdConfigTime(mContext, adConfig.getResp_data().getMedia().getLastConfigTime());
                    //记录mediaId
                    AdLocalSourceRecord.setMediaId(mContext, adConfig.getResp_data().getMedia().getMediaId());
                    AdLocalSourceRecord.setOvertime(mContext, adConfig.getResp_data().getMedia().getOvertime());
                    AdLocalSourceRecord.setProbability(mContext, adConfig.getResp_data().getMedia().getProbability());
                }
                // The SDK is initialized again unless both AdSdkInfo flags are already true.
                if (!AdSdkInfo.getInstance().isHasTouTiao() || !AdSdkInfo.getInstance().isHasAd()) {
                    AdSdkInfo.getInstance().init(mContext);
                }
            }
            Log.e("SplashActivity_getAd", "getAdConfigOffline5请求成功");
            // Success reaches only a waiting view, for both changed and unchanged configs.
            if (mView != null && mIsCallBackAd) {
                mIsCallBackAd = false;
                mView.onAdSuccess();
            }
        } else {
            // A null config or a status other than "1000" gives a waiting view onAdFail with an
            // empty message.
            if (mView != null && mIsCallBackAd) {
                mIsCallBackAd = false;
                mView.onAdFail("");
            }
        }
    }
}
