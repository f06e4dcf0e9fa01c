package com.vallaria.yoyoplat.util;

import com.google.gson.Gson;

/**
 * JSON of the yoyoplat SDK.
 */
public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
