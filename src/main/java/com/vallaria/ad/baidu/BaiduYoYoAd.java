/*
 * Wraps one Baidu NativeResponse as a YoYoAd. BaiduAdFactory creates one per response in a native
 * load. The getters read title, text, image URLs, brand and material type from the response and
 * return null when it is absent. onAdClicked routes taps on the supplied views back to the
 * response's handleClick.
 */
package com.vallaria.ad.baidu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobad.feeds.NativeResponse;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.ad.utils.StringUtil;

class BaiduYoYoAd implements YoYoAd {
    private NativeResponse mNativeResponse;
    private String adPlaceId;
    private boolean isNative;
    private int adType;
    BaiduYoYoAd(String adPlaceId, NativeResponse nativeResponse) {
        this.mNativeResponse = nativeResponse;
        this.setAdPlaceId(adPlaceId);
    }

    @Override
    public String getAdPlaceId() {
        return adPlaceId;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public int getSource() {
        return 1;
    }

    @Override
    public String getSourceName() {
        return "BAIDU";
    }

    @Override
    public String getTitle() {
        return mNativeResponse != null ?
                mNativeResponse.getTitle() : null;
    }

    @Override
    public String getDescription() {
        return mNativeResponse != null ?
                mNativeResponse.getDesc() : null;
    }

    @Override
    public String getIconUrl() {
        return mNativeResponse != null ?
                mNativeResponse.getIconUrl() : null;
    }

    /**
     * Example: with no main image and multi-pic URLs [a, b, c], a is passed as the fallback to
     * StringUtil.notNull, so getImgUrl1 gives a, getImgUrl2 gives b and getImgUrl3 gives c. With
     * only [a, b], getImgUrl3 is null.
     */
    @Override
    public String getImgUrl1() {
        if (mNativeResponse != null) {
            // 无主图时取多图的第一张
            String firstPicUrl = !ListUtils.isEmpty(mNativeResponse.getMultiPicUrls())
                    ? mNativeResponse.getMultiPicUrls().get(0) : null;
            return StringUtil.notNull(mNativeResponse.getImageUrl(), firstPicUrl);
        }
        return null;
    }

    @Override
    public String getImgUrl2() {
        String imageUrl2 = null;
        if (mNativeResponse != null && mNativeResponse.getMultiPicUrls() != null) {
            if (mNativeResponse.getMultiPicUrls().size() > 1) {
                imageUrl2 = mNativeResponse.getMultiPicUrls().get(1);
            }
        }
        return imageUrl2;
    }

    @Override
    public String getImgUrl3() {
        String imageUrl3 = null;
        if (mNativeResponse != null && mNativeResponse.getMultiPicUrls() != null) {
            if (mNativeResponse.getMultiPicUrls().size() > 2) {
                imageUrl3 = mNativeResponse.getMultiPicUrls().get(2);
            }
        }
        return imageUrl3;
    }

    @Override
    public String getBrandName() {
        // 百度 is passed to StringUtil.notNull as the fallback for a missing brand name; only a
        // missing response yields null.
        return mNativeResponse != null ?
                StringUtil.notNull(mNativeResponse.getBrandName(),"百度") : null;
    }

    @Override
    public int getModel() {
        // Maps the SDK material type to a model code: VIDEO gives 1, NORMAL gives 2, and any other
        // type or a missing response gives -1.
        if (mNativeResponse != null) {
            if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.VIDEO.getValue())) {
                return 1;
            } else if (mNativeResponse.getAdMaterialType().equals(NativeResponse.MaterialType.NORMAL.getValue())) {
                return 2;
            }
        }
        return -1;
    }

    @Override
    public String getActionType() {
        // A missing response falls through to 点击查看, the same label a non-download ad gets.
        return mNativeResponse != null && mNativeResponse.isDownloadApp() ? "点击下载" : "点击查看";
    }

    @Override
    public boolean isNativeExpress() {
        return isNative;
    }

    @Override
    public View getView() {
        return null;
    }

    /**
     * Each listener reports the click with the exact view that was tapped. clickViews must not
     * contain null, since every element gets setOnClickListener, and any listener already on these
     * views is replaced.
     */
    @Override
    public void onAdClicked(ViewGroup viewGroup, View... clickViews) {
        if (viewGroup != null) {
            viewGroup.setOnClickListener(v -> {
                //上报点击
                if (mNativeResponse != null) {
                    mNativeResponse.handleClick(viewGroup);
                }
            });
        }
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> {
                //上报点击
                if (mNativeResponse != null) {
                    mNativeResponse.handleClick(clickView);
                }
            });
        }
    }

    @Override
    public void exposure(View view) {}

    @Override
    public Bitmap getLogo() {
        return null;
    }

    @Override
    public void show(Activity activity) {}

    @Override
    public void release() {}

    /**
     * Only stored for getAdType; it reads 0 until this is called.
     */
    @Override
    public void setAdType(int adType) {
        this.adType = adType;
    }

    @Override
    public int getAdType() {
        return adType;
    }
}
