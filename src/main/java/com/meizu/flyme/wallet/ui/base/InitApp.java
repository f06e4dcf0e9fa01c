package com.meizu.flyme.wallet.ui.base;

import android.app.Application;
import android.content.Context;

import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.notification.NotificationUtils;
import com.meizu.flyme.wallet.util.PushUtils;
import com.meizu.flyme.wallet.util.SPUtils;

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
        if (SPUtils.canUseNetwork(this)) {
            init();
        }
    }

    /**
     * The start-up work that talks to servers, so it waits for the user's consent to the privacy
     * terms (SplashActivity asks on the first start): analytics and push registration, the
     * server configuration, and the notifications it drives.
     */
    public void init() {
        PushUtils.getInstance().init(this);
        ConfigUtils.getInstance().getConfigRemoteIfNeed(this);
        if (SPUtils.isOpenSettingNotifySwitch()) {
            NotificationUtils.sendOngoingNotificationIfNeed();
        }
        NotificationUtils.startNormalTask();
    }
}
