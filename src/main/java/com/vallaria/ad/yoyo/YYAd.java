/*
 * Wraps one YoYoAdBean as a YoYoAd whose single image comes from the active banner config and
 * whose clicks either launch or download an app, or open a web page. YYAdFactory creates it with
 * an IAdClick and calls onAdClicked on the views it draws. For interstitials it also hands a
 * prepared overlay to load, so that a later show can attach it to the activity window. Most other
 * getters return fixed values or null.
 */
package com.vallaria.ad.yoyo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.evteto.hdownload.serv.DownLoadNormalService;
import com.evteto.hdownload.util.ValidateUtil;
import com.vallaria.ad.bean.YoYoAdBean;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ActivityUtils;
import com.vallaria.ad.utils.StringUtil;

class YYAd implements YoYoAd {
    private static final String TAG = "YYAd";

    private YoYoAdBean mYoYoAdBean;

    private ViewGroup mViewGroup;

    private IAdClick mIAdClick;
    private String adPlaceId;

    private final int TYPE_DOWNLOAD = 1;
    private final int TYPE_HTML = 2;

    YYAd(YoYoAdBean bean, String adPlaceId, IAdClick listener) {
        this.mYoYoAdBean = bean;
        this.mIAdClick = listener;

        setAdPlaceId(adPlaceId);
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public String getActionType() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "yoyo";
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImgUrl1() {
        // The banner's image URL goes through StringUtil.notNull; without a bean the result is
        // null.
        if (mYoYoAdBean != null)
            return StringUtil.notNull(mYoYoAdBean.getResp_data().getActiveBannerConfig().getActiveImgUrl());
        return null;
    }

    @Override
    public String getImgUrl2() {
        return null;
    }

    @Override
    public String getImgUrl3() {
        return null;
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public int getModel() {
        return -1;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public int getSource() {
        // 5 matches the adType constant in YYAdFactory.
        return 5;
    }

    @Override
    public String getSourceName() {
        return "YOYO";
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public void exposure(View view) {

    }

    @Override
    public void onAdClicked(ViewGroup viewGroup, View... views) {
        // A null container is skipped, so the interstitial path can register only the image; every
        // view in views must be non-null.
        if (viewGroup != null)
            viewGroup.setOnClickListener(v -> handleClick(v));

        for (View view : views)
            view.setOnClickListener(v -> handleClick(v));
    }

    private void handleClick(View v) {
        if (mYoYoAdBean != null) {
            Context context = v.getContext();
            String url = mYoYoAdBean.getResp_data().getActiveBannerConfig().getToappUrl();
            // Type 1 takes the app path; every other type value, 2 included, falls through to the
            // browser branch.
            if (mYoYoAdBean.getResp_data().getActiveBannerConfig().getToappType() == TYPE_DOWNLOAD) {
                //download
                String name = mYoYoAdBean.getResp_data().getActiveBannerConfig().getPkgname();
                // An installed package is opened through its launch intent. If no launch intent is
                // returned, the download service is started just as for a missing app, with the
                // URL as "apk" and the package name as "title".
                if (ActivityUtils.isAppInstalled(context, name)) {
                    Intent intent = ActivityUtils.getAppOpenIntentByPackageName(context, name);
                    if (intent == null)
                        context.startService(new Intent(context, DownLoadNormalService.class)
                                .putExtra("apk", url)
                                .putExtra("title", name));
                    else
                        context.startActivity(intent);

                } else {
                    context.startService(new Intent(context, DownLoadNormalService.class)
                            .putExtra("apk", url)
                            .putExtra("title", name));
                }
            } else {
                //browser
                if (!ValidateUtil.isUrl(url)) {
                    url = "http://".concat(url);
                }
                Uri uri = Uri.parse(url);

                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NEW_TASK lets the view's context start the browser even when that context is not
                // an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // The listener hears of every click, after the action has run and even when no bean is
        // held.
        if (mIAdClick != null) {
            mIAdClick.onAdClick(v);
        }
    }

    void load(ViewGroup viewGroup) {
        // Only stores the overlay; nothing appears until show is called.
        this.mViewGroup = viewGroup;
    }

    @Override
    public void show(Activity activity) {
        if (mViewGroup != null) {
            mViewGroup.setVisibility(View.VISIBLE);

            // The overlay is added straight to the window's decor view with -1, -1, that is
            // MATCH_PARENT for both sides, so it covers the whole activity. If load was never
            // called, only onAdShow fires.
            ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView());
            rootView.addView(mViewGroup, new ViewGroup.LayoutParams(-1, -1));
        }
        if (mIAdClick != null) {
            mIAdClick.onAdShow();
        }
    }

    @Override
    public void release() {

    }

    private int adType;

    @Override
    public void setAdType(int type) {
        this.adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }

}
