/* Stand-in for com.tencent.tauth (not served by any registry): the QQ share SDK's result listener. */
package com.tencent.tauth;

/**
 * Result of one share request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
