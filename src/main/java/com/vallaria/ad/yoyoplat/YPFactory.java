/*
 * Requests ads from the YoYo SDK's YYNative loader for native and splash placements and wraps each
 * result in a YPAd. Each YPAd carries IAdClick callbacks that record statistics and forward events
 * to mAdView (native) or mAdSplashListener (splash). In the native path, the factory parses
 * adzoneId, builds a loader, sets its listener, then loads, and delivers the list either directly
 * or into the AdResult held in map under sort. In the splash path, it builds a full-size
 * ImageView, wires clicks on the first ad, loads its first image with Glide, and, once the image
 * is ready, reports the show, starts the skip countdown and dismisses. Both loaders are kept in
 * fields so that destroy() can release them. The interaction, icon, express and banner requests do
 * nothing.
 */
package com.vallaria.ad.yoyoplat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.confusion.BaseAdFactory;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.CircleBarView;
import com.vallaria.ad.utils.ListUtils;
import com.vallaria.yoyoplat.sdk.YYNative;
import com.vallaria.yoyoplat.sdk.YYNativeResponse;
import com.vallaria.yoyoplat.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class YPFactory extends BaseAdFactory {

    /**
     * Fixed at 6, the same value YPAd.getSource returns.
     */
    private final int adType = 6;
    /**
     * Each getNativeAd call replaces this loader, so destroy() releases only the one held at that
     * moment.
     */
    private YYNative mYyNative;
    /**
     * Replaced on each splash request, in the same way as mYyNative.
     */
    private YYNative mSplashAdView;

    public YPFactory(Context context) {
        super(context);
    }

    @Override
    public String getSdkVersion() {
        return "1.1";
    }

    @Override
    public String getSource() {
        return "YOYO_PLAT";
    }

    @Override
    public void getInteraction(int localPos, int positionId, long adGroupId, String adzoneId) {

    }

    @Override
    public void getIconAd(int localPos, int positionId, long adGroupId, String adzoneId, View adContainer) {

    }

    @Override
    public void getExpressAd(int localPos, int positionId, long adGroupId, String adzoneId, int adWidth, int adHeight) {

    }

    @Override
    public void getNativeAd(final int positionId, final int localPos, final long adGroupId, int route, final String adzoneId) {
        LogUtil.e("LogUtil","start yoyo ad yp");
        if (isDestroyed()) return;
        // The zone id is split on "_": the first part is the slot id and the second is the ad id,
        // which defaults to "10001". For example, "123_456" gives 123 and 456, and "123" gives 123
        // and 10001. Integer.valueOf throws NumberFormatException on a non-numeric part.
        String[] adzoneIdSplitArr = adzoneId.split("_");
        String slotId = adzoneIdSplitArr[0];
        String adId = adzoneIdSplitArr.length > 1 ? adzoneIdSplitArr[1] : "10001";
        mYyNative = new YYNative(mContext, Integer.valueOf(slotId), Integer.valueOf(adId));//广告位固定写在初始化中
        mYyNative.setYoYoNativeListener(new YYNative.YoYoNativeListener() {
            @Override
            public void success(List<YYNativeResponse> adInfoList) {
                // The SDK answers asynchronously, so the factory may have been destroyed since the
                // request; the result is then dropped.
                if (isDestroyed()) {
                    return;
                }
                final int size = adInfoList.size();
                final List<YoYoAd> list = new ArrayList<>(size);
                for (YYNativeResponse mYoYoAdBean : adInfoList) {
                    // The SDK info is captured per ad, so that the click and show callbacks report
                    // it even after the loop has finished.
                    final SdkInfo info = getAdSdkInfo();
                    list.add(new YPAd(mYoYoAdBean,adzoneId, new IAdClick() {
                        @Override
                        public void onAdClick(View view) {
                            // When positionId has no entry, the adIds lookup falls back to 0L.
                            // Click events are recorded as 5 and shows as 3.
                            AnalysisUtils.addStatistics(positionId, (Long) adIds.get(positionId, 0L), 5);
                            if (mAdView != null) {
                                mAdView.onAdClick(info, localPos, adGroupId, view);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.e("LogUtil","yoyo ad yp show");
                            if (mAdView != null) {
                                mAdView.adShow(info, localPos, adGroupId);
                            }
                            AnalysisUtils.addStatistics(positionId, (Long) adIds.get(positionId, 0L), 3);
                        }
                    }));
                }
                // When isMain is set, the list goes straight to mAdView and code 11 is recorded.
                // Otherwise the list is stored in the AdResult found in map under sort, and no
                // view callback fires.
                if (isMain) {
                    LogUtil.e("LogUtil","yoyo ad yp success main");
                    if (mAdView != null && !isDestroyed()) {
                        mAdView.adSuccess(getAdSdkInfo(), localPos, adGroupId, list);
                    }
                    AnalysisUtils.addStatistics(positionId, (Long) adIds.get(positionId, 0L), 11);
                } else {
                    LogUtil.e("LogUtil","yoyo ad yp success");
                    ((AdResult) map.get(sort)).setList(list);
                }
            }

            @Override
            public void fail(String code, String msg) {
                LogUtil.e("LogUtil","yoyo ad yp fail");
                // Failure is reported only when isMain is set; otherwise the AdResult in map is
                // left unchanged.
                if (isMain) {
                    if (mAdView != null && !isDestroyed()) {
                        AnalysisUtils.addStatistics(positionId, (Long) adIds.get(positionId, 0L), 4);
                        mAdView.adFail(getAdSdkInfo(), localPos, adGroupId, "错误码:" + code + "  错误原因:" + msg);
                    }
                }
            }
        });
        // The listener is set before loading, so that the result callbacks always have a handler.
        mYyNative.loadData();
    }

    @Override
    public void getBaseSplashAd(final int positionId, final int localPos, final String adzoneId, final ViewGroup adContainer, final View jumpView, final double time) {
       // The base variant loads with loadBaseData and skips the adReadyShow check further down.
       getSplashAd(true, positionId, localPos, adzoneId, adContainer, jumpView, time);
    }

    @Override
    public void getSplashAd(final int positionId, final int localPos, final String adzoneId, final ViewGroup adContainer, final View jumpView, final double time) {
        getSplashAd(false, positionId, localPos, adzoneId, adContainer, jumpView, time);
    }

    public void getSplashAd(boolean isBase ,final int positionId, final int localPos, final String adzoneId, final ViewGroup adContainer, final View jumpView, final double time){
        if (isDestroyed()) return;
        // The jump view is shown and, if it is a CircleBarView, set to full progress before the
        // request starts.
        jumpView.setVisibility(View.VISIBLE);
        if (jumpView instanceof CircleBarView) {
            ((CircleBarView) jumpView).setProgress(100f);
        }
        // The image view fills the container and is center-cropped. It becomes both the click
        // target and the image shown.
        ImageView mSplashAD = new ImageView(mContext);
        mSplashAD.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSplashAD.setLayoutParams(lp);
        String[] adzoneIdSplitArr = adzoneId.split("_");
        String slotId = adzoneIdSplitArr[0];
        String adId = adzoneIdSplitArr.length > 1 ? adzoneIdSplitArr[1] : "10001";
//        启动页
        mSplashAdView = new YYNative(mContext, Integer.valueOf(slotId), Integer.valueOf(adId));//广告位固定写在初始化中
        mSplashAdView.setYoYoNativeListener(new YYNative.YoYoNativeListener() {
            @Override
            public void success(List<YYNativeResponse> adInfoList) {
                if (isDestroyed()) {
                    return;
                }
                // An empty or null list is handled like a failure: code 4 is recorded and "no adv"
                // is reported.
                if (!ListUtils.isEmpty(adInfoList)) {
                    if (mAdSplashListener != null) {
                        mAdSplashListener.adReady(localPos, getAdSdkInfo());
                    }
                    List<YoYoAd> list = new ArrayList<>(adInfoList.size());
                    // Only the first response is wrapped, although the list is sized for all of
                    // them.
                    YoYoAd yoYoAd = new YPAd(adInfoList.get(0),adzoneId, new IAdClick() {
                        @Override
                        public void onAdClick(View view) {
                            addStatistics(positionId, 5);
                            if (mAdSplashListener != null) {
                                mAdSplashListener.adClick(localPos, getAdSdkInfo());
                            }
                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.e("LogUtil","yoyo ad yp show");

                        }
                    });
                    list.add(yoYoAd);
                    LogUtil.e("LogUtil","yoyo ad yp success main");
                    // Touch on the container reports coordinates, and a tap on the image view
                    // reports a plain click. Either way adClick runs and code 5 is recorded.
                    yoYoAd.onAdClicked(adContainer,mSplashAD);//view为点击事件的
                    // Glide loads through the application context. Both listener methods return
                    // false, so Glide still puts the drawable into mSplashAD and handles the
                    // failure itself.
                    Glide.with(getApplication()).load(list.get(0).getImgUrl1()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            if (mAdSplashListener != null && !isDestroyed()) {
                                mAdSplashListener.adFail(localPos, getAdSdkInfo(), "渲染失败");
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            if (jumpView != null) {
                                jumpView.setVisibility(View.VISIBLE);
                                // Exposure is reported on the container. Code 3 is recorded only
                                // if the image view is already attached to a parent; the drawable
                                // check after addView covers the case where it is not.
                                yoYoAd.exposure(adContainer);
                                if (mSplashAD.getParent() != null) {
                                    addStatistics(positionId, 3);
                                }
                                if (mAdSplashListener != null) {
                                    mAdSplashListener.adShow(localPos, getAdSdkInfo());

                                }
                                initSkipBtn(localPos, positionId, jumpView);
                                // A CircleBarView runs a 5000 ms progress animation and dismisses
                                // the splash when it ends. Any other jump view dismisses as soon
                                // as the image is ready.
                                if (jumpView instanceof CircleBarView) {
                                    ((CircleBarView) jumpView).setProgressNum(100f, 5000);
                                    ((CircleBarView) jumpView).anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            LogUtil.e("LogUtil","onAnimationEnd: 自定义广告请求完成");
                                            splashDismiss(localPos);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                } else {
                                    splashDismiss(localPos);
                                }
                            }
                            return false;
                        }
                    }).into(mSplashAD);
                    // For the non-base path, when adReadyShow returns false the method returns
                    // before the image view is attached, and codes 11 and 3 are not recorded here.
                    if (!isBase && mAdSplashListener != null) {
                        if(!mAdSplashListener.adReadyShow(localPos, getAdSdkInfo())) {
                            return;
                        }
                    }
                    addStatistics(positionId, 11);
                    // Clears the container so that the splash image is its only child.
                    adContainer.removeAllViews();
                    adContainer.addView(mSplashAD);
                    // If Glide set the drawable before the view was attached, the parent check in
                    // onResourceReady found no parent, so code 3 is recorded here instead.
                    if (mSplashAD.getDrawable() != null) {
                        addStatistics(positionId, 3);
                    }
                } else {
                    LogUtil.e("LogUtil","yoyo ad yp fail");
                    addStatistics(positionId, 4);
                    if (mAdSplashListener != null && !isDestroyed()) {
                        mAdSplashListener.adFail(localPos, getAdSdkInfo(), "no adv");
                    }
                }
            }

            @Override
            public void fail(String code, String msg) {//失败
                LogUtil.e("LogUtil","yoyo ad yp fail");
                // An SDK failure records code 4 before the listener hears of it, and does so even
                // after destroy. Only the listener call is gated by isDestroyed.
                addStatistics(positionId, 4);
                if (mAdSplashListener != null && !isDestroyed()) {
                    mAdSplashListener.adFail(localPos, getAdSdkInfo(), "错误码:" + code + "  错误原因:" + msg);
                }
            }
        });
        // Base requests use loadBaseData, and all others use loadData. This choice matches the
        // gate on adReadyShow above.
        if (isBase) {
            mSplashAdView.loadBaseData();
        } else {
            mSplashAdView.loadData();
        }
    }

    @Override
    public void getBanner(int localPos, int positionId, long adGroupId, String adzoneId, ViewGroup adContainer, int width, int height) {

    }

    @Override
    public void destroy() {
        // Releases whichever loaders were created. Any exception is printed and swallowed, so
        // destroy() itself does not throw.
        try {

            if (mYyNative != null) {
                mYyNative.destroy();
            }
            if (mSplashAdView != null) {
                mSplashAdView.destroy();
            }
            // System.gc only requests a collection; it does not force one.
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
