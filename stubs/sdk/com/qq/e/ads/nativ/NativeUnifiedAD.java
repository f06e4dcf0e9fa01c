/* Stand-in for com.qq.e.ads.nativ (not served by any registry): a native loader that answers one placeholder ad. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import adstub.AdStub;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * loadData answers onADLoaded with one placeholder ad. Bound to a container, it reports
 * onADExposed once the container is on screen and onADClicked on taps of the click views.
 */
public class NativeUnifiedAD {
    private final NativeADUnifiedListener mListener;
    private int mVideoPlayPolicy;
    private int mVideoADContainerRender;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        mListener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        mVideoPlayPolicy = policy;
    }

    public void setVideoADContainerRender(int render) {
        mVideoADContainerRender = render;
    }

    public void loadData(int count) {
        // count is ignored: one ad is always answered and onNoAD never comes, while the real SDK
        // can answer up to count ads.
        AdStub.post(() -> mListener.onADLoaded(Collections.singletonList(new StubData())));
    }

    private static class StubData implements NativeUnifiedADData {
        private final String mImageUrl = AdStub.TENCENT.imageUrl();
        private NativeADEventListener mListener;
        private boolean mExposed;
        private boolean mDestroyed;

        @Override
        public String getTitle() {
            return AdStub.TITLE;
        }

        @Override
        public String getDesc() {
            return AdStub.TITLE;
        }

        @Override
        public String getIconUrl() {
            return mImageUrl;
        }

        @Override
        public String getImgUrl() {
            return mImageUrl;
        }

        @Override
        public List<String> getImgList() {
            return Collections.emptyList();
        }

        @Override
        public int getAdPatternType() {
            // This value is fixed, so the stub never answers a video ad (2).
            return 1;
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            mListener = listener;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews) {
            // logoParams is ignored, so no ad logo is added to the container, as the real SDK
            // does.
            container.setOnAttachedListener(() -> {
                if (!mExposed && !mDestroyed && mListener != null) {
                    mExposed = true;
                    mListener.onADExposed();
                }
            });
            if (clickViews != null) {
                for (View view : clickViews) {
                    view.setOnClickListener(v -> {
                        if (!mDestroyed && mListener != null) {
                            mListener.onADClicked();
                        }
                    });
                }
            }
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
            mDestroyed = true;
        }
    }
}
