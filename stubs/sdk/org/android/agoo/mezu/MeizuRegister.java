/* Stand-in for org.android.agoo.mezu (not served by any registry): the vendor push channel of the push SDK; it registers nothing, as no vendor push service is reachable here. */
package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

/**
 * Registers the app with the phone maker's own push channel, next to the push SDK's channel.
 * That channel exists only on the maker's phones with its push service; elsewhere, as here, the
 * call does nothing but log, and pushes arrive through the SDK's own channel only.
 */
public class MeizuRegister {
    private static final String TAG = "MeizuRegister";

    public static void register(Context context, String appId, String appKey) {
        if (context == null || appId == null || appKey == null) {
            Log.w(TAG, "register: missing context, app id or app key");
            return;
        }
        Log.i(TAG, "register: no vendor push service on this device, skipped");
    }
}
