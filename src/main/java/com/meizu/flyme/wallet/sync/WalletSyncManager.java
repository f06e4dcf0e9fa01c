package com.meizu.flyme.wallet.sync;

import android.content.Context;

import com.meizu.flyme.wallet.logger.Log;

/**
 * Sync of the wallet's local records (bill notes). Initialised once before the bill note opens;
 * it keeps the application context for the sync runs.
 */
public class WalletSyncManager {
    private static final String TAG = "WalletSyncManager";
    private static Context sContext;

    public static synchronized void init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
            Log.d(TAG, "init");
        }
    }
}
