/*
 * Tracks which activities are alive and whether any is visible. Each start adds one to a static
 * counter shared by all instances, each stop takes one away, and isBackground reads that counter.
 * Creation and destruction push and remove the activity on AppManager's stack, so the counts and
 * stack only hold once an instance receives the lifecycle callbacks.
 */
package com.meizu.flyme.wallet.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meizu.flyme.wallet.util.AppManager;

/**
 * Counts the started activities, so the code can tell whether the app is in the background,
 * and keeps AppManager's activity stack.
 */
public class RunApplication implements Application.ActivityLifecycleCallbacks {
    private static int sStartedCount;

    public static boolean isBackground() {
        // Uses <= 0 rather than == 0, so a counter that has gone below zero also reads as
        // background.
        return sStartedCount <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        sStartedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppManager.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppManager.getInstance().removeActivity(activity);
    }
}
