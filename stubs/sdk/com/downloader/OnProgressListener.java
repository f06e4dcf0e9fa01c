/* Stand-in for com.downloader (PRDownloader, not served by any registry): download progress. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
