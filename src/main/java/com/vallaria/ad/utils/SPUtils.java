package com.vallaria.ad.utils;

import android.content.Context;

/**
 * SharedPreferences of the ad module: the app's, with the module's own file when none is named.
 */
public class SPUtils extends com.meizu.flyme.wallet.util.SPUtils {
    public static final String FILE_NAME = "yoyo_ad_data";

    public static void put(Context context, String key, Object object) {
        put(context, key, object, FILE_NAME);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject, FILE_NAME);
    }

    /** the account id kept for the ad server, "" when none */
    public static String getId(Context context) {
        return (String) get(context, "account_id", "");
    }

    /** the account token kept for the ad server, "" when none */
    public static String getToken(Context context) {
        return (String) get(context, "token_sign", "");
    }
}
