package com.meizu.flyme.wallet.util;

import android.content.Context;

/**
 * Network checks of the login and card code; same answer as {@link NetWorkUtil}.
 */
public class NetUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean checkNetConnected(Context context) {
        return NetWorkUtil.isNetworkConnected(context);
    }
}
