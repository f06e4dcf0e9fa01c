/* Stand-in for com.samoyed.sdk (not served by any registry): the SDK asks the app to sign its user in (union login). */
package com.samoyed.sdk;

import android.content.Context;

public interface UnionLoginCallback {
    void unionLogin(Context context);
}
