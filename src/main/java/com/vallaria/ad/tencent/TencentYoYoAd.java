/*
 * Wraps one of three Tencent ad objects; each constructor sets exactly one, and every method
 * answers from whichever is set. Native ads supply the text and image fields and are bound to a
 * NativeAdContainer by onAdClicked. Express ads supply only their view, which exposure renders.
 * Interstitials supply no content and are played by show. release destroys whichever object is
 * held.
 */
package com.vallaria.ad.tencent;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.StringUtil;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.Arrays;
import java.util.List;

/**
 * A Tencent ad as a YoYoAd: a self-rendered native ad, an express ad (its own view, rendered on
 * exposure) or an interstitial (shown with show). The SDK reports shows and clicks itself.
 */
class TencentYoYoAd implements YoYoAd {
    /**
     * getSdkVersion reports this for every ad, whatever object it wraps.
     */
    private static final String SDK_VERSION = "4.270.1140";
    /** getAdPatternType of a video ad */
    private static final int PATTERN_VIDEO = 2;
    /**
     * Set only for native ads; onAdClicked uses the viewGroup's context when this is null.
     */
    private Context mContext;
    private String adPlaceId;
    private NativeUnifiedADData mNativeData;
    private NativeExpressADView mExpressView;
    private UnifiedInterstitialAD mInterstitialAD;
    private int adType;

    TencentYoYoAd(Context context, String adPlaceId, NativeUnifiedADData data) {
        mContext = context;
        this.adPlaceId = adPlaceId;
        mNativeData = data;
    }

    TencentYoYoAd(String adPlaceId, NativeExpressADView view) {
        this.adPlaceId = adPlaceId;
        mExpressView = view;
    }

    TencentYoYoAd(String adPlaceId, UnifiedInterstitialAD interstitialAD) {
        this.adPlaceId = adPlaceId;
        mInterstitialAD = interstitialAD;
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public String getActionType() {
        // Only native app ads get the download label; express ads and interstitials always get the
        // view label.
        return mNativeData != null && mNativeData.isAppAd() ? "点击下载" : "点击查看";
    }

    @Override
    public String getBrandName() {
        return getSourceName();
    }

    @Override
    public String getDescription() {
        return mNativeData != null ? mNativeData.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return mNativeData != null ? mNativeData.getIconUrl() : null;
    }

    @Override
    public String getImgUrl1() {
        if (mNativeData == null) {
            return null;
        }
        // first is the first list entry when ListUtils reports the list non-empty, otherwise null.
        String first = !ListUtils.isEmpty(mNativeData.getImgList()) ? mNativeData.getImgList().get(0) : null;
        return StringUtil.notNull(mNativeData.getImgUrl(), first);
    }

    @Override
    public String getImgUrl2() {
        return imgFromList(1);
    }

    @Override
    public String getImgUrl3() {
        return imgFromList(2);
    }

    private String imgFromList(int index) {
        // Index 1 and 2 give the second and third list images; a null or short list gives null, so
        // a list of two has no third.
        if (mNativeData != null && mNativeData.getImgList() != null && mNativeData.getImgList().size() > index) {
            return mNativeData.getImgList().get(index);
        }
        return null;
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public int getModel() {
        if (mNativeData != null) {
            // The video pattern maps to model 1 and any other pattern to 2; express ads and
            // interstitials have no native data and give -1.
            return mNativeData.getAdPatternType() == PATTERN_VIDEO ? 1 : 2;
        }
        return -1;
    }

    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public int getSource() {
        return 2;
    }

    @Override
    public String getSourceName() {
        return "TENCENT";
    }

    @Override
    public String getTitle() {
        return mNativeData != null ? mNativeData.getTitle() : null;
    }

    @Override
    public View getView() {
        // Null for native ads and interstitials; only express ads have a view.
        return mExpressView;
    }

    @Override
    public boolean isNativeExpress() {
        return mExpressView != null;
    }

    /**
     * Express ads are rendered now that their view is in place; the SDK then reports the exposure
     * once it is on screen. Native ads report it through the bound container.
     */
    @Override
    public void exposure(View view) {
        // Only express ads act on exposure; for the other kinds this call does nothing.
        if (mExpressView != null) {
            mExpressView.render();
        }
    }

    /**
     * Binds a native ad to the NativeAdContainer found at or under viewGroup, with views as click
     * views. The SDK takes clicks only inside such a container; express ads take their own.
     */
    @Override
    public void onAdClicked(ViewGroup viewGroup, View... views) {
        if (mNativeData == null) {
            return;
        }
        // The search starts at viewGroup itself and goes depth-first, so the first container in
        // child order wins.
        NativeAdContainer container = findContainer(viewGroup);
        // Without a container the bind is skipped and only logged, so the ad gets no click
        // binding.
        if (container == null) {
            LogUtil.e("TencentYoYoAd", "no NativeAdContainer to bind the ad to");
            return;
        }
        List<View> clickViews = Arrays.asList(views);
        // Uses the stored context when the native constructor got one, otherwise the viewGroup's
        // own context.
        mNativeData.bindAdToView(mContext != null ? mContext : viewGroup.getContext(), container, null, clickViews);
    }

    /**
     * Returns the view itself if it is a container, otherwise searches its children in index
     * order; returns null when none is found.
     */
    private static NativeAdContainer findContainer(View view) {
        if (view instanceof NativeAdContainer) {
            return (NativeAdContainer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                NativeAdContainer found = findContainer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void show(Activity activity) {
        // Only interstitials can be shown; for other ads this call does nothing.
        if (mInterstitialAD != null) {
            mInterstitialAD.show(activity);
        }
    }

    @Override
    public void release() {
        // Each held object is destroyed; since each constructor sets only one object, a single
        // destroy runs.
        if (mExpressView != null) {
            mExpressView.destroy();
        }
        if (mNativeData != null) {
            mNativeData.destroy();
        }
        if (mInterstitialAD != null) {
            mInterstitialAD.destroy();
        }
    }

    @Override
    public void setAdType(int type) {
        // Stored only to be read back through getAdType.
        adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }
}
