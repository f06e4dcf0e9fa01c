/* Stand-in for com.downloader (PRDownloader, not served by any registry): a download event. */
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
