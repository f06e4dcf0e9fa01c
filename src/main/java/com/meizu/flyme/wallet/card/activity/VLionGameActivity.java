/*
 * Runs an HTML5 game in a WebView built at runtime and connects the page to a presenter that
 * requests banner, spot, reward-video and splash ads. The page calls the @JavascriptInterface
 * methods exposed as "VlionAndroid", and each one posts its request to the UI thread. The
 * presenter answers through the contract's View callbacks, which report each outcome to the page
 * by running VLION_JSSDK_EVENT.<event>() through callBackToJS. gameUrl follows the page on screen,
 * and baseUrl keeps the launch URL; onPageFinished and goBackFirstUrl compare the two to recognise
 * the start page. Lifecycle callbacks pause and resume the WebView and its sound, and onDestroy
 * tears everything down.
 */
package com.meizu.flyme.wallet.card.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.meizu.flyme.wallet.card.util.GlideRoundTransform;
import com.meizu.flyme.wallet.common.contract.VLionGameContract;
import com.meizu.flyme.wallet.common.presenter.VLionGamePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.RetrofitFactory;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.YoYoAd;
import com.vallaria.ad.utils.CircleBarView;

import java.lang.reflect.Method;
import java.util.List;

public class VLionGameActivity extends BaseActivity implements VLionGameContract.View {

    /**
     * Set only after WebView.onPause succeeds through reflection, and cleared after onResume
     * succeeds, so a resume with no matching pause (such as the first onResume) skips the WebView
     * call.
     */
    private boolean isOnPause = false;

    /**
     * Splash overlay. nextActivity and closeSplashAd use its visibility as the flag that lets the
     * close steps run once per splash.
     */
    ConstraintLayout mClSplash;

    /**
     * Built in loadGame instead of being inflated, and set back to null by releaseWebView, so
     * every user checks it for null.
     */
    WebView mVLionWeb;
    FrameLayout mWebviewContainer;
    RelativeLayout mVLionParent;
    LinearLayout mVLionBannerCover;
    LinearLayout mVLionBannerBottom;
    LinearLayout mVLionBannerTop;
    LinearLayout mVLionSplashView;
    LinearLayout mVLionLlFunction;
    LinearLayout mVLionRetry;
    CircleBarView skipBtn;
    ImageView mVlionIvRefresh;

    /**
     * Set to true after the user dislikes or dismisses a banner, which throttles vlionBannerShow;
     * a successful bannerAdShow resets it.
     */
    private boolean isCloseBannerAd = false;
    private VLionGamePresenter mVLionGamePresenter;
    /**
     * Keeps a second spot ad from being shown while one is on screen; set in spotAdReady and
     * cleared in spotAdDismissed.
     */
    private boolean spotAdShowing;
    /**
     * Counts every banner call from the page, whether it is served or skipped; the one-in-ten
     * throttle depends on it.
     */
    private int bannerAdRequestCount;
    /**
     * The last container handed to the presenter, which adDislikeSelected empties.
     */
    private ViewGroup mBannerContainer;
    /**
     * The URL the current game was opened with; back navigation returns here.
     */
    private String baseUrl = "";
    /**
     * URL of the page now on screen, updated on navigation and on load errors and reloaded by
     * refreshWebView; an intent replaces this default.
     */
    private String gameUrl = RetrofitFactory.url("http://192.168.vlion_loading_one.vlion_loading_seven:8848/demo/gameSdk/demo.html");
    /**
     * With mSplashRunnable, closes the splash overlay 5 seconds after splashAdReadyShow unless the
     * ad closed it first; onDestroy removes the pending runnable.
     */
    private Handler mSplashHandler = new Handler();
    private Runnable mSplashRunnable = () -> {
        nextActivity();
    };

    @Override
    protected int getLayoutId() {
        return com.obrinex.fraud.R.layout.activity_h5_game;
    }

    /**
     * The launch intent goes through loadGame here, and later intents to the same instance arrive
     * through onNewIntent.
     */
    @Override
    protected void initView() {
        loadGame(getIntent());
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadGame(intent);
    }

