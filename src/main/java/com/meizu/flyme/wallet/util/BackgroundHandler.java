package com.meizu.flyme.wallet.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A Handler on one shared background thread, for short blocking work off the UI thread.
 */
public class BackgroundHandler extends Handler {
    private static BackgroundHandler sInstance;

    private BackgroundHandler(HandlerThread thread) {
        super(thread.getLooper());
    }

    public static synchronized BackgroundHandler getInstance() {
        if (sInstance == null) {
            HandlerThread thread = new HandlerThread("BackgroundHandler");
            thread.start();
            sInstance = new BackgroundHandler(thread);
        }
        return sInstance;
    }
}
