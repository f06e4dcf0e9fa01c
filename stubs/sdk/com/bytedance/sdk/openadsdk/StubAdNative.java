/* Stand-in for com.bytedance.sdk.openadsdk (not served by any registry): the loader behind TTAdNative, one placeholder ad per request. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers every request (on the main thread, after the call) with one placeholder ad: a
 * solid-colour box with a title. The ads report shows when on screen and clicks when tapped.
 */
class StubAdNative implements TTAdNative {
    private static final long SPLASH_MILLIS = 5000;
    private final Context mContext;

    StubAdNative(Context context) {
        mContext = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        // The slot and timeout are ignored and the load always succeeds, unlike the real SDK,
        // which requests an ad over the network and can report an error or time out.
        AdStub.post(() -> listener.onSplashAdLoad(new StubSplashAd()));
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        // Always one ad, whatever setAdCount asked for, where the real SDK can return several or
        // none.
        AdStub.post(() -> listener.onFeedAdLoad(Collections.<TTFeedAd>singletonList(new StubFeedAd())));
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        AdStub.post(() -> listener.onDrawFeedAdLoad(Collections.<TTDrawFeedAd>singletonList(new StubFeedAd())));
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(listener);
    }

    private void loadExpress(NativeExpressAdListener listener) {
        // All four express loads end here: the slot's accepted size and count are ignored and one
        // ad is always delivered.
        AdStub.post(() -> listener.onNativeExpressAdLoad(
                Collections.<TTNativeExpressAd>singletonList(new StubExpressAd())));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        AdStub.post(() -> {
            // Loaded and cached are reported back to back, since there is no video to download.
            listener.onRewardVideoAdLoad(new StubRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        });
    }

    /**
     * A view that runs a callback the first time it is attached to a window.
     */
    private static class ShowView extends FrameLayout {
        private Runnable mOnShow;

        ShowView(Context context) {
            super(context);
        }

        void setOnShow(Runnable onShow) {
            mOnShow = onShow;
            if (isAttachedToWindow()) {
                runOnShow();
            }
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            runOnShow();
        }

        private void runOnShow() {
            if (mOnShow != null) {
                Runnable onShow = mOnShow;
                mOnShow = null;
                onShow.run();
            }
        }
    }

    private class StubSplashAd implements TTSplashAd {
        private final ShowView mView = new ShowView(mContext);
        private AdInteractionListener mListener;
        private boolean mSdkCountdown = true;

        StubSplashAd() {
            mView.addView(AdStub.BYTEDANCE.view(mContext, AdStub.TITLE));
            mView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            });
            mView.setOnShow(() -> {
                if (mListener != null) {
                    mListener.onAdShow(mView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
                if (mSdkCountdown) {
                    // A fixed 5 s countdown, which ignores the load timeout.
                    AdStub.postDelayed(() -> {
                        if (mListener != null) {
                            mListener.onAdTimeOver();
                        }
                    }, SPLASH_MILLIS);
                }
            });
        }

        @Override
        public View getSplashView() {
            return mView;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void setNotAllowSdkCountdown() {
            mSdkCountdown = false;
        }
    }

    private static class StubFeedAd implements TTDrawFeedAd {
        private final TTImage mImage = new TTImage(AdStub.BYTEDANCE.imageUrl());

        @Override
        public String getTitle() {
            return AdStub.TITLE;
        }

        @Override
        public String getDescription() {
            return AdStub.TITLE;
        }

        @Override
        public TTImage getIcon() {
            return mImage;
        }

        @Override
        public List<TTImage> getImageList() {
            return Collections.singletonList(mImage);
        }

        @Override
        public String getSource() {
            return null;
        }

        @Override
        public int getImageMode() {
            return TTAdConstant.IMAGE_MODE_LARGE_IMG;
        }

        @Override
        public int getInteractionType() {
            return TTAdConstant.INTERACTION_TYPE_BROWSER;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            List<View> views = new ArrayList<>();
            if (clickViews != null) {
                views.addAll(clickViews);
            }
            if (creativeViews != null) {
                views.addAll(creativeViews);
            }
            for (View view : views) {
                boolean creative = creativeViews != null && creativeViews.contains(view);
                view.setOnClickListener(v -> {
                    if (creative) {
                        listener.onAdCreativeClick(v, this);
                    } else {
                        listener.onAdClicked(v, this);
                    }
                });
            }
            ShowView marker = new ShowView(container.getContext());
            marker.setOnShow(() -> listener.onAdShow(this));
            container.addView(marker, new ViewGroup.LayoutParams(0, 0));
        }
    }

    private class StubExpressAd implements TTNativeExpressAd {
        private final ShowView mView = new ShowView(mContext);
        private ExpressAdInteractionListener mListener;
        private ExpressVideoAdListener mVideoListener;
        private boolean mRendered;

        @Override
        public View getExpressAdView() {
            return mView;
        }

        @Override
        public void render() {
            if (mRendered) {
                return;
            }
            mRendered = true;
            // A fixed 90 dp height, whatever the slot's accepted express size: at density 3 that
            // is 270 px.
            int height = (int) (90 * mContext.getResources().getDisplayMetrics().density);
            mView.addView(AdStub.BYTEDANCE.view(mContext, AdStub.TITLE),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            mView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            });
            if (mListener != null) {
                mListener.onRenderSuccess(mView, mView.getWidth(), height);
            }
            if (mVideoListener != null) {
                mVideoListener.onVideoLoad();
            }
            mView.setOnShow(() -> {
                if (mListener != null) {
                    mListener.onAdShow(mView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            });
        }

        @Override
        public void destroy() {
            mListener = null;
            mVideoListener = null;
            mView.removeAllViews();
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setExpressInteractionListener(AdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
            mVideoListener = listener;
        }

        /**
         * Ignored: no dislike dialog exists here, so the callback is never called.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        /**
         * Ignored: the stub shows one box and never rotates it.
         */
        @Override
        public void setSlideIntervalTime(int intervalMillis) {
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            if (mView.getParent() != null) {
                return;
            }
            AdStub.showOverlay(activity, mView, () -> {
                if (mListener instanceof AdInteractionListener) {
                    ((AdInteractionListener) mListener).onAdDismiss();
                }
            });
        }
    }

    private class StubRewardVideoAd implements TTRewardVideoAd {
        private final AdSlot mSlot;
        private RewardAdInteractionListener mListener;
        private boolean mShown;

        StubRewardVideoAd(AdSlot slot) {
            mSlot = slot;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        /**
         * Ignored: the box has no download bar.
         */
        @Override
        public void setShowDownLoadBar(boolean show) {
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (mShown) {
                return;
            }
            mShown = true;
            View box = AdStub.BYTEDANCE.view(activity, AdStub.TITLE);
            box.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdVideoBarClick();
                }
            });
            AdStub.showOverlay(activity, box, () -> {
                if (mListener != null) {
                    mListener.onVideoComplete();
                    // The reward is always verified as soon as the box is closed, with the slot's
                    // amount and name, code 0 and an empty message.
                    mListener.onRewardVerify(true, mSlot.getRewardAmount(), mSlot.getRewardName(), 0, "");
                    mListener.onAdClose();
                }
            });
            if (mListener != null) {
                mListener.onAdShow();
            }
        }
    }
}
