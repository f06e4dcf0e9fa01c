package com.meizu.flyme.wallet.activity;

import android.app.Activity;
import android.os.Bundle;

import com.meizu.flyme.wallet.util.OpenUtils;

/**
 * The wallet's financial tab: hands over to the main screen's tab of that name and closes.
 */
public class WalletTabActivity extends Activity {
    private static final String FINANCIAL_TAB_LINK = "wallet://com.haosheng.wallet/tab?tabName=Financial";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenUtils.open(this, FINANCIAL_TAB_LINK);
        finish();
    }
}
