/*
 * Shows a web page whose URL arrives in an Intent extra, inside a CustomWeakWebView with back and
 * close buttons and a title bar. initView finds the views and calls loadUrl. loadUrl reads the
 * extras, installs a listener that updates the title and loads the page, or finishes at once when
 * the URL is empty. The back button and the system back key first step back through web history
 * and show the close button. Leaving otherwise goes through goFinish, which opens an optional deep
 * link instead of the base behaviour.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.widget.CustomWeakWebView;
import com.meizu.flyme.wallet.card.widget.WeakWebView;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;

public class WebViewActivity extends BaseActivity {

    public final static String TAG = WebViewActivity.class.getSimpleName();
    /**
     * getIntent sets only the URL extra, so a caller that wants the deep link or the hidden title
     * must add those extras itself.
     */
    public static final String EXTRA_KEY_URL = "url";
    public static final String EXTRA_KEY_FINISH_DEEP_LINK = "finishDeepLink";
    public static final String EXTRA_KEY_HIDE_TITLE = "hide_title";

    CustomWeakWebView mCustomWeakWebView;
    ImageView mIvBack;
    ImageView mIvClose;
    TextView mTitle;
    private boolean mIsHideTitle = false; //隐藏标题
    /**
     * Read from the Intent in loadUrl; when it is set, goFinish opens it instead of the base
     * finish.
     */
    private String mFinishDeepLink = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        mCustomWeakWebView = (CustomWeakWebView) findViewById(R.id.custom_web_view);
        mIvBack = (ImageView) findViewById(com.smy.credit.R.id.iv_back);
        // When there is history, going back also shows the close button so the user can leave in
        // one tap. With no history, or no web view, the screen closes through goFinish when
        // SPUtils.canUseNetwork is true, and through a plain finish otherwise, which never opens
        // the deep link.
        mIvBack.setOnClickListener(view -> {
            if (mCustomWeakWebView != null) {
                if (mCustomWeakWebView.canGoBack()) {
                    mCustomWeakWebView.goBack();
                    if (mIvClose != null) {
                        mIvClose.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (SPUtils.canUseNetwork(InitApp.getAppContext())) {
                        goFinish();
                    } else {
                        finish();
                    }
                }
            } else {
                if (SPUtils.canUseNetwork(InitApp.getAppContext())) {
                    goFinish();
                } else {
                    finish();
                }
            }
        });
        mIvClose = (ImageView) findViewById(com.smy.credit.R.id.iv_close);
        mIvClose.setOnClickListener(view -> goFinish());
        mTitle = (TextView) findViewById(com.smy.credit.R.id.tv_title);
        // loadUrl uses the web view directly, so it must run after the views above are found.
        loadUrl();
    }

    @Override
    protected void loadData(boolean refreshData) {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initPresenter() {

    }

    private void loadUrl() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_KEY_URL);
            // Both extras are stored before the listener is installed, because onReceivedTitle and
            // goFinish read them later.
            mFinishDeepLink = intent.getStringExtra(EXTRA_KEY_FINISH_DEEP_LINK);
            mIsHideTitle = intent.getBooleanExtra(EXTRA_KEY_HIDE_TITLE, false);
            if (!TextUtils.isEmpty(url)) {
                mCustomWeakWebView.setWebViewListener(new WeakWebView.WebViewListener(this) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    protected void onConsoleMessage(ConsoleMessage consoleMessage) {

                    }

                    @Override
                    public void onFinish(boolean success) {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onError(int errorCode, String description) {

                    }

                    @Override
                    public void onReceivedTitle(String title) {
                        if (mTitle != null) {
                            // With the hide flag set, every received title is replaced by the same
                            // fixed string resource.
                            if (mIsHideTitle) {
                                mTitle.setText(R.string.uu_feed_detail_title);
                            } else {
                                // Titles that look like an address are skipped and the previous
                                // text stays. For example, "Data:abc" lowercases to "data:abc" and
                                // is ignored, while "News" is shown.
                                if (!TextUtils.isEmpty(title)
                                        && !title.toLowerCase().startsWith("http")
                                        && !title.toLowerCase().startsWith("data:")
                                        && !title.toLowerCase().startsWith("about:")) {
                                    mTitle.setText(title);
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    }
                });
                mCustomWeakWebView.loadUrl(url);
                return;
            }
        }
        // Reached when the Intent is null or the URL is null or empty; goFinish still opens a deep
        // link if one was read above.
        Log.e(TAG, "WebViewActivity url is null finish");
        goFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCustomWeakWebView != null) {
            // Runs after the activity's own teardown so the web view can release its resources.
            mCustomWeakWebView.onDestroy();
        }
    }

    public static void newInstance(Context context, String url) {
        // Any failure to start the activity is swallowed, so the caller gets no sign that nothing
        // opened.
        try {
            context.startActivity(getIntent(context, url));
        } catch (Exception ignored) {
        }
    }

    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application context, start
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_URL, url);
        return intent;
    }

    @Override
    public void onBackPressed() {
        if (mCustomWeakWebView != null) {
            if (mCustomWeakWebView.canGoBack()) {
                mCustomWeakWebView.goBack();
                if (mIvClose != null) {
                    mIvClose.setVisibility(View.VISIBLE);
                }
            } else {
                if (SPUtils.canUseNetwork(InitApp.getAppContext())) {
                    goFinish();
                } else {
                    finish();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void goFinish() {
        // If a deep link is set, it is opened through OpenUtils and this screen closes; otherwise
        // the base class decides how to finish.
        if (!TextUtils.isEmpty(mFinishDeepLink)) {
            OpenUtils.open(getApplicationContext(), mFinishDeepLink);
            finish();
        } else {
            super.goFinish();
        }
    }
}
