/*
 * Hosts a web view that shows a URL and an optional title supplied by the caller. setTitle and
 * setUrl must be called before the view is built: initView reads the title once, and the URL loads
 * only on the first resume. Resume, pause and destroy are forwarded to the web view.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.widget.CustomWeakWebView;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.obrinex.fraud.R;

public class H5Fragment extends BaseFragment {
    CustomWeakWebView mCustomWeakWebView = null;
    private String mUrl = null;
    private String mTitle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_h5;
    }

    @Override
    protected void initView(View rootView) {
        mCustomWeakWebView = (CustomWeakWebView) rootView.findViewById(R.id.custom_web_view);
        int statusBarHegiht = BarUtils.getStatusBarHeight();
        // Pads the top only when the status bar is taller than 24dp; at a density of 3 the limit
        // is 72px, so a 96px bar gets padding and a 72px bar does not.
        if (mCustomWeakWebView != null && statusBarHegiht > DisplayUtils.dp2px(mContext,24)) {
            mCustomWeakWebView.setPadding(0, statusBarHegiht, 0, 0);
        }
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.setOverrideUrlLoading(false);
            // An empty or null title hides the title area, while a non-empty one is set and shown.
            if (!TextUtils.isEmpty(mTitle)) {
                mCustomWeakWebView.setTitle(mTitle);
                mCustomWeakWebView.setTitleVisibility(View.VISIBLE);
            } else {
                mCustomWeakWebView.setTitleVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
        // A URL set after the first resume has passed is not loaded here; the caller must call
        // loadUrl directly.
        if (isFirstLoad && !TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCustomWeakWebView != null) {
            mCustomWeakWebView.onDestroy();
        }
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void loadUrl(String url) {
        // Does nothing before initView has found the web view, or when the URL is empty or null.
        if(mCustomWeakWebView != null && !TextUtils.isEmpty(url)) {
            mCustomWeakWebView.loadUrlFirst(url);
        }
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
