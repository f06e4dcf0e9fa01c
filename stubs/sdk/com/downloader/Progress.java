/* Stand-in for com.downloader (PRDownloader, not served by any registry): bytes done of a download. */
package com.downloader;

public class Progress {
    public long currentBytes;
    /** -1 when the server gives no length */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
