/*
 * Holds two fixed permission lists, one with GET_ACCOUNTS and one without, and checks either
 * against what the context has been granted. Every check goes through getUngranted, which walks a
 * list in its declared order, so an empty result means every permission in that list is granted.
 */
package com.meizu.flyme.wallet.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the wallet features need, and which of them are still missing.
 */
public class PermissionAuthorizeUtil {

    private static final String[] RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String[] RUNTIME_PERMISSIONS = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS,
    };

    public static String[] getRuntimePermissions() {
        // Returns a copy, so callers cannot change the array the checks read.
        return RUNTIME_PERMISSIONS.clone();
    }

    /** the runtime permissions less the accounts one */
    public static String[] getRuntimePermissionsWithoutAccounts() {
        return RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS.clone();
    }

    /** all runtime permissions are granted */
    public static boolean checkRuntimePermissions(Context context) {
        return getUngranted(context, RUNTIME_PERMISSIONS).isEmpty();
    }

    /**
     * True when phone state and storage are granted, whatever the state of the accounts
     * permission.
     */
    public static boolean checkRuntimePermissionsWithoutAccounts(Context context) {
        return getUngranted(context, RUNTIME_PERMISSIONS_WITHOUT_ACCOUNTS).isEmpty();
    }

    /** the runtime permissions not granted yet */
    public static List<String> getUngrantedRuntimePermission(Context context) {
        return getUngranted(context, RUNTIME_PERMISSIONS);
    }

    /**
     * Keeps list order; with nothing granted it returns the whole list, for example three entries
     * for RUNTIME_PERMISSIONS.
     */
    private static List<String> getUngranted(Context context, String[] permissions) {
        List<String> ungranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        return ungranted;
    }
}
