package com.meizu.flyme.wallet.utils;

import android.content.Context;

import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * System helpers shared by the wallet modules.
 */
public class CommonSysUtils {

    /** the app's string resource of this name, "" when there is none */
    public static String getStringResByName(String name) {
        Context context = InitApp.getAppContext();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : "";
    }
}
