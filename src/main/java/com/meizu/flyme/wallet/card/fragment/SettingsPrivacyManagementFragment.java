/*
 * Builds a privacy page with five permission rows. Each row has a tip whose details keyword is
 * drawn in the main colour and navigates to that permission's explanation page. initView wires the
 * rows and tips once. onResume rechecks every permission each time the page returns, so each row
 * shows either the opened text or the go-to-settings text. Tapping any row runs the shared
 * onClick, which opens the app's page in the system settings.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.meizu.flyme.wallet.card.util.ClickDelayUtils;
import com.meizu.flyme.wallet.card.util.SpannableStringUtils;
import com.meizu.flyme.wallet.card.widget.SettingItemView;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.PermissionUtils;
import com.obrinex.fraud.R;

/**
 * 隐私管理: one row per permission the app uses (location, camera, storage, contacts,
 * notifications) showing whether it is granted; a row opens the system settings of the app to
 * change it, and the tip under it leads to the page explaining what the permission is used for.
 */
public class SettingsPrivacyManagementFragment extends BaseFragment implements View.OnClickListener {
    /**
     * A row may be null; initItem and setStatus skip a null row rather than fail.
     */
    SettingItemView mItemLocation;
    SettingItemView mItemCanera;
    SettingItemView mItemStotage;
    SettingItemView mItemContact;
    SettingItemView mItemNotification;
    TextView mTvLocation;
    TextView mTvCanera;
    TextView mTvStotage;
    TextView mTvContact;
    TextView mTvNotification;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_settings_privacy_management;
    }

    @Override
    protected void initView(View view) {
        initItem(mItemLocation, mTvLocation, R.string.settings_privacy_location_tips,
                R.id.action_privacy_location_reminder);
        initItem(mItemCanera, mTvCanera, R.string.settings_privacy_camera_tips,
                R.id.action_privacy_camera_reminder);
        initItem(mItemStotage, mTvStotage, R.string.settings_privacy_storage_tips,
                R.id.action_privacy_storage_reminder);
        initItem(mItemContact, mTvContact, R.string.settings_privacy_contact_tips,
                R.id.action_privacy_contact_reminder);
        initItem(mItemNotification, mTvNotification, R.string.settings_privacy_notification_tips,
                R.id.action_privacy_notification_reminder);
    }

    /**
     * Ties one row to the shared click handler and makes the details keyword in the tip clickable.
     * The lambda captures actionId, the navigation action to that permission's explanation page.
     */
    private void initItem(SettingItemView item, TextView tips, int tipsId, int actionId) {
        if (item != null) {
            item.setOnClickListener(this);
        }
        SpannableStringUtils.setTextWithColorAndClick(tips, getString(tipsId),
                getString(R.string.settings_privacy_details_key), getResources().getColor(R.color.mainColor),
                v -> {
                    // Taps that ClickDelayUtils reports as too quick are ignored before
                    // navigating.
                    if (ClickDelayUtils.notFastClick()) {
                        Navigation.findNavController(v).navigate(actionId);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // the permissions may have been changed in the system settings meanwhile
        PermissionUtils permissions = PermissionUtils.getInstance();
        // Location counts as granted when either the fine or the coarse permission is held.
        setStatus(mItemLocation, permissions.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                || permissions.checkPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION));
        setStatus(mItemCanera, permissions.checkPermission(mContext, Manifest.permission.CAMERA));
        setStatus(mItemStotage, permissions.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        setStatus(mItemContact, permissions.checkPermission(mContext, Manifest.permission.READ_CONTACTS));
        // No runtime permission is checked for notifications. The app-level enabled switch from
        // NotificationManagerCompat decides the row text instead.
        setStatus(mItemNotification, NotificationManagerCompat.from(mContext).areNotificationsEnabled());
    }

    private void setStatus(SettingItemView item, boolean granted) {
        if (item != null) {
            item.setRightText(getString(granted ? R.string.settings_privacy_opened : R.string.settings_privacy_go_setting));
        }
    }

    @Override
    public void onClick(View v) {
        if (!ClickDelayUtils.notFastClick()) {
            return;
        }
        // every permission row leads to the app's page in the system settings
        try {
            // The package URI scopes the details screen to this app. If the activity fails to
            // start, the exception is caught and logged, so the tap does nothing rather than
            // crash.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null));
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "open app settings Exception : " + e);
        }
    }

    /**
     * Left empty because the status refresh happens in onResume.
     */
    @Override
    protected void onFragmentResume(boolean isFirstResume) {
    }
}
