package com.meizu.flyme.wallet.interfaces;

/**
 * Results of one share: the share target app opened or not, then the share itself succeeded, was
 * cancelled or failed. statusCode is the share type of the call, errorMessage a readable text.
 */
public interface ShareInterface {

    void shareSuccess(int statusCode, String errorMessage);

    void shareCancel(int statusCode, String errorMessage);

    void shareError(int statusCode, String errorMessage);

    void openSuccess(int statusCode, String errorMessage);

    void openError(int statusCode, String errorMessage);
}
