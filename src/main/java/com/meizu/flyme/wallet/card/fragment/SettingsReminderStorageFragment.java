package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

/**
 * 权限说明: what the 存储 permission is used for (nav destination settingsReminderStorageFragment).
 */
public class SettingsReminderStorageFragment extends SettingsReminderFragment {

    @Override
    protected void initView(View view) {
        init(FRAGMENT_TYPE_STORAGE);
    }
}
