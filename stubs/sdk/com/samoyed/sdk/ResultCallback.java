/* Stand-in for com.samoyed.sdk (not served by any registry): the credit SDK's answer callback. */
package com.samoyed.sdk;

public interface ResultCallback<T> {
    void callback(SmyMsg<T> resultMsg);
}
