/*
 * Splash screen that decides where the app goes after launch, and can show an ad first. Leaving is
 * gated by two flags, adRequestEnd and permissionsRequestEnd, and toMain does nothing until both
 * are true. After consent, getAdConfig reads the ad configuration and asks the ad SDK for its
 * config, whose result comes back as a handler message. In parallel, checkPermission runs a chain
 * of SD, phone and location requests that ends in decideToMain; this either switches to the
 * fallback (base) ad on timeout or arms a timeout message. Every ad outcome (shown and dismissed,
 * failed, skipped, timed out) ends in loadAdEnd. toMain then routes to a push message, a card
 * click, a MainActivity tab or goFinish, and finishes.
 */
package com.meizu.flyme.wallet.ui.activity.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.activity.WebViewActivity;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.common.contract.AdContract;
import com.meizu.flyme.wallet.common.presenter.AdPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.SwithchAdBean;
import com.meizu.flyme.wallet.service.DownLoadAPKService;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.popup.UUProtocolWindow;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ObjectUtils;
import com.meizu.flyme.wallet.util.PermissionUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.util.SamoyedManager;
import com.obrinex.fraud.R;
import com.vallaria.ad.bean.SdkInfo;
import com.vallaria.ad.main.IAdFactory;
import com.vallaria.ad.main.SplashAdapter;
import com.vallaria.ad.main.YoYoAdManager;
import com.vallaria.ad.utils.CircleBarView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;

/**
 * Handler.Callback receives the messages sent through mSafeHandler. AdContract.View receives the
 * customised banner from AdPresenter, and View.OnClickListener handles the skip button.
 */
public class SplashActivity extends BaseActivity implements Handler.Callback, AdContract.View, View.OnClickListener {
    /**
     * Launch scene codes are carried in the "extra_key_date" extra. adIsOpen also uses them, as
     * strings, as the key that picks the splash ad config.
     */
    public static final int START_FROM_ICON = 1;
    public static final int START_FROM_BACKGROUND = 2;
    public static final int START_FROM_BUSINESS_NOTIFICATION = 3;
    public static final int START_FROM_EVENT_NOTIFICATION = 4;
    public static final int START_FROM_OTHER_NOTIFICATION = 5;//其他通知栏消息
    /**
     * This code is not a launch source handled by the report switch. adIsOpen uses it as the
     * config key for the fallback base ad.
     */
    public static final int START_FROM_BASE_AD = 6;
    public static final int START_FROM_PX = 7;
    public static final int START_FROM_HEADS_UP = 8;//悬浮通知栏消息

    /**
     * Ad id taken from the scene's config. It stays at its old value, 0 on first use, when that
     * config is missing or turned off.
     */
    public int AD_SPLASH;
    /**
     * Ad id for the fallback ad, requested by loadBaseAd after the normal ad fails or the start
     * times out.
     */
    public int AD_SPLASH_BASE;
    @BindView(R.id.skip_btn)
    CircleBarView skipBtn;
    @BindView(R.id.tv_ad_flag)
    TextView mTvAdFlag;
    @BindView(R.id.ads_parent)
    RelativeLayout adsParent;
    @BindView(R.id.iv_adv_img)
    ImageView mAdvImg;
    /**
     * One of the two gates in toMain. loadAdEnd and loadEnd set it once the ad phase is over by
     * any route.
     */
    boolean adRequestEnd;
    /**
     * Lets jumpWhenCanClick leave only on its second call. onResume sets it true and onPause sets
     * it false. So an ad that ends while another screen covers this one is handled only when the
     * user comes back.
     */
    public boolean canJumpImmediately = false;
    public int mScenes;
    public MessageBean mMessageBean;
    public UUProtocolWindow mUUProtocolWindow;
    /**
     * Carries the ad config results, the timeout message and the SamoyedManager init. onDestroy
     * sets it to null, which is why each use checks it first.
     */
    SafeHandler mSafeHandler = new SafeHandler(this);
    private AdPresenter mAdPresenter;
    // 默认四秒以后无论如何都要去首页
    private int REQUEST_AD_TIMEOUT = 4000;
    private final int MSG_REQUEST_AD_SUCCESS = 1;
    private final int MSG_REQUEST_AD_FAILED = 2;
    private final int MSG_REQUEST_AD_TIMEOUT = 3;
    /**
     * Absolute deadline passed to getSplash. decideToMain sets it to now plus REQUEST_AD_TIMEOUT
     * minus 500. It is 0 if permissions are still pending when the ad config arrives.
     */
    private long mTimeOutMillis;
    /**
     * Config id used as a suffix in the "LastRequestAdTime_" preference key when the base ad is
     * requested.
     */
    private int mBaseAdConfigId;
    private int mAdConfigId;
    private boolean permissionsRequestEnd;
    /**
     * Request codes passed to the ad factory. The shared SplashAdapter uses them to tell normal
     * requests from base requests.
     */
    private final int REQUEST_CODE_NORMAL = 0;
    private final int REQUEST_CODE_BASE = 1;
    private IAdFactory mAdFactory;
    /**
     * Set when the base ad path has been taken, either after a normal ad failure or in
     * decideToMain's timeout branch. Once set, adReadyShow refuses to show and LoadAd skips the
     * normal request.
     */
    private boolean isTimeOut;
    /**
     * Start time of the current run, used by onNewIntent to ignore relaunches within 60 seconds.
     */
    private long mLastStartTime;
    private boolean mIsOpen;
    /**
     * Reported as 1 when resumed and -1 otherwise, in every splash report.
     */
    private boolean mIsResume;
    private String mJumpTabName;
    private boolean isDeepLinkOpen;
    private int mClickType;
    private String mClickUrl;
    /**
     * True once the normal ad is ready to show or showing. While it is true, decideToMain does not
     * replace the ad with the base ad on timeout.
     */
    private boolean isReadyShow;
    private int mFeedTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A launch timestamp that is unset, or more than 15 s from now, is replaced. This stops an
        // earlier launch's time from counting against this run's timeouts. Example: initTime 20000
        // ms ago, so it becomes now and decideToMain measures from now.
        mLastStartTime = DZUtils.getCurrentTime();

