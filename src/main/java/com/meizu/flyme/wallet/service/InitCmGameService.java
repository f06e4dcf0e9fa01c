package com.meizu.flyme.wallet.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cmcm.cmgame.CmGameSdk;

/**
 * Initialises the H5 game SDK for the game screen, then stops.
 */
public class InitCmGameService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CmGameSdk.init(getApplication());
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
