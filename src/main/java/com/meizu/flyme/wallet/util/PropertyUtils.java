/*
 * Reads Android system properties by reflection on the hidden SystemProperties class and derives
 * two logging switches from them: a debug-mode flag, and whether debug logging is on.
 */
package com.meizu.flyme.wallet.util;

import java.lang.reflect.Method;

/**
 * Reads system properties (android.os.SystemProperties is hidden, so through reflection).
 */
public class PropertyUtils {
    private static final String LOG_TAG = "Wallet";

    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // The static get is invoked with a null target and receives the caller's default.
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method, returns the default
            // instead of throwing.
            return defaultValue;
        }
    }

    public static boolean isUUDebugMode() {
        // Only the exact value "1" turns the mode on.
        return "1".equals(getProperty("debug.uu.mode", "0"));
    }

    public static boolean isLogEnabled() {
        // Either the property or a DEBUG loggable level for the "Wallet" tag enables logging.
        return isUUDebugMode() || android.util.Log.isLoggable(LOG_TAG, android.util.Log.DEBUG);
    }
}
