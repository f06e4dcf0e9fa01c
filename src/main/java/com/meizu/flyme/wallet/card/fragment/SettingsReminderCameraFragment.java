package com.meizu.flyme.wallet.card.fragment;

import android.view.View;

/**
 * 权限说明: what the 相机 permission is used for (nav destination settingsReminderCameraFragment).
 */
public class SettingsReminderCameraFragment extends SettingsReminderFragment {

    @Override
    protected void initView(View view) {
        init(FRAGMENT_TYPE_CAMERA);
    }
}
