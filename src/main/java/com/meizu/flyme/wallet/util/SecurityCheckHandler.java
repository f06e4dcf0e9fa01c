package com.meizu.flyme.wallet.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler shared by the security check pages for their delayed steps.
 */
public class SecurityCheckHandler extends Handler {
    private static SecurityCheckHandler sInstance;

    private SecurityCheckHandler() {
        super(Looper.getMainLooper());
    }

    public static synchronized SecurityCheckHandler getInstance() {
        if (sInstance == null) {
            sInstance = new SecurityCheckHandler();
        }
        return sInstance;
    }
}
