/*
 * Checks the given permissions first and answers at once when all are granted or the device is
 * below Android M; otherwise it hands the list, the listener and the dialog choice to a new
 * RequestFragment. That fragment asks in onCreate, collects refusals in
 * onRequestPermissionsResult, removes itself, and only then calls the listener, offering the
 * settings page when the dialog choice is on. The dialog choice is a field of the shared singleton
 * and is copied into each fragment when it is made, so a later setNeedDialog does not change
 * requests already under way.
 */
package com.meizu.flyme.wallet.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meizu.flyme.wallet.logger.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and asks for runtime permissions. A request is made by a view-less fragment added to the
 * given activity (or, for any other context, to the activity in front), so callers need not
 * forward onRequestPermissionsResult. The answer comes to a ReadPermissionListener.
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";
    private static final String FRAGMENT_TAG = "permission_request_fragment";
    /**
     * Created eagerly; its mNeedDialog is shared by every caller.
     */
    private static final PermissionUtils sInstance = new PermissionUtils();

    /** after a refusal, offer the app's settings page in a dialog */
    private boolean mNeedDialog = true;

    public static PermissionUtils getInstance() {
        return sInstance;
    }

    public void setNeedDialog(boolean needDialog) {
        mNeedDialog = needDialog;
    }

    public boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** all of the permissions are granted */
    public boolean checkPermission(Context context, String[] permissions) {
        // Stops at the first missing permission; an empty array gives true.
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * onSuccess(permissions) when all are granted, at once or after asking; onFailed with the
     * refused ones otherwise.
     */
    public void checkPermissions(Context context, String[] permissions, ReadPermissionListener listener) {
        // Below Android M permissions are granted at install, so success is reported without
        // asking, and the listener receives the same array it passed in.
        if (checkPermission(context, permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (listener != null) {
                listener.onSuccess(permissions);
            }
            return;
        }
        // A context that is not an activity falls back to the activity in front; it must be a
        // FragmentActivity because the request runs in a support fragment.
        Activity activity = context instanceof Activity ? (Activity) context : AppManager.getInstance().getCurrentActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Log.e(TAG, "no activity to ask for permissions from");
            if (listener != null) {
                listener.onFailed("no activity");
            }
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.mPermissions = permissions;
        fragment.mListener = listener;
        fragment.mNeedDialog = mNeedDialog;
        // commitAllowingStateLoss lets the request go ahead even after the activity has saved its
        // state; each call adds its own view-less instance.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** the camera and storage permissions taking a photo needs */
    public void checkTakePhotoPermission(Context context, ReadPermissionListener listener) {
        checkPermissions(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, listener);
    }

    public interface ReadPermissionListener {
        void onSuccess(Object data);

        void onFailed(String message);
    }

    /**
     * Asks once when attached, reports, then removes itself.
     */
    public static class RequestFragment extends Fragment {
        /**
         * A request code of its own, so results for other requests that reach this fragment are
         * ignored.
         */
        private static final int REQUEST_CODE = 0x5e;
        String[] mPermissions;
        ReadPermissionListener mListener;
        boolean mNeedDialog;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mPermissions == null) {
                // recreated by the system without its request: nothing to ask
                remove();
                return;
            }
            // Asking from the fragment brings the result back to this fragment's
            // onRequestPermissionsResult.
            requestPermissions(mPermissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> refused = new ArrayList<>();
            if (permissions.length == 0 && mPermissions != null) {
                // the request was cancelled: nothing was granted
                refused.addAll(Arrays.asList(mPermissions));
            }
            for (int i = 0; i < permissions.length; i++) {
                // A missing grant result counts as refused. Example: asking for CAMERA and storage
                // with results granted, denied refuses only storage.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            // Taken before removal, since a detached fragment has no activity for the dialog.
            Activity activity = getActivity();
            remove();
            if (mListener == null) {
                return;
            }
            if (refused.isEmpty()) {
                // Success passes the permissions array the system reported.
                mListener.onSuccess(permissions);
            } else {
                if (mNeedDialog && activity != null && !activity.isFinishing()) {
                    showSettingsDialog(activity);
                }
                // Refused names are joined with commas, in request order.
                mListener.onFailed(TextUtils.join(",", refused));
            }
        }

        private void remove() {
            // A null fragment manager means the fragment is not attached, so there is nothing to
            // remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        private static void showSettingsDialog(Activity activity) {
            new AlertDialog.Builder(activity)
                    .setMessage("部分功能需要的权限未开启，可在设置中开启")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去设置", (dialog, which) -> {
                        // If the settings page cannot be opened, the failure is only logged.
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Log.e(TAG, "open settings", e);
                        }
                    })
                    .show();
        }
    }
}
