/*
 * Wraps one ByteDance ad of one of two kinds behind the YoYoAd interface. Each constructor sets
 * either mFeedAd or mExpressAd and leaves the other null, and that null check picks the branch in
 * every method. The feed-side getters supply title, texts, images and mode, and return null or a
 * default for express ads. The express-side methods (getView, exposure's render, show, release) do
 * nothing for feed ads. Feed ads report shows and clicks to mIAdClick only after onAdClicked has
 * registered their container.
 */
package com.vallaria.ad.toutiao;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;

import java.util.Arrays;
import java.util.List;

/**
 * A ByteDance ad as a YoYoAd: a feed ad the app lays out (clicks and shows go to the IAdClick),
 * or an express ad with its own view (rendered on exposure; shown with show when it is an
 * interstitial).
 */
class ToutiaoYoYoAd implements YoYoAd {
    /**
     * Set only by the two feed constructors; stays null for express ads, which makes every feed
     * getter return null.
     */
    private TTFeedAd mFeedAd;
    /**
     * Set only by the express constructor; its being non-null is what isNativeExpress reports.
     */
    private TTNativeExpressAd mExpressAd;
    /**
     * Null for express ads and possibly for feed ads, so each callback checks it before use.
     */
    private IAdClick mIAdClick;
    private String adPlaceId;
    /**
     * Only stored and returned; it stays 0 until setAdType is called.
     */
    private int adType;

    ToutiaoYoYoAd(TTFeedAd ad, String adPlaceId, IAdClick listener) {
        mFeedAd = ad;
        this.adPlaceId = adPlaceId;
        mIAdClick = listener;
    }

    ToutiaoYoYoAd(TTDrawFeedAd ad, String adPlaceId, IAdClick listener) {
        // A draw feed ad is handled as a plain feed ad, so it gets the same getters and click
        // registration.
        this((TTFeedAd) ad, adPlaceId, listener);
    }

    /**
     * No listener is taken, so mIAdClick stays null and express ads never call it.
     */
    ToutiaoYoYoAd(TTNativeExpressAd ad, String adPlaceId) {
        mExpressAd = ad;
        this.adPlaceId = adPlaceId;
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    @Override
    public String getActionType() {
        // Express ads always get the view label, because the null check on mFeedAd fails first.
        return mFeedAd != null && mFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD
                ? "点击下载" : "点击查看";
    }

    @Override
    public String getBrandName() {
        return mFeedAd != null ? mFeedAd.getSource() : null;
    }

    @Override
    public String getDescription() {
        return mFeedAd != null ? mFeedAd.getDescription() : null;
    }

    @Override
    public String getIconUrl() {
        // The icon object is checked before its URL is read, so a feed ad without an icon gives
        // null.
        return mFeedAd != null && mFeedAd.getIcon() != null ? mFeedAd.getIcon().getImageUrl() : null;
    }

    @Override
    public String getImgUrl1() {
        return image(0);
    }

    @Override
    public String getImgUrl2() {
        return image(1);
    }

    @Override
    public String getImgUrl3() {
        return image(2);
    }

    /**
     * Returns null when there is no feed ad, no image list, too few images, or an empty slot. For
     * example, with two images, index 2 fails the size check (2 > 2 is false), so getImgUrl3 gives
     * null.
     */
    private String image(int index) {
        if (mFeedAd == null) {
            return null;
        }
        List<TTImage> images = mFeedAd.getImageList();
        if (images != null && images.size() > index && images.get(index) != null) {
            return images.get(index).getImageUrl();
        }
        return null;
    }

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public int getModel() {
        if (mFeedAd != null) {
            // A video image mode gives 1 and any other mode gives 2; express ads fall through to
            // -1.
            return mFeedAd.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO ? 1 : 2;
        }
        return -1;
    }

    @Override
    public String getSdkVersion() {
        // Asks the SDK's global manager on each call instead of caching the version.
        return TTAdSdk.getAdManager().getSDKVersion();
    }

    @Override
    public int getSource() {
        return 3;
    }

    @Override
    public String getSourceName() {
        return "TOU_TIAO";
    }

    @Override
    public String getTitle() {
        return mFeedAd != null ? mFeedAd.getTitle() : null;
    }

    @Override
    public View getView() {
        return mExpressAd != null ? mExpressAd.getExpressAdView() : null;
    }

    @Override
    public boolean isNativeExpress() {
        return mExpressAd != null;
    }

    /**
     * Express ads are rendered now that their view is in place; the SDK reports the show once it is
     * on screen. Feed ads report it through the registered container.
     */
    @Override
    public void exposure(View view) {
        if (mExpressAd != null) {
            // This is the only place an express ad is rendered. Feed ads ignore the call.
            mExpressAd.render();
        }
    }

    /**
     * Registers a feed ad's container; taps on views are clicks. Express ads take their own clicks.
     */
    @Override
    public void onAdClicked(ViewGroup viewGroup, View... views) {
        // Express ads and a null container return before anything is registered, so no show or
        // click callbacks will follow.
        if (mFeedAd == null || viewGroup == null) {
            return;
        }
        // The varargs are wrapped as a list; calling with no views gives an empty list.
        List<View> clickViews = Arrays.asList(views);
        // The same list is passed as both the click views and the creative views, so a tap on any
        // of them is reported.
        mFeedAd.registerViewForInteraction(viewGroup, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (mIAdClick != null) {
                    mIAdClick.onAdClick(view);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                // Creative clicks reach mIAdClick exactly like ordinary clicks; the listener can't
                // tell them apart.
                if (mIAdClick != null) {
                    mIAdClick.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // For feed ads, the show report comes only from this SDK callback, not from
                // exposure.
                if (mIAdClick != null) {
                    mIAdClick.onAdShow();
                }
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (mExpressAd != null) {
            // Only express ads are shown this way; calling show on a feed ad does nothing.
            mExpressAd.showInteractionExpressAd(activity);
        }
    }

    @Override
    public void release() {
        if (mExpressAd != null) {
            // Only the express ad is destroyed; the feed ad is left to the SDK.
            mExpressAd.destroy();
        }
    }

    @Override
    public void setAdType(int type) {
        adType = type;
    }

    @Override
    public int getAdType() {
        return adType;
    }
}
