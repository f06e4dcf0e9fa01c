/* Stand-in for com.samoyed.sdk (not served by any registry): the SDK asks the app to let the user enter the trade password. */
package com.samoyed.sdk;

import android.app.Activity;

public interface InputTradePwdCallback {
    void inputTradePwd(Activity activity);
}
