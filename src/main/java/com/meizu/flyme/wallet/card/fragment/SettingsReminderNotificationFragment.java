package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

/**
 * 权限说明: what the 通知 permission is used for (nav destination settingsReminderNotificationFragment).
 */
public class SettingsReminderNotificationFragment extends SettingsReminderFragment {

    @Override
    protected void initView(View view) {
        init(FRAGMENT_TYPE_NOTIFICATION);
    }
}
