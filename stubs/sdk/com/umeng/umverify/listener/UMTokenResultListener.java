/* Stand-in for com.umeng.umverify (not served by any registry): the one-key login SDK's token listener; both answers carry the reply as JSON (code, msg, token). */
package com.umeng.umverify.listener;

public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
