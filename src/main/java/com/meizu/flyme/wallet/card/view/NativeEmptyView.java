package com.meizu.flyme.wallet.card.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.util.SafeHandler;

/**
 * An invisible, zero-size view put into an ad layout. While it is attached and checking is on,
 * it looks every second whether the ad view is really on screen, and tells the callback once
 * when it is.
 */
public class NativeEmptyView extends View implements Handler.Callback {
    private static final int MSG_CHECK_SHOW = 1;
    private static final long CHECK_INTERVAL = 1000;

    private final View mAdView;
    private final SafeHandler mHandler = new SafeHandler(this);
    private final Rect mVisibleRect = new Rect();
    private EmptyViewCalback mCallback;
    private boolean mNeedCheckingShow;
    private boolean mShown;

    public NativeEmptyView(Context context, View adView) {
        super(context);
        mAdView = adView;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setCallback(EmptyViewCalback callback) {
        mCallback = callback;
    }

    /** starts (or stops) watching for the ad view to come on screen */
    public void setNeedCheckingShow(boolean needCheckingShow) {
        mNeedCheckingShow = needCheckingShow;
        mHandler.removeMessages(MSG_CHECK_SHOW);
        if (needCheckingShow && !mShown && isAttachedToWindow()) {
            mHandler.sendEmptyMessage(MSG_CHECK_SHOW);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNeedCheckingShow && !mShown) {
            mHandler.sendEmptyMessage(MSG_CHECK_SHOW);
        }
        if (mCallback != null) {
            mCallback.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeMessages(MSG_CHECK_SHOW);
        if (mCallback != null) {
            mCallback.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (mCallback != null) {
            mCallback.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_CHECK_SHOW || mShown || !mNeedCheckingShow) {
            return true;
        }
        if (isAdViewOnScreen()) {
            mShown = true;
            if (mCallback != null) {
                mCallback.onAdShow(mAdView);
            }
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SHOW, CHECK_INTERVAL);
        }
        return true;
    }

    private boolean isAdViewOnScreen() {
        return mAdView != null && mAdView.isShown() && mAdView.getWidth() > 0 && mAdView.getHeight() > 0
                && mAdView.getGlobalVisibleRect(mVisibleRect);
    }

    /** what happens to the empty view, and the moment the ad is shown */
    public interface EmptyViewCalback {
        void onAttachedToWindow();

        void onDetachedFromWindow();

        void onWindowFocusChanged(boolean hasWindowFocus);

        void onAdShow(View view);
    }
}
