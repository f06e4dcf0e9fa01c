/* Stand-in for com.qq.e.comm.managers (not served by any registry): the SDK's start-up. */
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Keeps the app id; the placeholder ads need nothing else.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String mAppId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        mAppId = appId;
        return true;
    }
}
