package com.meizu.flyme.wallet.hybrid;

import android.content.Intent;
import android.text.TextUtils;

import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;

/**
 * Intents for the wallet's web (H5) pages, shown in the in-app browser.
 */
public class WalletHybridHelper {

    /**
     * @param url     the page
     * @param params  query parameters added to the url ("a=1&amp;b=2"), may be empty
     * @param title   the page's name (the browser shows the page's own title)
     * @param pageTag the page's name for statistics
     */
    public static Intent generateHybridIntent(String url, String params, String title, String pageTag) {
        String target = url;
        if (!TextUtils.isEmpty(params)) {
            target = url + (url.contains("?") ? "&" : "?") + params;
        }
        return WebViewActivity.getIntent(InitApp.getAppContext(), target);
    }
}
