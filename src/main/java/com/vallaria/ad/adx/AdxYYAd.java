/*
 * Wraps one config bean from the ADX query as a YoYoAd. The image URL and the click target come
 * from the bean's active banner config, while most other YoYoAd members return fixed values such
 * as null or false. A click opens or downloads an app, or opens a web page, and then forwards to
 * the IAdClick supplied by AdxAdFactory. The show method attaches the overlay stored by load to an
 * activity and forwards onAdShow.
 */
package com.vallaria.ad.adx;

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

class AdxYYAd implements YoYoAd {
    private static final String TAG = "AdxYYAd";
    private int adType;
    /**
     * Compared against getToappType; any other value takes the web-page branch in handleClick.
     */
    private final int TYPE_DOWNLOAD = 1;
    private final int TYPE_HTML = 2;
    private YoYoAdBean mYoYoAdBean;
    private String adPlaceId;
    private IAdClick mIAdClick;
    private ViewGroup mViewGroup;

    AdxYYAd(YoYoAdBean mYoYoAdBean, IAdClick mIAdClick) {
        this.mYoYoAdBean = mYoYoAdBean;
        this.mIAdClick = mIAdClick;
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public String getImgUrl1() {
        // Only a null bean yields null here; resp_data and its banner config are expected to be
        // present.
        return mYoYoAdBean != null ? StringUtil.notNull(mYoYoAdBean.getResp_data().getActiveBannerConfig().getActiveImgUrl()) : null;
    }

    @Override
    public String getActionType() {
        return "";
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public int getModel() {
        return -1;
    }

    @Override
    public void setAdType(int type) {
        this.adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public void onAdClicked(ViewGroup viewGroup, View... views) {
        // A null group is allowed, in which case only the listed views become clickable.
        if (viewGroup != null) {
            viewGroup.setOnClickListener(v -> handleClick(v));
        }
        for (View view : views) {
            view.setOnClickListener(v -> handleClick(v));
        }
    }

    private void handleClick(View v) {
        if (mYoYoAdBean != null) {
            Context context = v.getContext();
            String toappUrl = mYoYoAdBean.getResp_data().getActiveBannerConfig().getToappUrl();
            // For the download type, the app is launched if it is installed and has a launch
            // intent. Otherwise DownLoadNormalService is started with the target URL as "apk" and
            // the package name as "title".
            if (mYoYoAdBean.getResp_data().getActiveBannerConfig().getToappType() == TYPE_DOWNLOAD) {
                String pkgname = mYoYoAdBean.getResp_data().getActiveBannerConfig().getPkgname();
                if (ActivityUtils.isAppInstalled(context, pkgname)) {
                    Intent intent = ActivityUtils.getAppOpenIntentByPackageName(context, pkgname);
                    if (intent == null) {
                        context.startService(new Intent(context, DownLoadNormalService.class).putExtra("apk", toappUrl).putExtra("title", pkgname));
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startService(new Intent(context, DownLoadNormalService.class).putExtra("apk", toappUrl).putExtra("title", pkgname));
                }
            } else {
                // A value that ValidateUtil does not accept as a URL gets the http scheme
                // prefixed, so a bare host name still parses into a viewable Uri.
                if (!ValidateUtil.isUrl(toappUrl)) {
                    toappUrl = "http://".concat(toappUrl);
                }
                Uri uri = Uri.parse(toappUrl);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // NEW_TASK lets the view intent start from a context that is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // Runs after the target is opened and also when the bean is null, so statistics and
        // listener callbacks fire for every tap.
        if (mIAdClick != null) {
            mIAdClick.onAdClick(v);
        }
    }

    void load(ViewGroup viewGroup) {
        this.mViewGroup = viewGroup;
    }

    @Override
    public void show(Activity activity) {
        // Without a prior load call nothing is attached, but onAdShow still fires below.
        if (mViewGroup != null) {
            mViewGroup.setVisibility(View.VISIBLE);
            // Added to the decor view at match-parent size, the overlay covers the whole window
            // above the activity's content.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            rootView.addView(mViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mIAdClick != null) {
            mIAdClick.onAdShow();
        }
    }

    @Override
    public void exposure(View view) {

    }

    @Override
    public String getSourceName() {
        return "ADX";
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "adx";
    }

    @Override
    public int getSource() {
        // Matches the adType value held by AdxAdFactory.
        return 9;
    }

    @Override
    public void release() {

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
    public String getIconUrl() {
        return null;
    }
}