    /**
     * Sets the task title and icon from the extras, converts clk_url through the presenter and
     * finishes when the result is empty. For example, gameName "Puzzle" with no iconUrl gives a
     * task titled "Puzzle" with the default icon; with an iconUrl the title is set at once and set
     * again with a bitmap rounded by 12 when Glide delivers it.
     */
    private void loadGame(Intent intent) {
        if (intent != null) {
            String gameName = intent.getStringExtra("gameName");
            Log.d(TAG, "gameName = " + gameName);
            if (!TextUtils.isEmpty(gameName)) {
                String iconUrl = intent.getStringExtra("iconUrl");
                if (!TextUtils.isEmpty(iconUrl)) {
                    // TaskDescription needs API 21, so older devices get no title or icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setTaskDescription(new ActivityManager.TaskDescription(gameName));
                        RequestOptions requestOptions = new RequestOptions()
                                .transform(new GlideRoundTransform(12));
                        // Uses the application context, so the load does not follow this
                        // activity's lifecycle; that is why the callback checks isDestroyed before
                        // it touches the task.
                        Glide.with(InitApp.getAppContext())
                                .asBitmap()
                                .load(iconUrl)
                                .apply(requestOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        if (resource != null && !isDestroyed()) {
                                            setTaskDescription(new ActivityManager.TaskDescription(gameName, resource));
                                        }
                                    }
                                });
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        setTaskDescription(new ActivityManager.TaskDescription(gameName));
                    }
                }
            }
            // clk_url may be absent, and whatever convertUrl returns for it, including an empty
            // string, decides below whether the activity finishes.
            String clkUrl = intent.getStringExtra("clk_url");
            gameUrl = mVLionGamePresenter.convertUrl(clkUrl);
            Log.d(TAG, "initView: " + gameUrl);
        }
        // Also reached with a null intent, in which case the gameUrl already held is kept.
        if (TextUtils.isEmpty(gameUrl)) {
            goFinish();
            return;
        }
        // Reset on every intent, so back navigation targets the latest game.
        baseUrl = gameUrl;
        // The WebView is built once per activity; a new intent only reloads the URL in the
        // existing one.
        if (mVLionWeb == null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            mVLionWeb = new WebView(this);
            mVLionWeb.setLayoutParams(lp);

            mWebviewContainer.addView(mVLionWeb);
            webSettings(mVLionWeb);
            mVLionWeb.setWebViewClient(new VlionWebViewClient());
            // Makes this activity's @JavascriptInterface methods callable from page script as
            // window.VlionAndroid.
            mVLionWeb.addJavascriptInterface(this, "VlionAndroid");
            mVLionWeb.loadUrl(gameUrl);
        }
        mVLionWeb.loadUrl(gameUrl);
    }

    /**
     * Keeps every navigation inside this WebView and keeps gameUrl in step with the page shown.
     */
    private class VlionWebViewClient extends WebViewClient {

        VlionWebViewClient() {
            super();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            gameUrl = url;
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * When the launch page finishes (gameUrl still equals baseUrl), banners from earlier pages
         * are cleared so the game restarts without ads.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (baseUrl.equals(gameUrl)) {
                if (mVLionBannerCover != null) {
                    mVLionBannerCover.removeAllViews();
                }
                if (mVLionBannerBottom != null) {
                    mVLionBannerBottom.removeAllViews();
                }
                if (mVLionBannerTop != null) {
                    mVLionBannerTop.removeAllViews();
                }
            }
        }

        /**
         * Stores the failing URL so refreshWebView retries the page that failed instead of the
         * last one that loaded.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            gameUrl = failingUrl;
        }

        /**
         * cancel() stops the load on any certificate error instead of going on.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    public static void startActivity(Context context, String url) {
        startActivity(context, url, null, null);
    }

    /**
     * Any exception from startActivity is swallowed, so a failed launch is silent to the caller.
     */
    public static void startActivity(Context context, String url, String name, String iconUrl) {
        try {
            context.startActivity(getIntent(context, url, name, iconUrl));
        } catch (Exception e) {
        }
    }

    public static Intent getIntent(Context context, String url) {
        return getIntent(context, url, null, null);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a start from a non-activity context. name and iconUrl may be
     * null: a null name leaves the task description alone, and a null iconUrl sets the title only.
     */
    public static Intent getIntent(Context context, String url, String name, String iconUrl) {
        Intent intent = new Intent(context, VLionGameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("clk_url", url);
        intent.putExtra("gameName", name);
        intent.putExtra("iconUrl", iconUrl);
        return intent;
    }

    /**
     * Remote debugging is turned on only for a debuggable app on API 19 or later. LOAD_NO_CACHE
     * makes every load go to the network.
     */
    private void webSettings(WebView mVLionWeb) {
        WebSettings webSettings = mVLionWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);//H5 使用 JS 必须开启
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);// 若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);// 启用内置的缩放控件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//WEB 窗口
        //无网络模式下H5 也能用 Storage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        /*防止屏蔽图片*/
        webSettings.setBlockNetworkImage(false);
    }

    /**
     * Reloads gameUrl, which is the last page navigated to or the last that failed, not
     * necessarily baseUrl.
     */
    void refreshWebView() {
        if (mVLionWeb != null) {
            mVLionWeb.loadUrl(gameUrl);
        }
    }

    void closeGame() {
        goFinish();
    }

    /**
     * Acts only while the overlay is visible, and nextActivity hides it, so repeated calls send
     * onSplashClosed once.
     */
    void closeSplashAd() {
        if (mClSplash.getVisibility() == View.VISIBLE) {
            callBackToJS("onSplashClosed()");
            nextActivity();
        }
    }

    @Override
    protected void loadData(boolean pullToRefresh) {
    }

    @Override
    protected void initPresenter() {
        mVLionGamePresenter = new VLionGamePresenter(this, this);
    }

    /**
     * 横幅广告
     */
    @JavascriptInterface
    public void vlionBannerShow(String data, boolean isBannerOverlay, boolean overlayTopOnly) {
        Log.d(TAG, "vlionBannerShow:" + data + "isCover=" + isBannerOverlay + "isTop=" + overlayTopOnly);
        // after the user closed the banner, only every tenth request is served
        if (!isCloseBannerAd || bannerAdRequestCount % 10 == 0) {
            mVLionParent.post(() -> {
                if (mVLionGamePresenter != null) {
                    mBannerContainer = getBannerContainer(isBannerOverlay, overlayTopOnly);
                    mVLionGamePresenter.requestBannerAd(mBannerContainer);
                }
            });
        }
        // Incremented after the check, so the first call (count 0) is always served. Once the
        // banner is closed, calls 10, 20 and so on are served; for example, count 3 is skipped.
        bannerAdRequestCount++;
    }

    /**
     * Overlay mode reuses the cover layout, pinned to the top or bottom of the RelativeLayout
     * above the game; otherwise the top or bottom strip is used. For example, (true, false) gives
     * the cover aligned to the bottom, and (false, true) gives the top strip. The chosen container
     * is emptied in every case.
     */
    private ViewGroup getBannerContainer(boolean isBannerOverlay, boolean overlayTopOnly) {
        ViewGroup container = null;
        if (isBannerOverlay) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (overlayTopOnly) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            mVLionBannerCover.removeAllViews();
            mVLionBannerCover.setLayoutParams(lp);
            container = mVLionBannerCover;
        } else {
            if (overlayTopOnly) {
                container = mVLionBannerTop;
                container.removeAllViews();
            } else {
                container = mVLionBannerBottom;
                container.removeAllViews();
            }
            container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (container != null) {
            container.removeAllViews();
        }
        return container;
    }

    @Override
    public void adDislikeSelected(SdkInfo sdkInfo, int position, String extend) {
        Log.d(TAG, "adDislikeSelected: ");
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            isCloseBannerAd = true;
        }
    }

    @Override
    public void bannerAdShow(SdkInfo sdkInfo, int state, ViewGroup bannerContainer) {
        bannerContainer.setVisibility(View.VISIBLE);
        isCloseBannerAd = false;
        callBackToJS("onBannerShowSuccess()");
    }

    @Override
    public void bannerAdClick(SdkInfo sdkInfo, int state) {
        callBackToJS("onBannerClicked()");
    }

    @Override
    public void bannerAdDismissed(SdkInfo sdkInfo, int state, ViewGroup bannerContainer) {
        bannerContainer.setVisibility(View.GONE);
        Log.d(TAG, "bannerAdDismissed: ");
        isCloseBannerAd = true;
    }

    @Override
    public void bannerAdFail(SdkInfo sdkInfo, int state, String message) {
        callBackToJS("onBannerShowFailed()");
    }

    /**
     * 弹窗广告
     */
    @JavascriptInterface
    public void vlionSpotShow(String data) {
        Log.d(TAG, "vlionSpotShow:" + data);
        mVLionParent.post(() -> {
            if (mVLionGamePresenter != null) {
                mVLionGamePresenter.requestSpotAd();
            }
        });
    }

    @JavascriptInterface
    public void vlionRewardVideoLoading(String data) {
        Log.d(TAG, "vlionRewardVideoLoading:" + data);
        callBackToJS("onLoadVideo()");
    }

    @JavascriptInterface
    public void vlionRewardVideoShow(String data) {
        Log.d(TAG, "vlionRewardVideoShow:" + data);
        mVLionParent.post(new Runnable() {
            @Override
            public void run() {
                if (mVLionGamePresenter != null) {
                    mVLionGamePresenter.requestRewardVideoAd();
                }
            }
        });
    }

    @JavascriptInterface
    public void vlionGamePlaySplashShow(String data) {
        Log.d(TAG, "vlionGamePlaySplashShow:" + data);
        mVLionParent.post(new Runnable() {
            @Override
            public void run() {
                if (mVLionGamePresenter != null) {
                    mVLionGamePresenter.requestSplashAd(mVLionSplashView, skipBtn);
                }
            }
        });
    }

    @Override
    public void spotAdReady(SdkInfo sdkInfo, int state, YoYoAd yoYoAd) {
        if (!spotAdShowing) {
            spotAdShowing = true;
            yoYoAd.show(this);
        }
    }

    @Override
    public void spotAdShow(SdkInfo sdkInfo, int state) {
        callBackToJS("onSpotShowSuccess()");
    }

    @Override
    public void spotAdClick(SdkInfo sdkInfo, int state) {
        callBackToJS("onSpotClicked()");
    }

    @Override
    public void spotAdDismissed(SdkInfo sdkInfo, int state) {
        callBackToJS("onSpotClosed()");
        // Cleared only here, so the next spot ad can show only after this one closes.
        spotAdShowing = false;
    }

    @Override
    public void spotAdFail(SdkInfo sdkInfo, int state, String message) {
        callBackToJS("onSpotShowFailed()");
    }

    /**
     * 激励视频广告
     */

    @Override
    public void rewardVideoAdSuccess(SdkInfo sdkInfo, int state) {
        callBackToJS("onVideoPlayStart()");
    }

    @Override
    public void adRewardVerify(SdkInfo sdkInfo, int state, List<?> map) {
        //发放奖励
        callBackToJS("onRewardVerify()");
    }

    @Override
    public void rewardVideoAdFail(SdkInfo sdkInfo, int state, String message) {
        callBackToJS("onRequestFailed()");
    }


    @Override
    public void rewardVideoAdClose(SdkInfo sdkInfo, int state) {
        callBackToJS("onVideoClosed()");
    }

    @Override
    public void rewardVideoAdSkip(SdkInfo sdkInfo, int state) {
        callBackToJS("onVideoClosed()");
    }

    /**
     * 开屏广告
     */
    @Override
    public void splashAdReady(int state, SdkInfo sdkInfo) {
    }

    @Override
    public void splashAdReadyShow(int state, SdkInfo sdkInfo) {
        callBackToJS("onSplashRequestSuccess()");
        mClSplash.setVisibility(View.VISIBLE);
        skipBtn.setProgress(100);
        mSplashHandler.removeCallbacks(mSplashRunnable);
        mSplashHandler.postDelayed(mSplashRunnable, 5 * 1000);
    }

    @Override
    public void splashAdShow(int state, SdkInfo sdkInfo) {
        callBackToJS("onSplashShowSuccess()");
    }

    @Override
    public void splashAdTick(int state, SdkInfo sdkInfo, View view, Long until) {

    }

    @Override
    public void splashAdClick(int state, SdkInfo sdkInfo) {
        callBackToJS("onSplashClicked()");
    }

    @Override
    public void splashAdDismissed(int state, boolean timeOut, SdkInfo sdkInfo) {
        callBackToJS("onSplashClosed()");
        nextActivity();
    }

    @Override
    public void splashAdFail(int state, SdkInfo sdkInfo, String message) {
        callBackToJS("onSplashRequestFailed()");
        nextActivity();
    }

    /**
     * The visibility check makes this run once: whichever of timeout, dismissal, failure or
     * closeSplashAd comes first sends onSplashToActivity, and later calls do nothing.
     */
    private void nextActivity() {
        if (mClSplash.getVisibility() == View.VISIBLE) {
            mClSplash.setVisibility(View.GONE);
            callBackToJS("onSplashToActivity()");
        }
    }

    /**
     * Runs state as a member of VLION_JSSDK_EVENT, so "onSpotClosed()" becomes
     * VLION_JSSDK_EVENT.onSpotClosed(). It goes through runOnUiThread because callbacks may arrive
     * off the UI thread, and the null check sits inside because the WebView may have been released
     * by then.
     */
    public void callBackToJS(String state) {
        runOnUiThread(() -> {
            if (mVLionWeb != null) {
                //4.4以上
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mVLionWeb.evaluateJavascript("javascript:VLION_JSSDK_EVENT." + state, null);
                } else {
                    //4.4以下
                    mVLionWeb.loadUrl("javascript:VLION_JSSDK_EVENT." + state);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mVLionWeb.canGoBack()) {
            goBackFirstUrl();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * For example, with 4 entries and current index 3, goBackOrForward(-3) lands on entry 0. An
     * index of 0, or a jump the WebView refuses, reloads baseUrl instead. In both cases gameUrl
     * goes back to baseUrl and the banners are cleared.
     */
    private void goBackFirstUrl() {
        // go back to the first history entry, or load the base url again
        WebBackForwardList mWebBackForwardList = mVLionWeb.copyBackForwardList();
        if (mWebBackForwardList.getSize() != 0) {
            int currentIndex = mWebBackForwardList.getCurrentIndex();
            if (currentIndex <= 0 || mVLionWeb == null || !mVLionWeb.canGoBackOrForward(-currentIndex)) {
                if (mVLionWeb != null) {
                    mVLionWeb.loadUrl(baseUrl);
                }
            } else {
                mVLionWeb.goBackOrForward(-currentIndex);
            }
            gameUrl = baseUrl;
            if (mVLionBannerCover != null) {
                mVLionBannerCover.removeAllViews();
            }
            if (mVLionBannerBottom != null) {
                mVLionBannerBottom.removeAllViews();
            }
            if (mVLionBannerTop != null) {
                mVLionBannerTop.removeAllViews();
            }
        } else {
            if (mVLionWeb != null) {
                mVLionWeb.loadUrl(baseUrl);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWebViewAndTurnSoundOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWebViewAndTurnSoundOff();
    }

    /**
     * Asks the page to stop audio, then pauses the WebView by reflection; isOnPause is set only
     * when the invoke succeeds, and exceptions are printed and swallowed.
     */
    private void pauseWebViewAndTurnSoundOff() {
        callBackToVoiceJs("vlion_Game_Sdk.vlionClosePlay()");
        try {
            if (mVLionWeb == null) {
                return;
            }
            Method method = mVLionWeb.getClass().getMethod("onPause");
            method.invoke(mVLionWeb, (Object[]) null);
            isOnPause = true;
            Log.d(TAG, "turnSoundOff");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page is asked to resume play even when the WebView was never paused; WebView.onResume
     * runs only after a successful pause.
     */
    private void resumeWebViewAndTurnSoundOn() {
        callBackToVoiceJs("vlion_Game_Sdk.vlionAutoPlay()");
        if (!isOnPause) {
            return;
        }
        if (mVLionWeb == null) {
            return;
        }
        try {
            Method method = mVLionWeb.getClass().getMethod("onResume");
            method.invoke(mVLionWeb, (Object[]) null);
            isOnPause = false;
            Log.d(TAG, "turnSoundOn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike callBackToJS, runs on the calling thread, which is the UI thread for the lifecycle
     * methods that call it; the script runs in the page's global scope, not under
     * VLION_JSSDK_EVENT.
     */
    private void callBackToVoiceJs(String state) {
        if (mVLionWeb != null) {
            //4.4以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mVLionWeb.evaluateJavascript("javascript:" + state, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } else {
                //4.4以下
                mVLionWeb.loadUrl("javascript:" + state);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashHandler != null) {
            mSplashHandler.removeCallbacks(mSplashRunnable);
        }
        if (mVLionGamePresenter != null) {
            mVLionGamePresenter.detachView();
        }
        releaseWebView();
        Runtime.getRuntime().gc();
    }

    /**
     * Disables JavaScript, clears history and cache, blanks the page and detaches the WebView from
     * its parent before destroy(). The field is nulled only when destroy returns, and any
     * Throwable from it is swallowed.
     */
    private void releaseWebView() {
        if (mVLionWeb != null) {
            mVLionWeb.stopLoading();
            mVLionWeb.getSettings().setJavaScriptEnabled(false);
            mVLionWeb.clearHistory();
            mVLionWeb.clearCache(true);
            mVLionWeb.loadDataWithBaseURL(null, "", "text/html", "utf-vlion_loading_eight", null);
            mVLionWeb.loadUrl("about:blank");
            mVLionWeb.freeMemory();
            mVLionWeb.removeAllViews();
            ViewGroup viewGroup = (ViewGroup) mVLionWeb.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mVLionWeb);
            }
            try {
                mVLionWeb.destroy();
                mVLionWeb = null;
            } catch (Throwable ex) {
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
