package com.meizu.flyme.wallet.ui.activity.login;

import android.content.Context;
import android.content.Intent;

import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.UUBaseContainerActivity;
import com.meizu.flyme.wallet.ui.fragment.SMSFindPswFragment;
import com.meizu.flyme.wallet.ui.fragment.SelectFindPswFragment;

/**
 * Hosts the password reset: SMSFindPswFragment first, the list of other reset ways on demand.
 */
public class SMSFindPswActivity extends UUBaseContainerActivity {
    private static final String TAG = "SMSFindPswActivity";
    private static final String EXTRA_KEY_SET_PSW = "extra_key_set_psw";
    private static final String EXTRA_KEY_TITLE = "extra_key_title";

    /**
     * @param isSetPsw the account has no password yet and sets one
     * @param title    page title; empty keeps the default one
     */
    public static void newInstance(Context context, boolean isSetPsw, String title) {
        try {
            Intent intent = new Intent(context, SMSFindPswActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_KEY_SET_PSW, isSetPsw);
            intent.putExtra(EXTRA_KEY_TITLE, title);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "newInstance Exception : " + e);
        }
    }

    @Override
    protected void loadData(boolean isFirst) {
        if (!isFirst) {
            return;
        }
        Intent intent = getIntent();
        boolean isSetPsw = intent != null && intent.getBooleanExtra(EXTRA_KEY_SET_PSW, false);
        String title = intent != null ? intent.getStringExtra(EXTRA_KEY_TITLE) : null;
        replaceFragment(SMSFindPswFragment.newInstance(isSetPsw, title));
    }

    /** the list of reset ways over the SMS form; back returns to the form */
    public void showSelectType() {
        replaceFragment(SelectFindPswFragment.newInstance());
    }
}
