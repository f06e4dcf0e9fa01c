/* Stand-in for com.qq.e.ads.nativ (not served by any registry): an express loader that answers one placeholder ad. */
package com.qq.e.ads.nativ;

import android.content.Context;

import adstub.AdStub;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

/**
 * loadAD answers onADLoaded with one NativeExpressADView.
 */
public class NativeExpressAD {
    private final Context mContext;
    private final NativeExpressADListener mListener;
    private int mVideoPlayPolicy;
    private BrowserType mBrowserType;
    private int mMaxVideoDuration;

    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setVideoPlayPolicy(int policy) {
        mVideoPlayPolicy = policy;
    }

    public void setBrowserType(BrowserType browserType) {
        mBrowserType = browserType;
    }

    public void setMaxVideoDuration(int seconds) {
        mMaxVideoDuration = seconds;
    }

    /**
     * count is ignored: the stub always posts exactly one ad and never onNoAD, while the real SDK
     * requests up to count ads for the position id.
     */
    public void loadAD(int count) {
        AdStub.post(() -> mListener.onADLoaded(Collections.singletonList(new NativeExpressADView(mContext, mListener))));
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onRenderFail(NativeExpressADView view);

        void onADLoaded(List<NativeExpressADView> list);

        void onADClosed(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);
    }
}
