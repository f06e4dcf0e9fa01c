/*
 * Wraps the app's SharedPreferences files. put and get pick the typed setter or getter from the
 * runtime class of the value or default. The named accessors below read and write fixed keys in
 * three files: FILE_NAME for general data, FILE_USER for login and account data, and FILE_SWITCH
 * for switches and splash timeouts. The later accessors fetch the Context from InitApp instead of
 * taking one.
 */
package com.meizu.flyme.wallet.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * SharedPreferences of the app: a value's type decides how it is kept; named settings below.
 */
public class SPUtils {
    /**
     * Default file for put and get calls that don't name one, such as the device token, anti-fraud
     * config, feed tabs and scan time.
     */
    public static final String FILE_NAME = "wallet_data";
    /**
     * Holds login state (user id, token, is_exit) and account profile values.
     */
    private static final String FILE_USER = "user";
    /**
     * Holds switches and the splash timeouts.
     */
    private static final String FILE_SWITCH = "switch";

    private static SharedPreferences sp(Context context, String file) {
        // Uses the application context so a passed Activity isn't retained by the preferences.
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        put(context, key, object, FILE_NAME);
    }

    /**
     * A type not listed here is stored as its toString(); for example a Double of 1.5 is kept as
     * the String "1.5".
     */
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
            // A null value removes the key, so a later get returns the caller's default.
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        // apply() writes to disk asynchronously, but the new value is visible to reads at once.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject, FILE_NAME);
    }

    /**
     * The default's type must match the stored type, or SharedPreferences throws
     * ClassCastException; for example, an Integer stored under a key and read with a Long default
     * fails.
     */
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
        // A null or unlisted default reads the key as a String, falling back to null.
        return sp.getString(key, null);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return sp(context, file).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        sp(context, file).edit().putBoolean(key, value).apply();
    }

    private static String getString(Context context, String key) {
        // Falls back to "", so the user getters return "" rather than null when unset.
        return (String) get(context, key, "", FILE_USER);
    }

    /** the user agreed to the privacy terms: network use is allowed */
    public static boolean canUseNetwork(Context context) {
        // Stays false until setCanUseNetwork(true) is called.
        return getBoolean(context, FILE_SWITCH, "can_use_network", false);
    }

    public static void setCanUseNetwork(Context context, boolean can) {
        putBoolean(context, FILE_SWITCH, "can_use_network", can);
    }

    public static boolean isLogin(Context context) {
        // Counts as logged in only when both the token and the user id are non-empty.
        return !android.text.TextUtils.isEmpty(getToken(context)) && !android.text.TextUtils.isEmpty(getUserId(context));
    }

    /** the user logged out of an account once */
    public static boolean isExit(Context context) {
        // Defaults to false; only setUserId writes this key, and only ever as true.
        return (Boolean) get(context, "is_exit", false, FILE_USER);
    }

    public static String getUserId(Context context) {
        return getString(context, "user_id");
    }

    public static void setUserId(Context context, String userId) {
        put(context, "user_id", userId, FILE_USER);
        // Clearing the user id (null or "") marks the account as exited; the null case also
        // removes user_id.
        if (android.text.TextUtils.isEmpty(userId)) {
            put(context, "is_exit", true, FILE_USER);
        }
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static void setToken(Context context, String token) {
        // A null token removes the key, so getToken then returns "".
        put(context, "token", token, FILE_USER);
    }

    public static String getPhone(Context context) {
        return getString(context, "phone");
    }

    public static void setPhone(Context context, String phone) {
        put(context, "phone", phone, FILE_USER);
    }

    public static String getAvatar(Context context) {
        return getString(context, "avatar");
    }

    public static void setAvatar(Context context, String avatar) {
        put(context, "avatar", avatar, FILE_USER);
    }

    public static String getNikeName(Context context) {
        return getString(context, "nike_name");
    }

    public static void setNikeName(Context context, String nikeName) {
        put(context, "nike_name", nikeName, FILE_USER);
    }

    public static void setThirdSystemUserId(Context context, String id) {
        put(context, "third_system_user_id", id, FILE_USER);
    }

    /**
     * Reads the same key that setThirdSystemUserId writes.
     */
    public static String getId(Context context) {
        return getString(context, "third_system_user_id");
    }

    public static void setDeviceToken(Context context, String deviceToken) {
        // Writes to FILE_NAME, not FILE_USER, and this class has no getter for it.
        put(context, "device_token", deviceToken);
    }

    public static String getAntifraudConfig(Context context) {
        return (String) get(context, "antifraud_config", "");
    }

    public static void setAntifraudConfig(Context context, String json) {
        put(context, "antifraud_config", json);
    }

    public static String getFeedTab(Context context, int position) {
        // One key per tab position; for example, position 2 reads "feed_tab_2".
        return (String) get(context, "feed_tab_" + position, "");
    }

    public static void setFeedTab(Context context, String json, int position) {
        put(context, "feed_tab_" + position, json);
    }

    /** splash: how long the first ad request may take, ms */
    public static int getInitTimeOut(Context context) {
        // Defaults to 3000 ms; the stored value must be an int for the Integer cast.
        return (Integer) get(context, "init_time_out", 3000, FILE_SWITCH);
    }

    /** splash: how long the whole splash may take, ms */
    public static int getTotaltimeout(Context context) {
        // Defaults to 5000 ms, read from the same switch file.
        return (Integer) get(context, "total_time_out", 5000, FILE_SWITCH);
    }

    public static long getSecurityScanFirstTime(Context context) {
        // 0 means never set; setSecurityScanFirstTime boxes its long to Long, so the cast holds.
        return (Long) get(context, "security_scan_first_time", 0L);
    }

    public static void setSecurityScanFirstTime(Context context, long time) {
        put(context, "security_scan_first_time", time);
    }

    public static boolean getTargetBlackApp(Context context) {
        return (Boolean) get(context, "target_black_app", false);
    }

    public static void setTargetBlackApp(Context context, boolean target) {
        put(context, "target_black_app", target);
    }

    public static boolean haveUpVersion(Context context) {
        return (Boolean) get(context, "have_up_version", false);
    }

    public static void setUpVersion(Context context, boolean have) {
        put(context, "have_up_version", have);
    }

    public static boolean isOpenSettingNotifySwitch() {
        // Defaults to true when never set.
        return getBoolean(InitApp.getAppContext(), FILE_SWITCH, "setting_notify", true);
    }

    public static void setOpenSettingNotifySwitch(boolean open) {
        putBoolean(InitApp.getAppContext(), FILE_SWITCH, "setting_notify", open);
    }

    /**
     * the system lets the app show notifications (the settings' own switch is
     * isOpenSettingNotifySwitch, shown only then)
     */
    public static boolean isOpenNotify() {
        // Asks the system on every call; nothing is stored.
        return android.support.v4.app.NotificationManagerCompat.from(InitApp.getAppContext()).areNotificationsEnabled();
    }

    public static long getLastUseWalletTime() {
        // 0 when never written; this class has no setter for the key.
        return (Long) get(InitApp.getAppContext(), "last_use_wallet_time", 0L);
    }

    /** the phone's system account last read, or null when none was kept */
    public static com.meizu.flyme.wallet.entry.AccountEntry getMzAccount() {
        Context context = InitApp.getAppContext();
        // An empty id means no account is kept, so the method returns null.
        String userId = getString(context, "mz_user_id");
        if (android.text.TextUtils.isEmpty(userId)) {
            return null;
        }
        // An unset phone comes back as "".
        com.meizu.flyme.wallet.entry.AccountEntry entry = new com.meizu.flyme.wallet.entry.AccountEntry(userId,
                getString(context, "mz_phone"));
        entry.nickName = getString(context, "mz_nick_name");
        entry.icon = getString(context, "mz_icon");
        return entry;
    }

    /** keeps the system account's user data (null clears it) */
    public static void setMzAccount(com.meizu.flyme.wallet.entry.AccountEntry entry) {
        Context context = InitApp.getAppContext();
        // A null entry or null field is stored as "" rather than removed, so getMzAccount returns
        // null once the user id is "".
        put(context, "mz_user_id", entry != null && entry.userId != null ? entry.userId : "", FILE_USER);
        put(context, "mz_phone", entry != null && entry.phone != null ? entry.phone : "", FILE_USER);
        put(context, "mz_nick_name", entry != null && entry.nickName != null ? entry.nickName : "", FILE_USER);
        put(context, "mz_icon", entry != null && entry.icon != null ? entry.icon : "", FILE_USER);
    }

    /** user id of the kept system account, "" when none */
    public static String getMzAccountId() {
        // Reads the same key that getMzAccount checks.
        return getString(InitApp.getAppContext(), "mz_user_id");
    }
}
