package com.meizu.flyme.wallet.utils;

import android.content.Context;

/**
 * The runtime permissions the wallet modules need without the accounts one; the lists are those of
 * {@link com.meizu.flyme.wallet.util.PermissionAuthorizeUtil}.
 */
public class PermissionAuthorizeUtil {

    public static String[] getRuntimePermissionsWithoutAccounts() {
        return com.meizu.flyme.wallet.util.PermissionAuthorizeUtil.getRuntimePermissionsWithoutAccounts();
    }

    public static boolean checkRuntimePermissionsWithoutAccounts(Context context) {
        return com.meizu.flyme.wallet.util.PermissionAuthorizeUtil.checkRuntimePermissionsWithoutAccounts(context);
    }
}
