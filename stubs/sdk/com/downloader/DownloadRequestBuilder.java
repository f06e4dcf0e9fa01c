/* Stand-in for com.downloader (PRDownloader, not served by any registry): builds a download. */
package com.downloader;

public class DownloadRequestBuilder {
    private final String mUrl;
    private final String mDirPath;
    private final String mFileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        mUrl = url;
        mDirPath = dirPath;
        mFileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(mUrl, mDirPath, mFileName);
    }
}
