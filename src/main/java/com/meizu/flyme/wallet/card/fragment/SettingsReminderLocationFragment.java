package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

/**
 * 权限说明: what the 位置信息 permission is used for (nav destination settingsReminderLocationFragment).
 */
public class SettingsReminderLocationFragment extends SettingsReminderFragment {

    @Override
    protected void initView(View view) {
        init(FRAGMENT_TYPE_LOCATION);
    }
}
