package com.vallaria.ad.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences of the ad module: the type of the value (or of the default) decides how it is
 * kept. Without a file name the module's own file is used.
 */
public class SPUtils {
    public static final String FILE_NAME = "yoyo_ad_data";

    private static SharedPreferences sp(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        put(context, key, object, FILE_NAME);
    }

    /** a null value removes the key */
    public static void put(Context context, String key, Object object, String file) {
        SharedPreferences.Editor editor = sp(context, file).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject, FILE_NAME);
    }

    public static Object get(Context context, String key, Object defaultObject, String file) {
        SharedPreferences sp = sp(context, file);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, null);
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
