/* Stand-in for com.meizu.flyme.wallet.network (the phone maker's account library, not served by any registry): requests to the system account's service. No such account service exists on this machine, so an account-info request has no answer (null). */
package com.meizu.flyme.wallet.network;

import android.content.Context;

import com.meizu.flyme.wallet.model.AccountInfo;

public class RequestManager {
    private static RequestManager sInstance;

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    /**
     * The signed-in user's account data, waiting at most timeoutMs; null when the account service
     * doesn't answer.
     */
    public AccountInfo getAccountInfoSync(Context context, long timeoutMs) {
        return null;
    }
}
