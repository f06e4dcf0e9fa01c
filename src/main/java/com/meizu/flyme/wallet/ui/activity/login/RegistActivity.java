/*
 * Puts a fresh RegistFragment into its container on the first load only and does nothing on later
 * loads.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.RegistFragment;

/**
 * Hosts the phone registration (RegistFragment).
 */
public class RegistActivity extends UUBaseContainerActivity {

    @Override
    protected void loadData(boolean isFirst) {
        if (isFirst) {
            replaceFragment(RegistFragment.newInstance());
        }
    }
}
