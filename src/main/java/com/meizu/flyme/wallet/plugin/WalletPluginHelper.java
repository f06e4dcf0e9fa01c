package com.meizu.flyme.wallet.plugin;

import android.content.Context;

import com.meizu.flyme.wallet.util.OpenUtils;

/**
 * Entries into the wallet's loan pages.
 */
public class WalletPluginHelper {
    /** the main screen's loans tab */
    private static final String LOAN_LIST_LINK = "wallet://com.haosheng.wallet/tab?tabName=Loans";

    public static void startLoanListActivity(Context context) {
        OpenUtils.open(context, LOAN_LIST_LINK);
    }
}
