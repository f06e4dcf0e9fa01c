/* Stand-in for com.downloader (PRDownloader, not served by any registry): why a download failed. */
package com.downloader;

public class Error {
    private final int mResponseCode;
    private final String mMessage;

    /** responseCode: the HTTP status, 0 when the connection failed */
    public Error(int responseCode, String message) {
        mResponseCode = responseCode;
        mMessage = message;
    }

    @Override
    public String toString() {
        return "Error{responseCode=" + mResponseCode + ", message='" + mMessage + "'}";
    }
}
