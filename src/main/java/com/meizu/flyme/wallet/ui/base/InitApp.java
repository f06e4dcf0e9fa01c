package com.meizu.flyme.wallet.ui.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: hands out the application context to the rest of the code.
 */
public class InitApp extends Application {
    public static Context AppContext;
    /** when the splash last started its wait for the ad, ms */
    public static long initTime;
    private static InitApp sInstance;

    public static InitApp getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return AppContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppContext = getApplicationContext();
        registerActivityLifecycleCallbacks(new RunApplication());
    }
}
