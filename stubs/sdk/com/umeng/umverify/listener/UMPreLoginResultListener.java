/* Stand-in for com.umeng.umverify (not served by any registry): listener of the number prefetch that speeds up the login page. */
package com.umeng.umverify.listener;

public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
