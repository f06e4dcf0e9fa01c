/*
 * Wraps one ad entry from the server response, exposes its display fields, and turns view
 * exposure, clicks and later download or install events into tracking reports. A click is reported
 * first and then branches on the content type into an in-app web page, a download service, or a
 * deeplink with a fallback. Each report first clears the click coordinates on the request bean
 * passed in, and YYNative passes that same bean to every response it builds, so reports from
 * sibling ads write into one object. Tracking URLs come from the ad's own track lists, with
 * placeholders filled in before each GET.
 */
package com.vallaria.yoyoplat.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evteto.hdownload.activity.AdWebViewActivity;
import com.evteto.hdownload.serv.DownLoadNormalService;
import com.google.gson.Gson;
import com.vallaria.yoyoplat.base.ApiConstants;
import com.vallaria.yoyoplat.bean.ARequestBean;
import com.vallaria.yoyoplat.bean.AdInfoBean;
import com.vallaria.yoyoplat.bean.AppBean;
import com.vallaria.yoyoplat.bean.Fallback;
import com.vallaria.yoyoplat.bean.ImgsBean;
import com.vallaria.yoyoplat.bean.ResponseBean;
import com.vallaria.yoyoplat.bean.VideoBean;
import com.vallaria.yoyoplat.serv.CountdownService;
import com.vallaria.yoyoplat.util.AppUtils;
import com.vallaria.yoyoplat.util.HttpUtils;
import com.vallaria.yoyoplat.util.ListUtils;
import com.vallaria.yoyoplat.util.LogUtil;
import com.vallaria.yoyoplat.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeResponseImpl implements YYNativeResponse {
    private static final String TAG = "NativeResponseImpl";
    /**
     * The single ad entry that every getter reads from; its track lists decide which URLs each
     * report hits.
     */
    private AdInfoBean.DO mAdInfoBean;
    /**
     * Shared request bean; dot(int) takes the id and key currently stored on it, and reports
     * mutate its fields in place.
     */
    private ARequestBean mARequestBean;
    /**
     * Told of every click, so the owner can send later download and install events to this
     * response.
     */
    private ChooseByClickListener mChooseByClickListener;
    /**
     * Measured view size captured in onExposed; until then, every report carries 0 for both.
     */
    private int width;
    private int height;
    private int downX;
    private int downY;
    private int upX;
    private int upY;

    NativeResponseImpl(AdInfoBean.DO adInfo, ARequestBean aRequestBean,
                       ChooseByClickListener chooseByClickListener) {
        this.mAdInfoBean = adInfo;
        this.mARequestBean = aRequestBean;
        this.mChooseByClickListener = chooseByClickListener;
    }

    @Override
    public String getTitle() {
        return mAdInfoBean.getTitle();
    }

    @Override
    public String getSubTitle() {
        return mAdInfoBean.getSubTitle();
    }

    @Override
    public String getIconUrl() {
        return mAdInfoBean.getAdIcon();
    }

    @Override
    public List<ImgsBean> getImgList() {
        return mAdInfoBean.getImgs();
    }

    @Override
    public int getCType() {
        return mAdInfoBean.getCType();
    }

    @Override
    public AppBean getApp() {
        return mAdInfoBean.getApp();
    }

    @Override
    public VideoBean getVideo() {
        return mAdInfoBean.getVideoRsp();
    }

    @Override
    public int getCreativeType() {
        return mAdInfoBean.getCreativeType();
    }

    @Override
    public void onExposed(View view) {
        // The size is stored before reporting so that this report and all later ones can fill
        // __WIDTH__ and __HEIGHT__. A view not yet measured gives 0. Creative type 8 also reports
        // 10006, which newDot maps to no track list.
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
        dot(mAdInfoBean.getId(), mAdInfoBean.getKey(), 10000, width, height);
        if (mAdInfoBean.getCreativeType() == 8) {
            dot(mAdInfoBean.getId(), mAdInfoBean.getKey(), 10006, width, height);
        }
    }

    @Override
    public void handleClick(View view) {
        // Passes 0 for every coordinate. setLocation ignores zeros, but the click report still
        // fills the coordinate placeholders with 0.
        handleClick(view, 0, 0, 0, 0);
    }

    /**
     * Overwrites a stored coordinate only when the new value is nonzero, so a later call with
     * zeros keeps the previous click's values.
     */
    private void setLocation(int downX, int downY, int upX, int upY) {
        if (downX != 0) {
            this.downX = downX;
        }
        if (downY != 0) {
            this.downY = downY;
        }
        if (upX != 0) {
            this.upX = upX;
        }
        if (upY != 0) {
            this.upY = upY;
        }
    }

    @Override
    public void handleClick(View view, int downX, int downY, int upX, int upY) {
        setLocation(downX, downY, upX, upY);
        // The click is reported before any navigation, so the click track list fires even when a
        // branch below returns early or nothing can be opened.
        newDot(mAdInfoBean.getId(), mAdInfoBean.getKey(), 10001, width, height, downX, downY, upX, upY);
        // Lets the owner remember this as the current response; download and install events that
        // arrive later are reported against it.
        mChooseByClickListener.onChoose(this);
        Context context = view.getContext();
        // Type 0 opens the landing page in the SDK web view and needs no app info. Any other type
        // needs a non-null app, or nothing more happens.
        if (mAdInfoBean.getCType() == 0) {
            AdWebViewActivity.newInstance(context, mAdInfoBean.getLandingPage().getTargetUrl(), false);
        } else {
            AppBean app = mAdInfoBean.getApp();
            if (app != null) {
                String deeplinkUrl = app.getDeeplinkUrl();
                // For type 1 the deeplink field holds the download address, so when it is empty
                // there is nothing to fetch.
                if (TextUtils.isEmpty(deeplinkUrl) && mAdInfoBean.getCType() == 1) {
                    return;
                }
                String appname = app.getAppname();
                String packageName = app.getPackageName();
                // Only types 1, 2 and 3 act here; any other nonzero type stops after the click
                // report.
                switch (mAdInfoBean.getCType()) {
                    case 1:
                        LogUtil.e("打开类型：" + "dotType:  下载");
                        // The download service receives the address, display name and package name
                        // as the extras apk, title and packname.
                        context.startService(new Intent(context, DownLoadNormalService.class)
                                .putExtra("apk", deeplinkUrl)
                                .putExtra("title", appname)
                                .putExtra("packname", packageName));
                        break;
                    case 2:
                    case 3:
                        LogUtil.e("打开类型：" + "dotType:  deeplink");
                        // A null link is parsed as an empty string so the intent can still be
                        // built; the emptiness check below keeps such an intent from being
                        // launched.
                        Uri uri = Uri.parse(deeplinkUrl == null ? "" : deeplinkUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Launches only if some activity resolves the link. NEW_TASK is added
                        // because the context comes from a view and need not be an activity.
                        if (!TextUtils.isEmpty(deeplinkUrl) && deviceCanHandleIntent(context, intent)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            dot(10020);
                        } else {
                            // Without a usable deeplink, the fallback decides: type 0 opens a web
                            // page and type 1 downloads. A missing fallback, an empty fallback
                            // address or any other type reports 10021 instead.
                            Fallback fallback = app.getFallback();
                            if (fallback != null) {
                                if (TextUtils.isEmpty(fallback.getUrl())) {
                                    dot(10021);
                                    return;
                                }
                                switch (fallback.getType()) {
                                    case 0:
                                        LogUtil.e("打开类型：" + "退化 dotType:  H5");
                                        AdWebViewActivity.newInstance(context, fallback.getUrl(), false);
                                        break;
                                    case 1:
                                        LogUtil.e("打开类型：" + "退化 dotType:  下载");
                                        context.startService(new Intent(context, DownLoadNormalService.class)
                                                .putExtra("apk", fallback.getUrl())
                                                .putExtra("title", appname)
                                                .putExtra("packname", packageName));
                                        break;
                                    default:
                                        dot(10021);
                                        break;
                                }
                            } else {
                                dot(10021);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Returns true only when the package manager lists at least one activity for the intent. An
     * empty list or any exception counts as unable.
     */
    private boolean deviceCanHandleIntent(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (list.isEmpty()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {

    }

    /**
     * Reports install success once the ad's package is found on the device, and stops the
     * countdown service that YYNative starts at install start. Does nothing when the request bean,
     * ad, app or package name is missing.
     */
    public void tryInstallDot(Context context) {
        if (mARequestBean != null && mAdInfoBean != null
                && mAdInfoBean.getApp() != null
                && !StringUtils.isNull(mAdInfoBean.getApp().getPackageName())) {
            if (AppUtils.checkApkExist(context, mAdInfoBean.getApp().getPackageName())) {
                //安装上报
                CountdownService.stoptServer(context);
                dot(10005);
            }
        }
    }

    void dot(int reportTypeCode) {
        // Uses the id and key currently held by the shared bean and the size captured on exposure.
        // It goes through newDot, so only codes that have a track list send anything.
        dot(mARequestBean.getId(), mARequestBean.getKey(), reportTypeCode, width, height);
    }

    /**
     * 上报
     *
     * @param id
     * @param key
     * @param reportTypeCode
     */
    private void dot(String id,
                     String key,
                     int reportTypeCode,
                     int width,
                     int height) {
        // Passes null coordinates, so no click values reach the URLs.
        newDot(id, key, reportTypeCode, width, height, null, null, null, null);
    }

    private void dot(String id,
                     String key,
                     int reportTypeCode,
                     int width,
                     int height,
                     Integer downX,
                     Integer downY,
                     Integer upX,
                     Integer upY) {
        resetClickPosition();
        mARequestBean.setId(id);
        mARequestBean.setKey(key);
        mARequestBean.setReportTypeCode(reportTypeCode);
        mARequestBean.setWidth(width);
        mARequestBean.setHeight(height);
        // Click coordinates are copied onto the bean only for code 10001; for every other code
        // they stay null from the reset above.
        if (reportTypeCode == 10001) {
            mARequestBean.setDownX(downX);
            mARequestBean.setDownY(downY);
            mARequestBean.setUpX(upX);
            mARequestBean.setUpY(upY);
        }
        // map2KeyValue's string is cut by one character, dropping its final trailing separator
        // before it is used as the query parameters.
        StringBuilder sb = HttpUtils.map2KeyValue(ApiConstants.getUrlMap());
        HttpUtils.doHttpRequest("POST",
                "http://api.adserver.example/sdk-ad-api/router/V100/dotByPnames",
                sb.substring(0, sb.length() - 1),
                new Gson().toJson(mARequestBean),
                true,
                ResponseBean.class,
                new HttpUtils.ObjectCallback<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        // A code of "0" logs the corrected report code from the data; any other
                        // code logs the server's error text.
                        Log.e(TAG, String.valueOf(responseBean.getCode().equals("0")
                                ? responseBean.getData().getCorrectReportTypeCode() + "" : responseBean.getError()));
                    }

                    @Override
                    public void onFailure(int code, Exception exception) {
                        Log.e(TAG,
                                exception != null
                                        && !TextUtils.isEmpty(exception.getMessage())
                                        ? exception.getMessage() : "");
                    }
                });
    }

    /**
     * 新版公共上报
     *
     * @param id
     * @param key
     * @param reportTypeCode
     * @param width
     * @param height
     * @param downX
     * @param downY
     * @param upX
     * @param upY
     */
    private void newDot(String id,
                        String key,
                        int reportTypeCode,
                        int width,
                        int height,
                        Integer downX,
                        Integer downY,
                        Integer upX,
                        Integer upY) {
        // Coordinates are cleared first so that a previous click's values never ride along with a
        // non-click report.
        resetClickPosition();
        List<String> tkm = new ArrayList<>();
        // Picks the track list by code: 10000 impression, 10001 click, 10002 and 10003 download
        // start and success, 10004 and 10005 install start and success. A missing track, an empty
        // list or any other code leaves tkm empty, and no request is made.
        if (mAdInfoBean != null && mAdInfoBean.getTrack() != null) {
            if (reportTypeCode == 10000) {
                if (!ListUtils.isEmpty(mAdInfoBean.getTrack().getTk_imp())) {
                    tkm = mAdInfoBean.getTrack().getTk_imp();
                }
            } else if (reportTypeCode == 10001) {
                if (!ListUtils.isEmpty(mAdInfoBean.getTrack().getTk_clk())) {
                    tkm = mAdInfoBean.getTrack().getTk_clk();
                }
            } else if (reportTypeCode == 10002) {
                if (!ListUtils.isEmpty(mAdInfoBean.getTrack().getTk_dle_start())) {
                    tkm = mAdInfoBean.getTrack().getTk_dle_start();
                }
            } else if (reportTypeCode == 10003) {
                if (!ListUtils.isEmpty(mAdInfoBean.getTrack().getTk_dle_success())) {
                    tkm = mAdInfoBean.getTrack().getTk_dle_success();
                }
            } else if (reportTypeCode == 10004) {
                if (!ListUtils.isEmpty(mAdInfoBean.getTrack().getTk_install_start())) {
                    tkm = mAdInfoBean.getTrack().getTk_install_start();
                }
            } else if (reportTypeCode == 10005) {
                if (!ListUtils.isEmpty(mAdInfoBean.getTrack().getTk_install_success())) {
                    tkm = mAdInfoBean.getTrack().getTk_install_success();
                }
            }
        }
        // Each URL gets its own request, with the placeholders filled per URL.
        for (String url : tkm) {
            newDot1(url, id, key, reportTypeCode, width, height, downX, downY, upX, upY);
        }
    }

    private void newDot1(String url,
                         String id,
                         String key,
                         int reportTypeCode,
                         int width,
                         int height,
                         Integer downX,
                         Integer downY,
                         Integer upX,
                         Integer upY) {
        // Example: with a width of 320, a URL containing w=__WIDTH__ is sent as w=320.
        url = replaceData(url, id, key, reportTypeCode, width, height, downX, downY, upX, upY);
        LogUtil.e("上报：" + "dotType: " + reportTypeCode + "  url  " + url);
        // A final copy, so the callbacks can log the filled URL.
        String finalUrl = url;
        HttpUtils.doHttpRequest("GET",
                url,
                "",
                new Gson().toJson(mARequestBean),
                true,
                ResponseBean.class,
                new HttpUtils.ObjectCallback<ResponseBean>() {
                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                        if (responseBean != null) {
                            Log.e(TAG, "onSuccess  url  " + finalUrl + ", " + responseBean.toString());
                        } else {
                            Log.e(TAG, "onSuccess  url  " + finalUrl);
                        }
                    }

                    @Override
                    public void onFailure(int code, Exception exception) {
                        Log.e(TAG, "onFailure  url  " + finalUrl + ", " +
                                (exception != null && !TextUtils.isEmpty(exception.getMessage())
                                        ? exception.getMessage() : ""));
                    }
                });
    }

    private String replaceData(String url,
                               String id,
                               String key,
                               int reportTypeCode,
                               int width,
                               int height,
                               Integer downX,
                               Integer downY,
                               Integer upX,
                               Integer upY) {
        // An empty or null URL becomes an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.contains("__WIDTH__")) {
            url = url.replace("__WIDTH__", String.valueOf(width));
        }
        if (url.contains("__HEIGHT__")) {
            url = url.replace("__HEIGHT__", String.valueOf(height));
        }
        if (url.contains("__TS__")) {
            // __TS__ takes the current time in milliseconds, so repeated reports get different
            // URLs.
            url = url.replace("__TS__", String.valueOf(System.currentTimeMillis()));
        }
        // Coordinates are filled only for click reports; a null Integer here would be written as
        // the text null.
        if (reportTypeCode == 10001) {
            if (url.contains("__DOWNX__")) {
                url = url.replace("__DOWNX__", String.valueOf(downX));
            }
            if (url.contains("__DOWNY__")) {
                url = url.replace("__DOWNY__", String.valueOf(downY));
            }
            if (url.contains("__UPX__")) {
                url = url.replace("__UPX__", String.valueOf(upX));
            }
            if (url.contains("__UPY__")) {
                url = url.replace("__UPY__", String.valueOf(upY));
            }
        }
        return url;
    }

    /**
     * 重置点击坐标点信息
     */
    private void resetClickPosition() {
        // Coordinates are reset to null rather than 0, so they are left out of the serialized bean
        // instead of being sent as zeros.
        if (mARequestBean != null) {
            mARequestBean.setDownX(null);
            mARequestBean.setDownY(null);
            mARequestBean.setUpX(null);
            mARequestBean.setUpY(null);
        }
    }

    /**
     * Receives the response that was clicked, just before its navigation starts.
     */
    public interface ChooseByClickListener {
        void onChoose(NativeResponseImpl impl);
    }

}
