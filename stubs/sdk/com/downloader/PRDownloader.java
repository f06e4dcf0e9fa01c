/* Stand-in for com.downloader (PRDownloader, not served by any registry): downloads files over HTTP. */
package com.downloader;

/**
 * Downloads a URL into dirPath/fileName: download(...).build(), set the listeners, start(...).
 */
public class PRDownloader {
    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
