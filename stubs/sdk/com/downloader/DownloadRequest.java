/* Stand-in for com.downloader (PRDownloader, not served by any registry): one download over HttpURLConnection. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import com.meizu.flyme.wallet.util.RetrofitFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads on a background thread into a temporary file, renamed to the file name when complete.
 * Every listener is called on the main thread: start, progress as bytes arrive, then complete or
 * error. Like the app's own requests, the URL goes to the {@code wallet.server} machine when that
 * is set (RetrofitFactory.url).
 */
public class DownloadRequest {
    private static final int BUFFER_SIZE = 8192;
    private static final int TIMEOUT_MILLIS = 20000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String mUrl;
    private final String mDirPath;
    private final String mFileName;
    private OnStartOrResumeListener mOnStartOrResumeListener;
    private OnPauseListener mOnPauseListener;
    private OnCancelListener mOnCancelListener;
    private OnProgressListener mOnProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        mUrl = url;
        mDirPath = dirPath;
        mFileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        mOnStartOrResumeListener = listener;
        return this;
    }

    /** kept for the API; this downloader has no pause */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        mOnPauseListener = listener;
        return this;
    }

    /** kept for the API; this downloader has no cancel */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
        return this;
    }

    /** starts the download; the id names it */
    public int start(OnDownloadListener listener) {
        // Ids here come from a running counter, unlike PRDownloader, where the id is derived from
        // the URL, folder and file name, so the same download gets the same id.
        int id = NEXT_ID.getAndIncrement();
        EXECUTOR.execute(() -> run(listener));
        return id;
    }

    private void run(OnDownloadListener listener) {
        HttpURLConnection connection = null;
        File dir = new File(mDirPath);
        File target = new File(dir, mFileName);
        File temp = new File(dir, mFileName + ".temp");
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            connection = (HttpURLConnection) new URL(RetrofitFactory.url(mUrl)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                post(() -> listener.onError(new Error(code, "HTTP " + code)));
                return;
            }
            long total = connection.getContentLengthLong();
            post(() -> {
                if (mOnStartOrResumeListener != null) {
                    mOnStartOrResumeListener.onStartOrResume();
                }
            });
            long current = 0;
            // The temp file is always rewritten from its start, unlike PRDownloader, which resumes
            // a partial temp file with a range request.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    Progress progress = new Progress(current, total);
                    post(() -> {
                        if (mOnProgressListener != null) {
                            mOnProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
            post(listener::onDownloadComplete);
        } catch (IOException e) {
            temp.delete();
            post(() -> listener.onError(new Error(0, String.valueOf(e.getMessage()))));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
