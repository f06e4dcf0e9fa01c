/*
 * Serves native, express, banner and interaction ads from one backend config query. Each request
 * method starts an AdPresenter.qryYoyoAdConfig call and wraps the returned bean in an AdxYYAd. It
 * then reports the outcome to whichever listener the base class holds for that ad kind. Each kind
 * keeps its own Disposable field, which destroy disposes so the asynchronous callbacks stop after
 * teardown. Splash and icon requests send no callback from this class. Each outcome is also logged
 * through AnalysisUtils.addStatistics, keyed by position and the id looked up in adIds with 0L as
 * the default.
 */
package com.vallaria.ad.adx;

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
import com.vallaria.ad.yoyo.IYoyoAdListener;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class AdxAdFactory extends BaseAdFactory {

    /**
     * Holds the same value that AdxYYAd.getSource returns.
     */
    private final int adType = 9;
    /**
     * Holds the pending native-ad query. Each of the four Disposable fields is overwritten by the
     * next request of its kind, so destroy cancels only the latest one per kind.
     */
    private Disposable mDisposable;
    private Disposable mBannerDisposable;
    private Disposable mExpressDisposable;
    private Disposable mInteractionDisposable;

    public AdxAdFactory(Context context) {
        super(context);
    }

    @Override
    public String getSdkVersion() {
        return "";
    }

    @Override
    public String getSource() {
        return "ADX";
    }

    /**
     * This source serves no splash ad: the call returns without touching adsParent or notifying
     * any listener, and the same holds for the two methods below.
     */
    @Override
    public void getSplashAd(int position, int requestCode, String adId, ViewGroup adsParent, View skipContainer, double time) {

    }

    @Override
    public void getBaseSplashAd(int position, int requestCode, String adId, ViewGroup parent, View skipContainer, double time) {

    }

    @Override
    public void getIconAd(int position, int requestCode, long adShowId, String adId, View adParent) {

    }

    @Override
    public void getNativeAd(int position, int requestCode, long adShowId, int size, String adId) {
        // A fresh AdPresenter is built per request with a null second argument. The returned
        // Disposable is kept so destroy can stop the callback from arriving after teardown.
        mDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(adId, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean mYoYoAdBean) {
                // Capacity 1 because a query yields at most one ad; the requested size is not
                // used.
                List<YoYoAd> list = new ArrayList<>(1);
                if (mYoYoAdBean != null) {
                    // The IAdClick passed in is how AdxYYAd reports back: its click handler calls
                    // onAdClick after opening the target, and its show method calls onAdShow.
                    list.add(new AdxYYAd(mYoYoAdBean, new IAdClick() {
                        @Override
                        public void onAdClick(View view) {
                            //上报点击埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            // The listener may be absent, so the click statistic above still runs
                            // while this callback is skipped.
                            if (mAdView != null) {
                                mAdView.onAdClick(getAdSdkInfo(), requestCode, adShowId, view);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            // No show callback goes to mAdView here; only the statistic with code
                            // 3 is recorded, when AdxYYAd.show runs.
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }
                    }));
                    // When this factory is the main source, the list is delivered at once and code
                    // 11 is logged. Otherwise the list is parked in the base class map under the
                    // current sort key, and no callback fires here.
                    if (isMain) {
                        if (mAdView != null) {
                            mAdView.adSuccess(getAdSdkInfo(), requestCode, adShowId, list);
                        }
                        AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 11);
                    } else {
                        map.get(sort).setList(list);
                    }
                } else {
                    // A successful query with a null bean counts as no fill. It uses the same code
                    // 4 and the same adFail path as a request failure, with the fixed message "no
                    // ad".
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, adShowId, "no ad");
                    }
                }
            }

            @Override
            public void fail(String errorMsg) {
                // On failure the presenter's errorMsg is forwarded unchanged to adFail.
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdView != null) {
                    mAdView.adFail(getAdSdkInfo(), requestCode, adShowId, errorMsg);
                }
            }
        });
    }

    @Override
    public void getExpressAd(int position, int requestCode, long adShowId, String adId, int width, int height) {
        // Same flow as getNativeAd except there is no isMain check. Success always goes straight
        // to mAdView.adSuccess, code 11 is not logged, and width and height are not used.
        mExpressDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(adId, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean mYoYoAdBean) {
                List<YoYoAd> list = new ArrayList<>(1);
                if (mYoYoAdBean != null) {
                    list.add(new AdxYYAd(mYoYoAdBean, new IAdClick() {
                        @Override
                        public void onAdClick(View view) {
                            //上报点击埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdView != null) {
                                mAdView.onAdClick(getAdSdkInfo(), requestCode, adShowId, view);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            //上报展示埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }
                    }));
                    if (mAdView != null) {
                        mAdView.adSuccess(getAdSdkInfo(), requestCode, adShowId, list);
                    }
                } else {
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                    if (mAdView != null) {
                        mAdView.adFail(getAdSdkInfo(), requestCode, adShowId, "no ad");
                    }
                }
            }

            @Override
            public void fail(String errorMsg) {
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdView != null) {
                    mAdView.adFail(getAdSdkInfo(), requestCode, adShowId, errorMsg);
                }
            }
        });
    }

    @Override
    public void getBanner(int position, int requestCode, long adShowId, String adId, ViewGroup mAdParent, int width, int height) {

        // Banner results go to mAdBannerListener rather than mAdView, and the ad is drawn directly
        // into mAdParent instead of being handed back as a list.
        mBannerDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(adId, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean mYoYoAdBean) {
                if (mYoYoAdBean != null) {
                    AdxYYAd mAdxYYAd = new AdxYYAd(mYoYoAdBean, new IAdClick() {
                        @Override
                        public void onAdClick(View view) {
                            //上报点击埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdBannerListener != null) {
                                mAdBannerListener.adClick(getAdSdkInfo(), requestCode, adShowId);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            //上报展示埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                        }
                    });
                    // Clearing the parent first makes a repeated banner call replace the previous
                    // banner rather than stack beside it.
                    mAdParent.removeAllViews();
                    ImageView view = new ImageView(mContext);
                    // Glide loads the image asynchronously, so the picture may appear after adShow
                    // below has already fired.
                    Glide.with(view).load(mAdxYYAd.getImgUrl1()).into(view);
                    mAdParent.addView(view);
                    // Both the container and the image get the click handler, so a tap anywhere in
                    // mAdParent opens the ad target and then reaches onAdClick above.
                    mAdxYYAd.onAdClicked(mAdParent, view);
                    if (mAdBannerListener != null) {
                        // adShow is reported as soon as the view is attached. The show statistic
                        // (code 3) is not logged on this path, because AdxYYAd.show is not called
                        // here.
                        mAdBannerListener.adShow(getAdSdkInfo(), requestCode, adShowId);
                    }
                } else {
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                    if (mAdBannerListener != null) {
                        mAdBannerListener.adFail(getAdSdkInfo(), requestCode, adShowId, "no ad");
                    }
                }
            }

            @Override
            public void fail(String errorMsg) {
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdBannerListener != null) {
                    mAdBannerListener.adFail(getAdSdkInfo(), requestCode, adShowId, errorMsg);
                }
            }
        });
    }

    @Override
    public void getInteraction(int position, int requestCode, long adShowId, String adId) {
        // The interaction ad is built as a full-screen overlay but not attached here. It is stored
        // in the AdxYYAd through load and handed out through adReady, and AdxYYAd.show later adds
        // it to an activity's decor view.
        mInteractionDisposable = new AdPresenter(mContext, null).qryYoyoAdConfig(adId, new IYoyoAdListener() {
            @Override
            public void success(YoYoAdBean mYoYoAdBean) {
                if (mYoYoAdBean != null) {
                    AdxYYAd mAdxYYAd = new AdxYYAd(mYoYoAdBean, new IAdClick() {
                        @Override
                        public void onAdClick(View view) {
                            //上报点击埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 5);
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adClick(getAdSdkInfo(), requestCode);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            //上报展示埋点
                            AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 3);
                            // Unlike the other ad kinds, the show callback also notifies the
                            // listener, because the overlay only becomes visible when AdxYYAd.show
                            // runs.
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adShow(getAdSdkInfo(), requestCode);
                            }
                        }
                    });
                    final ConstraintLayout constraintLayout = new ConstraintLayout(mContext);
                    // Alpha 77 of 255 gives a black scrim of about 30 percent opacity behind the
                    // ad image.
                    constraintLayout.setBackgroundColor(Color.argb(77, 0, 0, 0));
                    constraintLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    final ImageView interactionImg = new ImageView(mContext);
                    final ImageView cancelIV = new ImageView(mContext);
                    // Ids must be set before the ConstraintSet below is applied, because it
                    // addresses children only by id.
                    interactionImg.setId(R.id.interaction_iv);
                    // Only the image opens the ad. Passing null as the group leaves the backdrop
                    // free for the dismiss listener set below.
                    mAdxYYAd.onAdClicked(null, interactionImg);
                    cancelIV.setId(R.id.cancel_btn);
                    // The close button and the backdrop share this listener. GONE hides the
                    // overlay but leaves it attached to the window.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            constraintLayout.setVisibility(View.GONE);
                            if (mAdInteractionListener != null) {
                                mAdInteractionListener.adDismissed(getAdSdkInfo(), requestCode);
                            }
                        }
                    };
                    cancelIV.setOnClickListener(onClickListener);
                    // Taps on the image are consumed by its own click listener, so only taps on
                    // the empty backdrop dismiss the overlay.
                    constraintLayout.setOnClickListener(onClickListener);
                    cancelIV.setImageResource(R.mipmap.ic_close);
                    Glide.with(interactionImg).load(mAdxYYAd.getImgUrl1()).into(interactionImg);
                    constraintLayout.addView(interactionImg);
                    constraintLayout.addView(cancelIV);
                    ConstraintSet constraintSet = new ConstraintSet();
                    // Pinning all four sides of the image to the parent centres it in the overlay.
                    constraintSet.connect(R.id.interaction_iv, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(R.id.interaction_iv, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    constraintSet.connect(R.id.interaction_iv, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(R.id.interaction_iv, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    // The close button sits 12 dp below the image and is centred horizontally by
                    // pinning both of its sides to the parent.
                    constraintSet.connect(R.id.cancel_btn, ConstraintSet.TOP, R.id.interaction_iv, ConstraintSet.BOTTOM, DensityUtil.dp2px(mContext, 12));
                    constraintSet.connect(R.id.cancel_btn, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
                    constraintSet.connect(R.id.cancel_btn, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
                    // The image gets 70 percent of the overlay width with wrapped height, and the
                    // close button is 32 dp wide.
                    constraintSet.constrainPercentWidth(R.id.interaction_iv, 0.7f);
                    constraintSet.constrainHeight(R.id.interaction_iv, ViewGroup.LayoutParams.WRAP_CONTENT);
                    constraintSet.constrainWidth(R.id.cancel_btn, DensityUtil.dp2px(mContext, 32));
                    constraintSet.constrainHeight(R.id.cancel_btn, ViewGroup.LayoutParams.WRAP_CONTENT);
                    constraintSet.applyTo(constraintLayout);
                    // Storing the layout is what lets AdxYYAd.show attach it; without this call,
                    // show only fires onAdShow.
                    mAdxYYAd.load(constraintLayout);
                    if (mAdInteractionListener != null) {
                        // The listener receives the AdxYYAd itself, whose show method displays the
                        // stored overlay.
                        mAdInteractionListener.adReady(getAdSdkInfo(), requestCode, mAdxYYAd);
                    }
                } else {
                    AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                    if (mAdInteractionListener != null) {
                        mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, "no ad");
                    }
                }
            }

            @Override
            public void fail(String errorMsg) {
                AnalysisUtils.addStatistics(position, adIds.get(position, 0L), 4);
                if (mAdInteractionListener != null) {
                    mAdInteractionListener.adFail(getAdSdkInfo(), requestCode, errorMsg);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Each Disposable is checked for null because its request method may never have run, and
        // for isDisposed so repeated destroy calls skip it. Any exception is printed rather than
        // thrown.
        try {
            if (mDisposable != null && !mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            if (mBannerDisposable != null && !mBannerDisposable.isDisposed()) {
                mBannerDisposable.dispose();
            }
            if (mExpressDisposable != null && !mExpressDisposable.isDisposed()) {
                mExpressDisposable.dispose();
            }
            if (mInteractionDisposable != null && !mInteractionDisposable.isDisposed()) {
                mInteractionDisposable.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
