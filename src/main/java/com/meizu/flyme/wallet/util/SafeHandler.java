package com.meizu.flyme.wallet.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its callback (usually an Activity) weakly, so a pending
 * message can't keep it alive.
 */
public class SafeHandler extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
