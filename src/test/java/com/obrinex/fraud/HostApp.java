package com.obrinex.fraud;

import com.meizu.flyme.wallet.ui.base.InitApp;

import org.robolectric.Shadows;

/**
 * The manifest's Application as it runs on this host (robolectric.properties names it): the push
 * SDK binds to its own services, which aren't installed here, so binding fails as it does where a
 * service isn't declared. Set before the app starts, so it holds for the SDK's threads too.
 */
public class HostApp extends InitApp {

    @Override
    public void onCreate() {
        Shadows.shadowOf(this).setThrowInBindService(new SecurityException("the push SDK's services aren't installed here"));
        super.onCreate();
    }
}
