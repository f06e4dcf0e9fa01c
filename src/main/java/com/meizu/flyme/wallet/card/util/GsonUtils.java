package com.meizu.flyme.wallet.card.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.meizu.flyme.wallet.logger.Log;

import java.lang.reflect.Type;

/**
 * JSON conversion of the app's beans (cached server replies, bundled asset configs).
 */
public class GsonUtils {
    private static final String TAG = "GsonUtils";
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The bean held by the JSON text, or null when the text is empty or not valid for the class.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log.e(TAG, "fromJson " + cls.getSimpleName() + " failed: " + e);
            return null;
        }
    }

    /**
     * As {@link #fromJson(String, Class)}, for generic types (e.g. a TypeToken's type).
     */
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e(TAG, "fromJson " + type + " failed: " + e);
            return null;
        }
    }
}
