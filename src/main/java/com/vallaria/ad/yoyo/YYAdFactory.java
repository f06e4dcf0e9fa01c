/*
 * Serves ads from one remote config through AdPresenter.qryYoyoAdConfig for native, express,
 * banner and interstitial requests; the splash and icon methods do nothing. Each request wraps a
 * non-null YoYoAdBean in a YYAd. That ad's IAdClick records statistics and forwards clicks and
 * shows to whichever listener inherited from BaseAdFactory serves that ad kind. A null bean or a
 * failed query records code 4 and reports a failure. The returned Disposables are kept in three
 * fields so that destroy can cancel pending queries.
 */
package com.vallaria.ad.yoyo;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallaria.ad.R;
import com.vallaria.ad.bean.AdResult;
import com.vallaria.ad.bean.YoYoAdBean;
import com.vallaria.ad.confusion.BaseAdFactory;
import com.vallaria.ad.main.IAdClick;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.presenter.AdPresenter;
import com.vallaria.ad.utils.AnalysisUtils;
import com.vallaria.ad.utils.DensityUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class YYAdFactory extends BaseAdFactory {

    /**
     * Same value that YYAd.getSource returns.
     */
    private final int adType = 5;

    /**
     * getNativeAd and getExpressAd share mDisposable, so each of these calls replaces the handle
     * of the previous one; banner and interstitial requests each have their own field.
     */
    private Disposable mDisposable, mBannerDisposable, mInteractionDisposable;

    public YYAdFactory(Context context) {
        super(context);
    }

    @Override
    public void getSplashAd(int position, int code, String pkgName, ViewGroup adsParent, View skipContainer, double requestTimeout) {

    }

    @Override
    public void getIconAd(int position, int requestCode, long localId, String pkgName, View contain) {
    }

    @Override
    public void getNativeAd(int position, int code, long localId, int num, String pkgName) {

        // The presenter gets a null view; results are handled in the IYoyoAdListener passed here,
        // and the returned Disposable is kept for destroy.
        mDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(pkgName, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean bean) {
                // The list never holds more than one ad, whatever num asks for.
                List<YoYoAd> ads = new ArrayList<>(1);
                if (bean != null) {
                    ads.add(new YYAd(bean, pkgName, new IAdClick() {
                        // Statistics take position and the id stored for it, with 0L passed as the
                        // default, and end with an event code: 5 for a click and 3 for a show in
                        // every listener in this class.
                        @Override
                        public void onAdClick(View v) {
                            //click
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdView != null)
                                mAdView.onAdClick(getAdSdkInfo(), code, localId, v);
                        }

                        @Override
                        public void onAdShow() {
                            //show
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }
                    }));

                    // As the main source, the ads go straight to mAdView and code 11 is recorded.
                    // Otherwise they are stored with setList in the map entry for sort, and no
                    // callback fires here.
                    if (isMain) {
                        if (mAdView != null)
                            mAdView.adSuccess(getAdSdkInfo(), code, localId, ads);
                        AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 11);
                    } else
                        map.get(sort).setList(ads);
                } else {
                    // A null bean counts as a failure: code 4 is recorded and mAdView receives "no
                    // ad".
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                    if (mAdView != null) mAdView.adFail(getAdSdkInfo(), code, localId, "no ad");
                }
            }

            @Override
            public void fail(String msg) {
                //fail load
                AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                // Query failures record the same code 4 and pass the presenter's message on.
                if (mAdView != null) mAdView.adFail(getAdSdkInfo(), code, localId, msg);
            }
        });
    }

    @Override
    public void getExpressAd(int position, int code, long localId, String pkgName, int advertErrHeight, int advertErrWidth) {
        // Same flow as getNativeAd, except that the result always goes to mAdView, with no isMain
        // check and no code 11.
        mDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(pkgName, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean bean) {
                List<YoYoAd> ads = new ArrayList<>(1);
                if (bean != null) {
                    ads.add(new YYAd(bean, pkgName, new IAdClick() {
                        @Override
                        public void onAdClick(View v) {
                            //click
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdView != null)
                                mAdView.onAdClick(getAdSdkInfo(), code, localId, v);
                        }

                        @Override
                        public void onAdShow() {
                            //show
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }
                    }));
                } else {
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                    if (mAdView != null) mAdView.adFail(getAdSdkInfo(), code, localId, "no ad");
                    // Returning here keeps the empty list from reaching adSuccess below.
                    return;
                }
                // adSuccess is reached only when the bean was present, so the list holds one ad.
                if (mAdView != null) mAdView.adSuccess(getAdSdkInfo(), code, localId, ads);
            }

            @Override
            public void fail(String msg) {
                //fail load
                AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                if (mAdView != null) mAdView.adFail(getAdSdkInfo(), code, localId, msg);
            }
        });
    }

    @Override
    public void getBanner(int position, int code, long localId, String pkgName, ViewGroup bannerContainer, int advertErrWidth, int advertErrHeight) {
        // Banners report to mAdBannerListener and draw the ad themselves instead of handing a list
        // back.
        mBannerDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(pkgName, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean bean) {
                if (bean != null) {
                    YYAd ad = new YYAd(bean, pkgName, new IAdClick() {
                        @Override
                        public void onAdClick(View v) {
                            //click
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdBannerListener != null)
                                mAdBannerListener.adClick(getAdSdkInfo(), code, localId);
                        }

                        @Override
                        public void onAdShow() {
                            //show
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }
                    });
                    // Any earlier banner is cleared first, so the container holds only the new
                    // ImageView.
                    bannerContainer.removeAllViews();
                    ImageView imageView = new ImageView(mContext);
                    // Glide fills the view asynchronously with the banner image URL from
                    // getImgUrl1.
                    Glide.with(imageView).load(ad.getImgUrl1()).into(imageView);
                    bannerContainer.addView(imageView);
                    // Both the container and the image get the YYAd click handler, so a tap
                    // anywhere in the container follows the ad's target.
                    ad.onAdClicked(bannerContainer, imageView);
                    // adShow is sent as soon as the view is added, without going through
                    // YYAd.onAdShow, so code 3 is not recorded for banners.
                    if (mAdBannerListener != null)
                        mAdBannerListener.adShow(getAdSdkInfo(), code, localId);
                } else {
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                    // No-ad and failure for banners go through mAdBannerListener.
                    if (mAdBannerListener != null) mAdBannerListener.adFail(getAdSdkInfo(), code, localId, "no ad");
                }
            }

            @Override
            public void fail(String msg) {
                //fail load
                AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                if (mAdBannerListener != null)
                    mAdBannerListener.adFail(getAdSdkInfo(), code, localId, msg);
            }
        });
    }

    @Override
    public void getBaseSplashAd(int position, int code, String pkgName, ViewGroup adsParent, View skipContainer, double splashAdTimeOut) {

    }

    @Override
    public void getInteraction(int position, int code, long localId, String pkgName) {

        // Interstitials are built as a full-screen overlay and handed to mAdInteractionListener
        // through adReady; displaying it is left to YYAd.show.
        mInteractionDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(pkgName, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean bean) {
                if (bean != null) {
                    YYAd ad = new YYAd(bean, pkgName, new IAdClick() {
                        @Override
                        public void onAdClick(View v) {
                            //click
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdInteractionListener != null)
                                mAdInteractionListener.adClick(getAdSdkInfo(), code);
                        }

                        @Override
                        public void onAdShow() {
                            //show
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                            // Unlike the banner path, adShow here fires from onAdShow, which
                            // YYAd.show calls after attaching the overlay.
                            if (mAdInteractionListener != null)
                                mAdInteractionListener.adShow(getAdSdkInfo(), code);
                        }
                    });
                    ConstraintLayout constraintLayout = new ConstraintLayout(mContext);
                    // Alpha 77 of 255 gives black at about 30 percent opacity, as a dimmed
                    // backdrop.
                    constraintLayout.setBackgroundColor(Color.argb(77, 0, 0, 0));
                    constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    ImageView imageView = new ImageView(mContext), cancel = new ImageView(mContext);
                    // The ids let the ConstraintSet below address the two views.
                    imageView.setId(R.id.interaction_iv);
                    // Passing a null container keeps the overlay's own click free for dismissal,
                    // so only the image opens the ad.
                    ad.onAdClicked(null, imageView);
                    cancel.setId(R.id.cancel_btn);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The overlay is only made GONE, so it stays attached to the window.
                            constraintLayout.setVisibility(View.GONE);
                            if (mAdInteractionListener != null)
                                mAdInteractionListener.adDismissed(getAdSdkInfo(), code);
                        }
                    };
                    cancel.setOnClickListener(listener);
                    // Taps on the backdrop dismiss too; taps on the image are consumed first by
                    // its own click listener.
                    constraintLayout.setOnClickListener(listener);
                    cancel.setImageResource(R.mipmap.ic_close);
                    Glide.with(imageView).load(ad.getImgUrl1()).into(imageView);
                    constraintLayout.addView(imageView);
                    constraintLayout.addView(cancel);

                    ConstraintSet set = new ConstraintSet();
                    // The image is centred by pinning all four sides to the parent, and sized at
                    // 70 percent of the parent's width with its own height.
                    set.connect(R.id.interaction_iv, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    set.connect(R.id.interaction_iv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    set.connect(R.id.interaction_iv, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    set.connect(R.id.interaction_iv, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    // The close button sits 12 dp below the image, centred horizontally and 32 dp
                    // wide.
                    set.connect(R.id.cancel_btn, ConstraintSet.TOP, R.id.interaction_iv, ConstraintSet.BOTTOM, DensityUtil.dp2px(mContext, 12.0f));
                    set.connect(R.id.cancel_btn, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    set.connect(R.id.cancel_btn, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    set.constrainPercentWidth(R.id.interaction_iv, 0.7f);
                    set.constrainHeight(R.id.interaction_iv, ConstraintSet.WRAP_CONTENT);
                    set.constrainWidth(R.id.cancel_btn, DensityUtil.dp2px(mContext, 32.0f));
                    set.constrainHeight(R.id.cancel_btn, ConstraintSet.WRAP_CONTENT);
                    // applyTo works on children that are already added and carry ids, which is why
                    // it comes after both addView calls.
                    set.applyTo(constraintLayout);
                    // Only stores the overlay in the YYAd; show must be called on the ad passed to
                    // adReady to display it.
                    ad.load(constraintLayout);
                    if (mAdInteractionListener != null)
                        mAdInteractionListener.adReady(getAdSdkInfo(), code, ad);
                } else {
                    // Same code 4 and "no ad" failure as the other request types, here sent
                    // through mAdInteractionListener.
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                    if (mAdInteractionListener != null)
                        mAdInteractionListener.adFail(getAdSdkInfo(), code, "no ad");
                }
            }

            @Override
            public void fail(String msg) {
                //fail load
                AnalysisUtils.addStatistics(position, adIds.get(position, 0l), 4);
                if (mAdInteractionListener != null)
                    mAdInteractionListener.adFail(getAdSdkInfo(), code, msg);
            }
        });

    }

    @Override
    public String getSource() {
        return "YOYO";
    }


    @Override
    public void destroy() {
        try {
            // Each handle is disposed only when it exists and is still live; any Exception is
            // caught and printed instead of propagating.
            if (mDisposable != null && !mDisposable.isDisposed())
                mDisposable.dispose();
            if (mBannerDisposable != null && !mBannerDisposable.isDisposed())
                mBannerDisposable.dispose();
            if (mInteractionDisposable != null && !mInteractionDisposable.isDisposed())
                mInteractionDisposable.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public String getSdkVersion() {
        return "";
    }


}
