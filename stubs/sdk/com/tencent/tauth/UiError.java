/* Stand-in for com.tencent.tauth (not served by any registry): a failed share request. */
package com.tencent.tauth;

/**
 * Error code, message and detail of a failed request.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "code:" + errorCode + ", msg:" + errorMessage + ", detail:" + errorDetail;
    }
}
