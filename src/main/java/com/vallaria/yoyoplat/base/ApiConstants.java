package com.vallaria.yoyoplat.base;

import com.vallaria.yoyoplat.sdk.YYSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters every request to the yoyoplat ad server carries.
 */
public class ApiConstants {
    /** appId (from YYSdk.init), sdkVersion and the request time ts (ms) */
    public static Map<String, String> getUrlMap() {
        Map<String, String> map = new LinkedHashMap<>();
        String appId = YYSdk.getInstance().getAppId();
        map.put("appId", appId == null ? "" : appId);
        map.put("sdkVersion", YYSdk.SDK_VERSION);
        map.put("ts", String.valueOf(System.currentTimeMillis()));
        return map;
    }
}
