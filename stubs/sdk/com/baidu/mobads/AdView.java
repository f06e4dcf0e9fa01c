/* Stand-in for com.baidu.mobads (not served by any registry): a banner that loads one placeholder box. */
package com.baidu.mobads;

import android.content.Context;
import android.widget.RelativeLayout;

import adstub.AdStub;

import org.json.JSONObject;

/**
 * A banner. Setting the listener loads it: onAdReady, then onAdShow once it is on screen and
 * onAdClick on each tap.
 */
public class AdView extends RelativeLayout {
    private static String sAppSid;
    private final String mPlaceId;
    private AdViewListener mListener;
    private boolean mShown;

    public AdView(Context context, String placeId) {
        super(context);
        mPlaceId = placeId;
    }

    /** the app's id with the network */
    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
        AdStub.post(() -> {
            if (mListener == null) {
                return;
            }
            removeAllViews();
            addView(AdStub.BAIDU.view(getContext(), AdStub.TITLE), new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
            setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClick(info());
                }
            });
            mListener.onAdReady(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mShown && mListener != null && getChildCount() > 0) {
            mShown = true;
            mListener.onAdShow(info());
        }
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("placeId", mPlaceId);
            info.put("appSid", sAppSid);
        } catch (Exception ignored) {
        }
        return info;
    }
}
