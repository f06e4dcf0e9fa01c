package com.meizu.flyme.wallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.flyme.wallet.logger.Log;

/**
 * Keeps the app process up while the bill-note SDK (MoneySDK) is in use; started with it on the
 * first bill-note click. Nothing binds to it.
 */
public class SuiMoneyService extends Service {
    private static final String TAG = "SuiMoneyService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
