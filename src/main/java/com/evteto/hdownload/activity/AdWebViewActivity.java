/*
 * Shows a web page in a WebView with JavaScript and DOM storage turned on. The URL and a
 * full-screen flag arrive as intent extras set by newInstance. http and https links load inside
 * the view, while links with any other scheme go to ACTION_VIEW and are never loaded by the page.
 * A progress bar and the page title follow the chrome client's callbacks. Back steps through the
 * page history before the activity closes, and the WebView is destroyed with the activity.
 */
package com.evteto.hdownload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evteto.hdownload.R;

/**
 * The landing page of an ad, in a WebView. Links to other schemes (market://, app deeplinks) go
 * to the system. Back goes back in the page history, then closes.
 */
public class AdWebViewActivity extends Activity {
    /**
     * These extra keys are shared by newInstance, which writes them, and onCreate, which reads
     * them.
     */
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FULL_SCREEN = "full_screen";
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTitleTv;

    /**
     * Opens url; fullScreen hides the title bar.
     */
    public static void newInstance(Context context, String url, boolean fullScreen) {
        Intent intent = new Intent(context, AdWebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_FULL_SCREEN, fullScreen);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK; without it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ad_activity_web_view);
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.ad_web_progress);
        mTitleTv = findViewById(R.id.ad_web_title);
        View titleBar = findViewById(R.id.ad_web_title_bar);
        // The default is false, so the title bar shows when the extra is absent.
        titleBar.setVisibility(getIntent().getBooleanExtra(EXTRA_FULL_SCREEN, false) ? View.GONE : View.VISIBLE);
        // The title bar's back button reuses onBackPressed, so it also steps back through page
        // history before closing.
        findViewById(R.id.ad_web_back).setOnClickListener(v -> onBackPressed());

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // When no installed app handles the scheme, startActivity throws
                // ActivityNotFoundException; it is caught so the page stays as it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // no app takes this link: stay on the page
                }
                // Returns true whether or not an app took the link, so the WebView never tries to
                // load a non-http scheme itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is hidden once the page finishes; in between, its value tracks
                // onProgressChanged.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and is written straight into the bar.
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTitleTv.setText(title);
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a url extra, nothing is loaded and the page stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // canGoBack is false on the first page loaded, so back there closes the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView's resources before the activity itself is torn down.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
