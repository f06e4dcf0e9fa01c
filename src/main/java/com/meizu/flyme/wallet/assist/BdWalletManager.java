/*
 * Lazily creates one process-wide manager holding the application context. On the first init()
 * call it starts the identity module with a map carrying the RIM id, then the wallet with the
 * channel number. Later init() calls return at once.
 */
package com.meizu.flyme.wallet.assist;

import android.content.Context;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.wallet.api.BaiduWallet;

import java.util.HashMap;

/**
 * Starts the payment wallet SDK once per process (identity module, then wallet).
 */
public class BdWalletManager {
    /** partner ids; placeholders: fill them in for a real build */
    private static final String CHANNEL_NO = "YOUR_CHANNEL_NO";
    private static final String RIM_ID = "YOUR_RIM_ID";
    private static BdWalletManager sInstance;

    private final Context mContext;
    private boolean mInit;

    private BdWalletManager(Context context) {
        // Keeping the application context means the long-lived singleton holds no Activity.
        mContext = context.getApplicationContext();
    }

    public static synchronized BdWalletManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BdWalletManager(context);
        }
        return sInstance;
    }

    public synchronized void init() {
        if (mInit) {
            return;
        }
        // The flag is set before the SDK calls, so if either call throws, later init() calls still
        // return without retrying.
        mInit = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("rimid", RIM_ID);
        BaiduRIM.getInstance().initRIM(mContext, params);
        BaiduWallet.getInstance().initWallet(mContext, CHANNEL_NO);
    }
}
