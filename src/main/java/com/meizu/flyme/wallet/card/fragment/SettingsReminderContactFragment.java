package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

/**
 * 权限说明: what the 通讯录 permission is used for (nav destination settingsReminderContactFragment).
 */
public class SettingsReminderContactFragment extends SettingsReminderFragment {

    @Override
    protected void initView(View view) {
        init(FRAGMENT_TYPE_CONTACT);
    }
}
