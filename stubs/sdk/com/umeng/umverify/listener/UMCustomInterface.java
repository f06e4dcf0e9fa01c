/* Stand-in for com.umeng.umverify (not served by any registry): click callback of a view the app adds to the login page. */
package com.umeng.umverify.listener;

import android.content.Context;

public interface UMCustomInterface {
    void onClick(Context context);
}
