/*
 * Embeds web pages with JavaScript and DOM storage on, and relays page start, progress, title,
 * console, scroll, error and finish events to an optional WebViewListener; every relay checks for
 * a missing listener. Link handling is switchable: by default http and https load in place and
 * other schemes go to the system through openBySystem, which prefers the listener's weakly held
 * Context. Two per-page flags are shared by the client callbacks: mError, reset at page start and
 * set on errors, decides the success passed to onFinish, and mClearHistoryOnFinish, set by
 * loadUrlFirst, clears history once the next page finishes.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meizu.flyme.wallet.logger.Log;

import java.lang.ref.WeakReference;

/**
 * WebView that reports page events to a WebViewListener. The listener holds its Context weakly,
 * so a page left loading can't keep the screen that opened it alive.
 */
public class WeakWebView extends WebView {
    private static final String TAG = "WeakWebView";

    private WebViewListener mWebViewListener;
    private boolean mOverrideUrlLoading = true;
    /**
     * One-shot: set by loadUrlFirst and cleared in onPageFinished before clearHistory runs, so
     * only the first finished load clears history.
     */
    private boolean mClearHistoryOnFinish;
    /**
     * True once onReceivedError has fired since the last onPageStarted; onFinish receives its
     * negation.
     */
    private boolean mError;

    public WeakWebView(Context context) {
        super(context);
        init();
    }

    public WeakWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With takeover off or a null url, the default decision of WebViewClient applies.
                if (!mOverrideUrlLoading || url == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // The new page loads in this same view, so it joins this view's back history.
                    view.loadUrl(url);
                } else {
                    openBySystem(url);
                }
                // True tells the WebView the link is handled here, including when no app accepts a
                // non-web scheme.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Cleared per page so an error on an earlier page does not mark this one as
                // failed.
                mError = false;
                if (mWebViewListener != null) {
                    mWebViewListener.onStart();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mClearHistoryOnFinish) {
                    mClearHistoryOnFinish = false;
                    clearHistory();
                }
                if (mWebViewListener != null) {
                    mWebViewListener.onFinish(!mError);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "onReceivedError " + errorCode + " " + description);
                mError = true;
                if (mWebViewListener != null) {
                    mWebViewListener.onError(errorCode, failingUrl);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (mWebViewListener != null) {
                    mWebViewListener.onProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (mWebViewListener != null) {
                    mWebViewListener.onConsoleMessage(consoleMessage);
                }
                // The listener sees the message first; the return value is the default one of
                // WebChromeClient.
                return super.onConsoleMessage(consoleMessage);
            }
        });
    }

    /**
     * true (the default): links are taken over, web pages load here and other schemes go to the
     * app that handles them. false: the WebView's own handling.
     */
    public void setOverrideUrlLoading(boolean overrideUrlLoading) {
        mOverrideUrlLoading = overrideUrlLoading;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        mWebViewListener = webViewListener;
    }

    /**
     * Loads the first page of this view: history is cleared once it has loaded, so Back never
     * returns to what was shown before.
     */
    public void loadUrlFirst(String url) {
        mClearHistoryOnFinish = true;
        loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mWebViewListener != null) {
            mWebViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    private void openBySystem(String url) {
        // The listener's Context is used while it is still alive; otherwise, or with no listener,
        // the view's own Context.
        Context context = mWebViewListener != null ? mWebViewListener.getContext() : null;
        if (context == null) {
            context = getContext();
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed when the chosen Context is not an Activity; starting an activity from such a
            // Context without this flag is rejected by the platform.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "no app for " + url);
        }
    }

    /**
     * Page events of a WeakWebView.
     */
    public abstract static class WebViewListener {
        /**
         * Weak so a listener kept by the WebView does not keep the Context, often the screen, from
         * being collected; getContext then returns null.
         */
        private final WeakReference<Context> mContext;

        public WebViewListener(Context context) {
            mContext = new WeakReference<>(context);
        }

        /**
         * The context given at creation, or null once it is gone.
         */
        public Context getContext() {
            return mContext.get();
        }

        public abstract void onStart();

        protected abstract void onConsoleMessage(ConsoleMessage consoleMessage);

        public abstract void onScrollChanged(int l, int t, int oldl, int oldt);

        public abstract void onProgress(int progress);

        public abstract void onFinish(boolean success);

        /**
         * @param url the page that failed to load
         */
        public abstract void onError(int errorCode, String url);

        public abstract void onReceivedTitle(String title);
    }
}
