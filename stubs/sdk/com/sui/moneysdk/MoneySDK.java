/* Stand-in for com.sui.moneysdk (not served by any registry): the bill-note SDK. It only keeps the application context; its pages (action "com.sui.moneysdk.login") are not in this build, so starting them finds no activity. */
package com.sui.moneysdk;

import android.content.Context;

public class MoneySDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
