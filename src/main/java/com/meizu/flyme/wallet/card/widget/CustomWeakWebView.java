/*
 * Hosts a WeakWebView inside a RelativeLayout, together with a progress bar, a title text and an
 * error panel with a reload button, all inflated from one layout in init(). An internal
 * WebViewListener installed on the web view drives the progress bar and the error panel. It also
 * forwards callbacks to the listener given through setWebViewListener, which is read on each event
 * and so may be set at any time. A failed load records its URL and shows the error panel, and the
 * reload button loads that URL again. Owners pass lifecycle calls through onResume(), onPause()
 * and onDestroy(); after onDestroy() the web view reference is null and each delegating method
 * does nothing.
 */
package com.meizu.flyme.wallet.card.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrinex.fraud.R;

public class CustomWeakWebView extends RelativeLayout {

	private WeakWebView mWeakWebView = null;
	private View mErrorLayout = null;
	private String mErrorUrl = null;
	ProgressBar mProgressBar = null;
	TextView mTitle = null;
	WeakWebView.WebViewListener mWebViewListener;

	public CustomWeakWebView(Context context) {
	    super(context);
	    init(context);
	}

	public CustomWeakWebView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    init(context);
	}

	public CustomWeakWebView(Context context, AttributeSet attrs, int defStyleAttr) {
	    super(context, attrs, defStyleAttr);
	    init(context);
	}

	public void addVerticalOverScroll() {

	}

	//允许重定向
	public void setOverrideUrlLoading(boolean value) {
		if(mWeakWebView != null) {
			mWeakWebView.setOverrideUrlLoading(value);
		}
	}

	private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_webview, this);

        mProgressBar = view.findViewById(com.sui.moneysdk.R.id.progress_bar);
		 mWeakWebView = (WeakWebView)view.findViewById(com.vallaria.ad.R.id.web_view);
        mTitle = view.findViewById(R.id.tv_h5_title);
		if(mWeakWebView != null) {
			// The callbacks forward to the outer listener when one is set and update this view's
			// own progress bar and error panel.
			mWeakWebView.setWebViewListener(new WeakWebView.WebViewListener(getContext().getApplicationContext()) {

				@Override
				public void onStart() {
					if(mWebViewListener != null) {
						mWebViewListener.onStart();
					}
					if(mProgressBar != null){
						// Makes the bar visible again at each start, since an earlier finished or
						// failed load leaves it hidden.
						mProgressBar.setVisibility(View.VISIBLE);
					}
				}

				@Override
				protected void onConsoleMessage(ConsoleMessage consoleMessage) {
					if(mWebViewListener != null) {
						mWebViewListener.onConsoleMessage(consoleMessage);
					}
				}

				@Override
				public void onScrollChanged(int l, int t, int oldl, int oldt) {
					if(mWebViewListener != null) {
						mWebViewListener.onScrollChanged(l, t, oldl, oldt);
					}
				}

				@Override
				public void onProgress(int process) {
					if(mWebViewListener != null) {
						mWebViewListener.onProgress(process);
					}
					if(mProgressBar != null){
						// Progress below 100 moves the bar, so 40 calls setProgress(40); 100 hides
						// the bar instead of drawing it full.
						if (process < 100) {
							mProgressBar.setProgress(process);
						} else {
							mProgressBar.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onFinish(boolean success) {
					if(mWebViewListener != null) {
						mWebViewListener.onFinish(success);
					}
					if(mProgressBar != null){
						mProgressBar.setVisibility(View.GONE);
					}
				}


				@Override
				public void onError(int errorcode, String url) {
					// The failing URL is kept before the page is blanked, so the reload button can
					// retry it.
					mErrorUrl = url;
					showErrorLayout();
					if(mWebViewListener != null) {
						mWebViewListener.onError(errorcode, url);
					}
					if(mProgressBar != null){
						mProgressBar.setVisibility(View.GONE);
					}
				}

				@Override
				public void onReceivedTitle(String title) {
					if(mWebViewListener != null){
						mWebViewListener.onReceivedTitle(title);
					}
				}
			});
		}
		mErrorLayout = view.findViewById(R.id.ll_error_layout);
		if(mErrorLayout != null) {
			Button buttonRefresh = (Button) mErrorLayout.findViewById(R.id.btn_reload);
			if(buttonRefresh != null) {
				buttonRefresh.setOnClickListener(v -> {
					if(mWeakWebView != null) {
						// Reload works once per error: the stored URL is cleared after loading, so
						// further taps do nothing until the next onError stores a new one.
						if(!TextUtils.isEmpty(mErrorUrl)) {
							mWeakWebView.loadUrl(mErrorUrl);
							mErrorUrl = null;
							hideErrorLayout();
						}
					}
				});
			}
		}
	}

	public void onDestroy() {
		if(mWeakWebView != null) {
			// Blanks the page and clears history and form data, then detaches the web view from
			// its parent, because destroy() is meant to run on a view no longer in the view
			// hierarchy.
			mWeakWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWeakWebView.clearHistory();
			mWeakWebView.clearFormData();
			mWeakWebView.removeAllViews();
			if(mWeakWebView.getParent() instanceof ViewGroup) {
				((ViewGroup)mWeakWebView.getParent()).removeView(mWeakWebView);
			}
			mWeakWebView.destroy();
			// Nulling the field turns every later call on this wrapper into a no-op.
			mWeakWebView = null;
		}
	}

	public void loadUrlFirst(String url) {
		if(mWeakWebView != null) {
			mWeakWebView.loadUrlFirst(url);
		}
	}

	public void loadUrl(String url) {
		if(mWeakWebView != null) {
			mWeakWebView.loadUrl(url);
		}
	}

	private void showErrorLayout() {
		if(mWeakWebView != null) {
			// The failed page is replaced with empty HTML so it does not show behind the error
			// panel.
			mWeakWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}
		if(mErrorLayout != null) {
			mErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	private void hideErrorLayout() {
		if(mErrorLayout != null) {
			mErrorLayout.setVisibility(View.GONE);
		}
	}

	public void setWebViewListener(WeakWebView.WebViewListener webViewListener) {
		mWebViewListener = webViewListener;
	}

	public boolean canGoBack() {
		// While the error panel is up, back navigation is reported as unavailable, so callers
		// checking canGoBack() see no page to return to.
		if(mErrorLayout != null && mErrorLayout.getVisibility() == View.VISIBLE) {
			return false;
		} else if(mWeakWebView != null) {
			return mWeakWebView.canGoBack();
		} else {
			return false;
		}
	}

	public void goBack() {
		if(mWeakWebView != null) {
			mWeakWebView.goBack();
		}
	}

	public void setTitleVisibility(int visibility) {
		if(mTitle != null){
			mTitle.setVisibility(visibility);
		}
	}

	public void setTitle(String title) {
		if(mTitle != null){
			mTitle.setText(title);
		}
	}

	public void onResume()
	{
		if(mWeakWebView != null)
		{
			mWeakWebView.onResume();
		}
	}

	public void onPause()
	{
		if(mWeakWebView != null)
		{
			mWeakWebView.onPause();
		}
	}
}
