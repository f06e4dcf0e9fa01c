/* Stand-in for com.baidu.mobads.nativecpu (not served by any registry): the content-channel loader. No content service is reachable here, so every load answers an error. */
package com.baidu.mobads.nativecpu;

import android.content.Context;

import adstub.AdStub;

import java.util.List;

/**
 * Loads pages of a content channel; the answer goes to the listener on the main thread, after
 * the call.
 */
public class NativeCPUManager {
    /** the error code of a load that reached no content service */
    public static final int ERROR_NO_SERVICE = 1001;

    private final CPUAdListener mListener;

    public NativeCPUManager(Context context, String appSid, CPUAdListener listener) {
        mListener = listener;
    }

    /** loads page pageIndex (from 1) of channel channelId, with ads among the items when showAd */
    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        AdStub.post(() -> mListener.onAdError("no content service", ERROR_NO_SERVICE));
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);
    }
}
