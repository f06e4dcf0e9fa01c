/*
 * A process-wide singleton that keeps the live activities in creation order, added and removed by
 * lifecycle callbacks. getCurrentActivity returns the most recently added activity still present,
 * or null when none are.
 */
package com.meizu.flyme.wallet.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of live activities (kept by RunApplication), top last.
 */
public class AppManager {
    private static final AppManager sInstance = new AppManager();
    public Stack<Activity> mActivityStack = new Stack<>();

    public static AppManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivityStack.remove(activity);
    }

    public Activity getCurrentActivity() {
        return mActivityStack.isEmpty() ? null : mActivityStack.lastElement();
    }

    /** finishes every activity */
    public void appExit(Context context) {
        // The loop runs over a copy, because finish can lead to removeActivity changing the stack
        // while it is being walked.
        for (Activity activity : new ArrayList<>(mActivityStack)) {
            activity.finish();
        }
        mActivityStack.clear();
    }
}
