/*
 * Shows the phone-binding form: the static start helper launches the screen, and on its first load
 * it puts a BindPhoneFragment into the container.
 */
package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.BindPhoneFragment;

/**
 * Hosts binding a phone number to the signed-in account (BindPhoneFragment).
 */
public class BindPhoneActivity extends UUBaseContainerActivity {
    private static final String TAG = "BindPhoneActivity";

    public static void start(Context context) {
        try {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            // NEW_TASK lets start be called from a non-activity context, such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed launch is only logged, so callers get no signal that the screen did not
            // open.
            Log.e(TAG, "start Exception : " + e);
        }
    }

    @Override
    protected void loadData(boolean isFirst) {
        // Only the first load adds the fragment; later loadData calls leave the current fragment
        // in place.
        if (isFirst) {
            replaceFragment(BindPhoneFragment.newInstance());
        }
    }
}
