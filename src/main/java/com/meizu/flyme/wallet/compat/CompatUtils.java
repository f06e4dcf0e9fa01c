package com.meizu.flyme.wallet.compat;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.meizu.flyme.wallet.assist.AccountAssist;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * Differences between the phone maker's own system and other Android phones.
 */
public class CompatUtils {
    private static final String TAG = "CompatUtils";

    /** the phone runs the maker's system: its account system is present */
    public static boolean isFlymeOs() {
        return AccountAssist.hasAccountSystem(InitApp.getAppContext());
    }

    /**
     * Opens the system page of the phone's account.
     *
     * @param from the page that opens it
     */
    public static void startUserInfoActivity(Context context, String from) {
        try {
            Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
            intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[]{AccountAssist.ACCOUNT_TYPE});
            intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "startUserInfoActivity " + e);
        }
    }
}
