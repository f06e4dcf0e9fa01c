/* Stand-in for com.baidu.wallet.api (not served by any registry): a payment wallet SDK, plain: it keeps the init values, and no wallet module is available to open. */
package com.baidu.wallet.api;

import android.content.Context;
import android.util.Log;

/**
 * Entry of the wallet SDK. Without the real SDK no wallet page exists: openH5Module opens nothing
 * and says so in the log.
 */
public class BaiduWallet {
    private static final String TAG = "BaiduWallet";
    private static final BaiduWallet sInstance = new BaiduWallet();
    private Context mContext;
    private String mChannel;

    public static BaiduWallet getInstance() {
        return sInstance;
    }

    public void initWallet(Context context, String channel) {
        mContext = context.getApplicationContext();
        mChannel = channel;
    }

    /** whether initWallet ran */
    public boolean isInit() {
        return mContext != null;
    }

    public void openH5Module(Context context, String path, boolean showTitle) {
        Log.w(TAG, "wallet module not available (channel " + mChannel + "): " + path);
    }
}