        Log.e(TAG, "  yoyo onCreate");
        long currentTimeMillis = System.currentTimeMillis();
        if (InitApp.initTime == 0 || (Math.abs(currentTimeMillis - InitApp.initTime)) > 15000) {
            InitApp.initTime = currentTimeMillis;
        }
        // The theme is applied before super.onCreate, so the window is created with it, and the
        // intent fields are filled before base class setup runs.
        setTheme(R.style.SplashTheme2);
        initParam(getIntent());
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initTime is reset for every new intent. The rest of the state is refreshed only if more
        // than 60 * 1000 has passed since mLastStartTime. Example: a relaunch 30 s later keeps the
        // old intent, its scene and its targets.
        Long currentTime = DZUtils.getCurrentTime();
        InitApp.initTime = System.currentTimeMillis();
        Log.d(TAG, "onNewIntent currentTime = " + currentTime + ", mLastStartTime = " + mLastStartTime);
        if ((Math.abs(currentTime - mLastStartTime)) > 60 * 1000) {
            mLastStartTime = currentTime;
            setIntent(intent);
            initParam(intent);
            initView();
        }
    }

    /**
     * Missing extras fall back to defaults: scene 1 (icon), click type 0 and feed tab -1. Any
     * exception, such as a bad serialized message, is swallowed, and fields set before it keep
     * their new values.
     */
    private void initParam(Intent intent) {
        try {
            mScenes = intent.getIntExtra("extra_key_date", START_FROM_ICON);
            mMessageBean = (MessageBean) intent.getSerializableExtra("extra_key_date1");
            mJumpTabName = intent.getStringExtra("tab_type_name");
            mIsClickBorrow = intent.getBooleanExtra("tab_is_click_borrow", false);
            isDeepLinkOpen = intent.getBooleanExtra("extra_key_date2", false);
            mClickType = intent.getIntExtra("click_type", 0);
            mClickUrl = intent.getStringExtra("url");
            mFeedTabId = intent.getIntExtra("feed_tab_id", -1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports how the app was opened, then loads the base ad id and the scene ad id from config.
     * It returns true only when the scene's config exists and isNeedShowAd accepts it. The base ad
     * fields are set even when it returns false.
     */
    public boolean adIsOpen() {
        ConfigUtils.getInstance().getConfigRemoteIfNeed(mContext);
        AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(mScenes));


        Log.e(TAG, "adIsOpen adConfigBean = " + adConfigBean + ", mScenes = " + mScenes);

        // A deep-link launch is reported as such, with the tab name appended, whatever mScenes
        // holds.
        if (isDeepLinkOpen) {
            //deeplink拉活
            ReportCardUtils.report("mz_report_splash_open_type", "启动方式-deeplink " + (TextUtils.isEmpty(mJumpTabName) ? "" : mJumpTabName));

        } else {
            // Scene 6 has no case here and is reported as other.
            switch (mScenes) {
                case 1:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-图标");
                    break;
                case 2:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-后台切换或者息屏后重新亮屏");
                    break;
                case 3:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-业务通知");
                    break;
                case 4:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-活动通知");
                    break;
                case 5:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-其他通知");
                    break;
                case 7:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-天眼启动");
                    break;
                case 8:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-悬浮通知");
                    break;
                default:
                    ReportCardUtils.report("mz_report_splash_open_type", "启动方式-其他");
                    break;
            }
        }

        AdConfigBean adConfigBean1 = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(START_FROM_BASE_AD));
        if (adConfigBean1 != null && ConfigUtils.getInstance().isNeedShowAd(adConfigBean1)) {
            AD_SPLASH_BASE = adConfigBean1.getAdId();
            mBaseAdConfigId = adConfigBean1.getId();
            Log.e(TAG, "  yoyo $$$ AD_SPLASH_BASE " + AD_SPLASH_BASE);
        }


        if (adConfigBean != null && ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {

            AD_SPLASH = adConfigBean.getAdId();
            mAdConfigId = adConfigBean.getId();
            Log.e(TAG, "  yoyo $$$ AD_SPLASH " + AD_SPLASH);
            // A full-screen ad gets no padding. Otherwise 110 dp is left free below the ad
            // container.
            if (adsParent != null) {
                if (adConfigBean.isFullScreen()) {
                    adsParent.setPadding(0, 0, 0, 0);

                } else {
                    adsParent.setPadding(0, 0, 0, DisplayUtils.dp2px(110.0F));
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Each newInstance resets initTime, so decideToMain's timeouts count from this call. Start
     * failures are only printed.
     */
    public static void newInstance(Context context, int scenes, MessageBean messageBean) {
        try {
            InitApp.initTime = System.currentTimeMillis();
            context.startActivity(getIntent(context, scenes, messageBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void newInstance(Context context, int scenes, String url, int type) {
        try {
            InitApp.initTime = System.currentTimeMillis();
            context.startActivity(getIntent(context, scenes, url, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void newInstance(Context context, String tabName, boolean isClickBorrow, int fedId) {
        try {
            InitApp.initTime = System.currentTimeMillis();
            context.startActivity(getIntent(context, tabName, isClickBorrow, fedId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-Activity context.
     */
    public static Intent getIntent(Context context, int scenes, MessageBean messageBean) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("extra_key_date", scenes);
        intent.putExtra("extra_key_date1", messageBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Marks the launch as a deep link, while the scene keeps its icon default. The tab, borrow
     * flag and feed id are added only for a non-empty tabName, which toMain needs in order to open
     * a tab.
     */
    public static Intent getIntent(Context context, String tabName, boolean isClickBorrow, int fedId) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("extra_key_date2", true);
        if (!TextUtils.isEmpty(tabName)) {
            intent.putExtra("tab_type_name", tabName);
            intent.putExtra("tab_is_click_borrow", isClickBorrow);
            intent.putExtra("feed_tab_id", fedId);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The url and type pair is used by toMain only when type is above 0 and the url is non-empty.
     */
    public static Intent getIntent(Context context, int scenes, String url, int type) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("extra_key_date", scenes);
        intent.putExtra("url", url);
        intent.putExtra("click_type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEvent() {

    }


    /**
     * Before network use is allowed, only the skip label is set up. The consent pop-up opened from
     * onWindowFocusChanged runs the same config, permission and report steps after the user
     * confirms.
     */
    @Override
    protected void initView() {
        Log.e(TAG, "  yoyo initView");
        initSplashView();
        if (SPUtils.canUseNetwork(mContext)) {
            getAdConfig();
            checkPermission();
            ReportCardUtils.report("mz_report_start");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Log.e(TAG, "  yoyo onWindowFocusChanged " + hasFocus);
        // Waits for window focus before showing the pop-up. The null check stops a new window
        // being built on each focus change.
        if (hasFocus && !SPUtils.canUseNetwork(mContext) && mUUProtocolWindow == null) {
            showPop();
        }
    }

    private void initSplashView() {
        Log.e(TAG, "  yoyo splash initview");
        TextView tvButton = new TextView(this);
        tvButton.setText("跳过");
        tvButton.setTextColor(Color.WHITE);
        skipBtn.setTextView(tvButton);
    }


    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    @Override
    protected void initPresenter() {
        mAdPresenter = new AdPresenter(mContext, this);
    }

    /**
     * Asks the presenter for the customised banner only after consent. The result is stored by
     * showCustomizeAd and read when the ad config message is handled.
     */
    @Override
    protected void loadData(boolean isRefresh) {
        if (mAdPresenter != null) {
            if (SPUtils.canUseNetwork(getApplicationContext())) {
                mAdPresenter.getCustomizeAd(13);
            }
        }
    }

    /**
     * The first call only arms the flag. The second call, or onResume after an armed call, leaves.
     * Example: an ad click opens another screen (flag false), then the ad is dismissed (flag
     * true), then the user returns and onResume jumps home.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            gotohome();
        } else {
            canJumpImmediately = true;
        }
    }

    private void jump() {
        gotohome();
    }

    /**
     * With more than two activities on the stack, the splash just closes over them. Otherwise
     * toMain routes onward, still subject to both gate flags.
     */
    private void gotohome() {
        if (null != AppManager.getInstance().mActivityStack && AppManager.getInstance().mActivityStack.size() > 2) {
            finish();
        } else {
            toMain();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
        Log.e(TAG, "  yoyo onPause");
        canJumpImmediately = false;
        RxBus.getInstance().post("main_set_adapter", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
        Log.e(TAG, "  yoyo onResume canJumpImmediately ：" + canJumpImmediately);
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        canJumpImmediately = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdPresenter != null) {
            mAdPresenter.detachView();
            mAdPresenter = null;
        }

        if (mAdFactory != null) {
            mAdFactory.destroy();
            mAdFactory = null;
        }

        if (adsParent != null) {
            adsParent.removeAllViews();
        }

        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    /**
     * Confirm stores network consent, initialises the app and starts the config and permission
     * flow with first-start reports. Cancel reports the choice and exits the app.
     */
    private void showPop() {
        final String registContent = getResources().getString(R.string.text_regist_content);
        final String privacyContent = getResources().getString(R.string.text_privacy_content);
        final String mTvProtocol = getResources().getString(R.string.text_protocol);
        if (mUUProtocolWindow == null) {
            mUUProtocolWindow = new UUProtocolWindow(SplashActivity.this, new UUProtocolWindow.Callback() {
                @Override
                public void onComplete(boolean isConfirm, UUProtocolWindow window) {
                    if (isConfirm) {
                        SPUtils.setCanUseNetwork(getApplicationContext(), true);
                        InitApp.getInstance().init();
                        getAdConfig();
                        checkPermission();
                        ReportCardUtils.report("mz_report_first_start");
                        ReportCardUtils.report("mz_report_start");
                        ReportCardUtils.report("mz_report_first_start_confirm_click");
                        ReportCardUtils.onResume(mContext);
                    } else {
                        ReportCardUtils.report("mz_report_first_start_cancel_click");
                        AppManager.getInstance().appExit(mContext);
                    }
                }

                @Override
                public void onclick(UUProtocolWindow window) {

                }
            })
                    .setData(getResources().getString(R.string.protocol_pop_tilte),
                            getResources().getString(R.string.protocol_pop_subtitle),
                            mTvProtocol, registContent, privacyContent, getString(R.string.text_i_know), getString(R.string.text_not_use));
        }
        if (!mUUProtocolWindow.isShowing()) {
            mUUProtocolWindow.showAtCenter();
        }
    }

    /**
     * Must run before any config message is handled, because LoadAd relies on the mIsOpen and
     * AD_SPLASH values it sets. The SDK result is turned into a success or failure message on
     * mSafeHandler.
     */
    private void getAdConfig() {
        mIsOpen = adIsOpen();
        Log.e(TAG, "getAdConfig " + AD_SPLASH + ", mScenes = " + mScenes);
        ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_START, true, "", AD_SPLASH, null, null, mIsResume ? 1 : -1);
        YoYoAdManager.getConfig(this, new com.vallaria.ad.contract.AdContract.View() {
            @Override
            public void onAdSuccess() {
                Log.e(TAG, "  yoyo onAdSuccess==广告配置请求成功");
                if (mSafeHandler != null) {
                    mSafeHandler.sendEmptyMessage(MSG_REQUEST_AD_SUCCESS);
                }
            }

            @Override
            public void onAdFail(String msg) {
                Log.e(TAG, "  yoyo onAdFail==广告配置请求失败");
                if (mSafeHandler != null) {
                    mSafeHandler.sendEmptyMessage(MSG_REQUEST_AD_FAILED);
                }
            }
        });

    }

    /**
     * Ends the ad phase. Whether it leaves now or on the next resume depends on
     * canJumpImmediately.
     */
    public void loadAdEnd() {
        adRequestEnd = true;
        jumpWhenCanClick();
    }

    /**
     * permissionsRequestEnd is already true when decideToMain calls this, so it only retries
     * toMain.
     */
    public void getPermissionsEnd() {
        permissionsRequestEnd = true;
        toMain();
    }

    /**
     * Marks both phases done and tries toMain directly, without the resume check used by
     * jumpWhenCanClick.
     */
    public void loadEnd() {
        adRequestEnd = true;
        permissionsRequestEnd = true;
        toMain();
    }

    @Override
    public void showCustomizeAd(boolean showAd, SwithchAdBean.RespDataBean.ActiveBannerConfigBean customizeAd, String msg) {
        this.customizeAd = customizeAd;
    }

    private SwithchAdBean.RespDataBean.ActiveBannerConfigBean customizeAd;
    private boolean isSetClistenered = false;

    /**
     * Every message is handed to getMsg. Returning false reports it as not consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        getMsg(msg.what);
        return false;
    }

    /**
     * A timeout ends the ad phase at once. For config success or failure, a customised banner with
     * a non-empty target URL wins over the SDK ad, but only if it has arrived by the time the
     * message is handled.
     */
    private void getMsg(int what) {
        if (what == MSG_REQUEST_AD_TIMEOUT) {
            Log.e(TAG, "  yoyo request ad timeout: 超时 去首页");
            loadAdEnd();
            ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + "：" + "timeout", AD_SPLASH, null, null, mIsResume ? 1 : -1);
            return;
        }

        if (checkData()) {
            dealCustomAd();
        } else {
            LoadAd(what);
        }
    }

    /**
     * If both phases are already over, no ad is requested. Success requests the normal splash ad,
     * while config failure ends the ad phase.
     */
    private void LoadAd(int what) {
        if (adRequestEnd && permissionsRequestEnd) {
            Log.e(TAG, "  yoyo 不请求广告: LoadAd====");
            ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + ": 正在跳转首页", AD_SPLASH, null, null, mIsResume ? 1 : -1);
            return;
        }
        if (what == MSG_REQUEST_AD_SUCCESS) {
            mAdFactory = getAdFactory();
            if (mAdFactory == null) {
                Log.e("SplashActivity", " mAdFactory 为空");
                ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, "ad init err", AD_SPLASH, null, null, mIsResume ? 1 : -1);
                loadAdEnd();
                return;
            }
            // When the scene's ad is off, the factory is still created, but the flow ends here
            // with a report.
            if (!mIsOpen) {
                Log.e(TAG, "  yoyo request ad timeout: 自定义广告请求完成  -  广告关闭");
                ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + "：广告关闭", AD_SPLASH, null, null, mIsResume ? 1 : -1);
                loadAdEnd();
                return;
            }
            // The shared listener is installed before the first request, so no callback is missed.
            getSplashADFactory();
            Log.e(TAG, "  yoyo 请求广告: LoadAd0 是否正在请求打底广告 " + isTimeOut + " ad: " + AD_SPLASH);
            // Skipped if decideToMain has already switched to the base ad.
            if (!isTimeOut) {
                // A deadline already in the past is passed as 0 rather than as an expired time.
                if (mTimeOutMillis < System.currentTimeMillis()) {
                    mTimeOutMillis = 0;
                }
                SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + mAdConfigId, DZUtils.getCurrentTime(), "common");
                mAdFactory.getSplash(AD_SPLASH, REQUEST_CODE_NORMAL, adsParent, skipBtn, 0.80f, mTimeOutMillis);
            }
        } else if (what == MSG_REQUEST_AD_FAILED) {
            Log.e(TAG, "  yoyo 广告请求失败: LoadAd1");
            ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + ": config err", AD_SPLASH, null, null, mIsResume ? 1 : -1);
            loadAdEnd();
        }
    }

    /**
     * Created lazily and reused. If the SDK returns null it stays null, and callers end the ad
     * phase.
     */
    public IAdFactory getAdFactory() {
        if (mAdFactory == null) {
            mAdFactory = YoYoAdManager.getAdFactory(this);
        }
        return mAdFactory;
    }

    /**
     * Taps before the countdown starts (angle 0) or after it completes (360 or more) are ignored.
     * A completed countdown has already ended the flow through its animation listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.skip_btn) {
            if (skipBtn.getProgressSweepAngle() == 0 || skipBtn.getProgressSweepAngle() >= 360) {
                return;
            }
            Log.e(TAG, "  yoyo 用户手动关闭: " + "自定义广告请求完成");
            loadAdEnd();
        }
    }

    /**
     * Only a banner with a non-empty target URL counts, since the click handler needs that URL.
     */
    private boolean checkData() {
        if (customizeAd != null && !TextUtils.isEmpty(customizeAd.getToappUrl())) {
            return true;
        }
        return false;
    }

    /**
     * Loads the banner image into mAdvImg. Both outcomes cancel the pending timeout, so the image
     * alone decides the next step. A failure ends the ad phase, and success starts the countdown.
     * Returning false lets Glide still update its target.
     */
    private void dealCustomAd() {
        Log.e(TAG, "  yoyo getCustomizeAd  展示自定义广告");
        Glide.with(mContext)
                .load(customizeAd.getActiveImgUrl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Log.e(TAG, "  yoyo onLoadFailed: 请求失败 自定义广告请求完成==移除超时");
                        if (mSafeHandler != null) {
                            mSafeHandler.removeMessages(MSG_REQUEST_AD_TIMEOUT);
                        }
                        ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + ": 自定义 广告 渲染失败", AD_SPLASH, null, null, mIsResume ? 1 : -1);
                        loadAdEnd();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "  yoyo onLoadFailed: 请求成功 自定义广告请求完成==移除超时");
                        if (mSafeHandler != null) {
                            mSafeHandler.removeMessages(MSG_REQUEST_AD_TIMEOUT);
                        }
                        ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, true, "", AD_SPLASH, null, new ReportCardUtils.RequestReportResultInterface() {
                            @Override
                            public void onReportResult(boolean success, Object data) {
                                ReportCardUtils.splashAdShowRequestReport("mz_report_splash_ad_show", ReportCardUtils.Type.SHOWING, true, "", AD_SPLASH, null, null, mIsResume ? 1 : -1);
                            }
                        }, mIsResume ? 1 : -1);
                        setAdEnable();
                        return false;
                    }
                })
                .into(mAdvImg);
    }

    /**
     * Starts the skip countdown, and its animation end ends the ad phase. The first tap on the
     * image opens the target URL in a web view, or downloads it as pkgname + ".apk" when the
     * target type is 1. Later taps are ignored through isClicked.
     */
    private void setAdEnable() {
        if (skipBtn != null) {
            skipBtn.setVisibility(View.VISIBLE);
            skipBtn.setProgressNum(100, 5000);
            skipBtn.anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.e(TAG, "  yoyo onAnimationEnd: 自定义广告请求完成");
                    loadAdEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        if (mAdvImg != null) {
            mAdvImg.setOnClickListener(v -> {
                if (isClicked) {return;}
                isClicked = true;
                if (customizeAd.getToappType() != 1) {
                    WebViewActivity.newInstance(mContext, customizeAd.getToappUrl());

                } else {
                    DownLoadAPKService.start(mContext, customizeAd.getToappUrl(), customizeAd.getPkgname() + ".apk");
                }

            });
        }

    }

    private boolean isClicked = false;

    /**
     * 去主页
     */
    private void toMain() {
        Log.e(TAG, "  yoyo toMain permissionsRequestEnd = " + permissionsRequestEnd + ", adRequestEnd = " + adRequestEnd);
        if (!permissionsRequestEnd || !adRequestEnd) {
            return;
        }

        Log.e(TAG, "  yoyo toMain isFirst = " + false);
        if (mMessageBean != null) {
            DZUtils.pushClick(InitApp.getAppContext(), mMessageBean);
        } else if (mClickType > 0 && !TextUtils.isEmpty(mClickUrl)) {
            CardBaseBean bean = new CardBaseBean();
            bean.setClickUrl(mClickUrl);
            bean.setClickType(mClickType);
            CardClickUtils.click(getApplicationContext(), bean, false, false);
        } else if (!TextUtils.isEmpty(mJumpTabName)) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            intent.putExtra("init_fragments_delay", true);
            intent.putExtra("tab_type_name", mJumpTabName);
            intent.putExtra("tab_is_click_borrow", mIsClickBorrow);
            // The default of -1, and 0, leave the feed tab extra out.
            if (mFeedTabId > 0) {
                intent.putExtra("feed_tab_id", mFeedTabId);
            }
            startActivity(intent);
        } else {
            goFinish();
        }

        finish();
    }

    private boolean mIsClickBorrow = false;

    /**
     * Built in getPhonePermissions, because its contents depend on the API level.
     */
    public String[] PERMISSIONS_PHONE;
    private final String READ_PRIVILEGED_PHONE_STATE = "android.permission.READ_PRIVILEGED_PHONE_STATE";
    public String[] PERMISSIONS_SD = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public String[] PERMISSIONS_LOCATION = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * 检查权限
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getSDPermissions();
        } else {
            decideToMain();
        }
    }

    //sd卡权限获取
    private void getSDPermissions() {
        // Requests are made without PermissionUtils' extra dialog.
        PermissionUtils.getInstance().setNeedDialog(false);
        if (!PermissionUtils.getInstance().checkPermission(mContext, PERMISSIONS_SD)) {
            PermissionUtils.getInstance().checkPermissions(mContext, PERMISSIONS_SD, new PermissionUtils.ReadPermissionListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e(TAG, "  yoyo $$$ sd获取权限成功");
                    ReportCardUtils.report("mz_report_first_start_get_sd_permission", String.valueOf(true));
                    getPhonePermissions();
                }

                @Override
                public void onFailed(String message) {
                    Log.e(TAG, "  yoyo $$$ sd获取权限失败");
                    ReportCardUtils.report("mz_report_first_start_get_sd_permission", String.valueOf(false));
                    getPhonePermissions();
                }
            });
        } else {
            getPhonePermissions();
        }
    }

    private void getPhonePermissions() {
        // On Android 10 and above the privileged phone state permission is requested together with
        // READ_PHONE_STATE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PERMISSIONS_PHONE = new String[]{Manifest.permission.READ_PHONE_STATE, READ_PRIVILEGED_PHONE_STATE};
        } else {
            PERMISSIONS_PHONE = new String[]{Manifest.permission.READ_PHONE_STATE};
        }
        if (!PermissionUtils.getInstance().checkPermission(mContext, PERMISSIONS_PHONE)) {

            PermissionUtils.getInstance().checkPermissions(mContext, PERMISSIONS_PHONE, new PermissionUtils.ReadPermissionListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e(TAG, "  yoyo $$$ 手机获取权限成功");
                    ReportCardUtils.report("mz_report_first_start_get_phone_status_permission", String.valueOf(true));
                    getLocationPermissions();
                }

                @Override
                public void onFailed(String message) {
                    Log.e(TAG, "  yoyo $$$ 手机获取权限失败");
                    ReportCardUtils.report("mz_report_first_start_get_phone_status_permission", String.valueOf(false));
                    getLocationPermissions();
                }
            });
        } else {
            getLocationPermissions();
        }
    }

    private void getLocationPermissions() {
        // Every outcome of the location step, including an already granted permission, ends in
        // decideToMain. That is where the timeout handling starts.
        if (!PermissionUtils.getInstance().checkPermission(mContext, PERMISSIONS_LOCATION)) {
            PermissionUtils.getInstance().checkPermissions(mContext, PERMISSIONS_LOCATION, new PermissionUtils.ReadPermissionListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.e(TAG, "  yoyo $$$ 定位获取权限成功");
                    Log.e(TAG, "  yoyo 开始进行超时处理=======");
                    decideToMain();
                    ReportCardUtils.report("mz_report_first_start_get_location_status_permission", String.valueOf(true));
                }

                @Override
                public void onFailed(String message) {
                    Log.e(TAG, "  yoyo $$$ 定位获取权限失败");
                    Log.e(TAG, "  yoyo 开始进行超时处理=======");
                    decideToMain();
                    ReportCardUtils.report("mz_report_first_start_get_location_status_permission", String.valueOf(false));
                }
            });
        } else {
            Log.e(TAG, "  yoyo getLocationPermissions 定位获取权限已存在>>>");
            Log.e(TAG, "  yoyo 开始进行超时处理=======");
            decideToMain();
        }
    }

    /**
     * Installs one listener for both normal and base requests, told apart by requestCode. The flag
     * is set only once a factory exists, so a call with a null factory can be retried later.
     */
    private void getSplashADFactory() {

        Log.e(TAG, "  yoyo getSplashADFactory " + isSetClistenered);
        if (isSetClistenered) {
            return;
        }

        if (mAdFactory != null) {
            isSetClistenered = true;

            mAdFactory.setAdSplashListener(new SplashAdapter() {
                @Override
                public void adFail(int requestCode, SdkInfo sdkInfo, String s) {
                    Log.e(TAG, "  yoyo adFail: 广告请求失败 ==移除超时" + requestCode + s);
                    if (mSafeHandler != null) {
                        mSafeHandler.removeMessages(MSG_REQUEST_AD_TIMEOUT);
                    }
                    isTimeOut = true;
                    if (requestCode == REQUEST_CODE_NORMAL) {

                        ReportCardUtils.splashAdRequestReport("mz_report_splash_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + ": " + (TextUtils.isEmpty(s) ? " unknown " : s), AD_SPLASH, sdkInfo, null, mIsResume ? 1 : -1);

                        loadBaseAd();
                    } else {
                        ReportCardUtils.splashAdRequestReport("mz_report_splash_base_ad_request", ReportCardUtils.Type.REQUEST_END, false, InitApp.getAppContext().getString(R.string.text_ad_request_err) + ": " + (TextUtils.isEmpty(s) ? " unknown " : s), AD_SPLASH, sdkInfo, null, mIsResume ? 1 : -1);
                        initSamoyedIfNeed();
                        loadAdEnd();
                    }

                }

                @Override
                public void adReady(int requestCode, SdkInfo sdkInfo) {
                    // Cancels the timeout and clears isReadyShow until adReadyShow confirms.
                    Log.e(TAG, "  yoyo adReady: 广告请求准备 ==移除超时" + requestCode);
                    if (mSafeHandler != null) {
                        mSafeHandler.removeMessages(MSG_REQUEST_AD_TIMEOUT);
                    }
                    isReadyShow = false;
                    super.adReady(requestCode, sdkInfo);
                }

                @Override
                public boolean adReadyShow(int requestCode, SdkInfo sdkInfo) {
                    // Refuses to show once the base path has been taken, so a late normal ad
                    // cannot appear over it.
                    Log.e(TAG, "  yoyo adReadyShow: 广告准备展示 ==" + requestCode + " isTimeOut " + isTimeOut + " isReadyShow " + isReadyShow);
                    if (isTimeOut) {
                        return false;
                    }
                    isReadyShow = true;
                    return true;
                }

                @Override
                public void adClick(int requestCode, SdkInfo sdkInfo) {
                    Log.e(TAG, "  yoyo adClick: 广告点击 " + requestCode);
                    // Request code 0 is the normal ad and any other code is the base ad. The same
                    // split picks the event names in adShow.
                    ReportCardUtils.adClickReport(AD_SPLASH, sdkInfo.getSdkVersion(), sdkInfo.getSource(),
                            String.valueOf(0), requestCode == 0 ? "mz_report_splash_ad_click" : "mz_report_splash_base_ad_click");
                    super.adClick(requestCode, sdkInfo);
                }

                @Override
                public void adShow(int requestCode, SdkInfo sdkInfo) {
                    // Showing cancels the timeout and sets isReadyShow, so a later decideToMain
                    // timeout leaves this ad in place. The show report is sent only after the
                    // request-end report returns.
                    Log.e(TAG, "  yoyo adShow: 广告展示 ==移除超时" + requestCode);
                    if (mSafeHandler != null) {
                        mSafeHandler.removeMessages(MSG_REQUEST_AD_TIMEOUT);
                    }
                    isReadyShow = true;
                    Map<String, String> reportValues = new HashMap<>();
                    reportValues.put("adId", String.valueOf(AD_SPLASH));
                    ReportCardUtils.splashAdRequestReport(requestCode == 0 ? "mz_report_splash_ad_request" : "mz_report_splash_base_ad_request", ReportCardUtils.Type.REQUEST_END, true, "", AD_SPLASH, sdkInfo, new ReportCardUtils.RequestReportResultInterface() {
                        @Override
                        public void onReportResult(boolean success, Object data) {
                            ReportCardUtils.splashAdShowRequestReport(requestCode == 0 ? "mz_report_splash_ad_show" : "mz_report_splash_base_ad_show", ReportCardUtils.Type.SHOWING, true, "", AD_SPLASH, sdkInfo, null, mIsResume ? 1 : -1);
                            ReportCardUtils.report("mz_report_splash_ad_user_close_show", reportValues);
                        }
                    }, mIsResume ? 1 : -1);
                    super.adShow(requestCode, sdkInfo);
                }

                @Override
                public void adTick(int requestCode, SdkInfo sdkInfo, View view, Long aLong) {
                    Log.e(TAG, "  yoyo adTick: 广告倒计时 " + requestCode);
                    // While the tick value is above 4, SamoyedManager init is started and the ad
                    // flag is shown only when the source is exactly "YOYO_PLAT".
                    if (aLong > 4) {
                        initSamoyedIfNeed();
                        if (mTvAdFlag == null) {
                            return;
                        }
                        if (sdkInfo == null || TextUtils.isEmpty(sdkInfo.getSource()) || !sdkInfo.getSource().equals("YOYO_PLAT")) {
                            mTvAdFlag.setVisibility(View.GONE);
                        } else {
                            mTvAdFlag.setVisibility(View.VISIBLE);
                        }
                    }
                    super.adTick(requestCode, sdkInfo, view, aLong);
                }

                @Override
                public void adDismissed(int requestCode, boolean clickedBtn, SdkInfo sdkInfo) {
                    Log.e(TAG, "  yoyo adDismissed: 广告请求结束-展示完成" + requestCode);
                    if (clickedBtn) {
                        Map<String, String> reportValues = new HashMap<>();
                        reportValues.put("adId", String.valueOf(AD_SPLASH));
                        ReportCardUtils.report("mz_report_splash_ad_user_close_click", reportValues);
                    }
                    loadAdEnd();

                }
            });
        }
    }

    /**
     * Marks permissions done and measures time since initTime against two stored limits. A limit
     * of 0 or less is ignored, and since && binds tighter than ||, either limit alone can trigger
     * the timeout branch. If the normal ad is not ready on timeout, the base ad is requested and
     * toMain waits for it. Otherwise toMain is tried and a timeout message is armed.
     */
    public void decideToMain() {
        permissionsRequestEnd = true;
        long timeDifference = Math.abs(System.currentTimeMillis() - InitApp.initTime);

        long totaltimeout = SPUtils.getTotaltimeout(mContext);
        long initTimeOut = SPUtils.getInitTimeOut(mContext);
        Log.e(TAG, "  yoyo decideToMain=======" + "currentTimeMillis " + System.currentTimeMillis() + " initTime " + InitApp.initTime);

        Log.e(TAG, "  yoyo decideToMain=======" + "timeDifference " + timeDifference + " initTimeOut " + initTimeOut + " totaltimeout " + totaltimeout);

        isTimeOut = false;
        if (timeDifference >= initTimeOut && initTimeOut > 0 || timeDifference >= totaltimeout && totaltimeout > 0) {
            boolean isRequestBase = false;
            Log.e(TAG, "  yoyo decideToMain=======超时去首页=======" + AD_SPLASH_BASE);
            if (!isReadyShow) {
                isRequestBase = true;
                Log.e(TAG, "  yoyo decideToMain=======超时去首页======= 准备展示打底广告" + AD_SPLASH_BASE);
                ReportCardUtils.splashAdRequestReport(ReportCardUtils.Type.REQUEST_END, false, (InitApp.getAppContext().getString(R.string.text_ad_request_err)) + (timeDifference >= initTimeOut && initTimeOut > 0 ? ": 初始化超时" : ": 总时间超时"), timeDifference, initTimeOut, totaltimeout, AD_SPLASH, null, null, mIsResume ? 1 : -1);
                isTimeOut = true;
                loadBaseAd();
            } else {
                Log.e(TAG, "  yoyo decideToMain=======正在展示穿山甲等非打底广告 ======= ");
            }

            // When the base ad was requested, toMain is not tried here. The base ad's failure or
            // dismissal ends the flow through loadAdEnd.
            if (!isRequestBase) {
                getPermissionsEnd();
            }
            // The timeout branch returns before a timeout message is armed.
            return;
        } else {
            getPermissionsEnd();
        }

        ReportCardUtils.splashAdRequestReport(ReportCardUtils.Type.REQUEST_START, true, null, timeDifference, initTimeOut, totaltimeout, AD_SPLASH, null, null, mIsResume ? 1 : -1);

        // Within budget, the remaining time is used. Example: totaltimeout 5000 and elapsed 1200
        // give a message after 3800 and an SDK deadline of now + 3300. Because elapsed is below
        // the limit here, the remaining time is positive.
        if (totaltimeout > 0) {
            REQUEST_AD_TIMEOUT = ObjectUtils.convertToInt(totaltimeout - timeDifference, 0);
        }
        Log.e(TAG, "  yoyo 模拟倒计时=======" + REQUEST_AD_TIMEOUT);
        mTimeOutMillis = System.currentTimeMillis() + REQUEST_AD_TIMEOUT - 500;
        if (mSafeHandler != null) {
            mSafeHandler.sendEmptyMessageDelayed(MSG_REQUEST_AD_TIMEOUT, REQUEST_AD_TIMEOUT);
        }
    }

    /**
     * Requests the fallback ad with the shared listener and records the request time under the
     * base config id. Without a factory the ad phase simply ends.
     */
    private void loadBaseAd() {
        mAdFactory = getAdFactory();
        if (mAdFactory == null) {
            loadAdEnd();
            return;
        }
        getSplashADFactory();
        SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + mBaseAdConfigId, DZUtils.getCurrentTime(), "common");
        mAdFactory.getBaseSplashAd(AD_SPLASH_BASE, REQUEST_CODE_BASE, adsParent, skipBtn, 1.0f);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 闪屏页消耗返回键和Home键事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the SDK init to the handler once, while it is unfinished. After onDestroy the handler
     * is null and nothing is posted.
     */
    private void initSamoyedIfNeed() {
        if (mSafeHandler != null && !SamoyedManager.isInitSamoyedFinish()) {
            mSafeHandler.post(new Runnable() {
                @Override
                public void run() {
                    SamoyedManager.initSamoyedIfNeed(InitApp.getInstance(), true);
                }
            });
        }
    }
}
