package com.meizu.flyme.wallet.card.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.meizu.flyme.wallet.card.adapter.MainTabNavigatorAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.TabBean;
import com.meizu.flyme.wallet.card.bean.TabListBean;
import com.meizu.flyme.wallet.card.fragment.H5Fragment;
import com.meizu.flyme.wallet.card.fragment.HomeFragment;
import com.meizu.flyme.wallet.card.fragment.InfoFlowFragment;
import com.meizu.flyme.wallet.card.fragment.MineFragment;
import com.meizu.flyme.wallet.card.fragment.SecurityHomeFragment;
import com.meizu.flyme.wallet.card.interfaces.TabListInterface;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.TabListUtils;
import com.meizu.flyme.wallet.common.contract.InterstitialAdContract;
import com.meizu.flyme.wallet.common.contract.LoginContract;
import com.meizu.flyme.wallet.common.presenter.InterstitialAdPresenter;
import com.meizu.flyme.wallet.common.presenter.LoginPresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.UserInfo;
import com.meizu.flyme.wallet.ui.activity.login.LoginActivity;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.ui.popup.Exit_Window;
import com.meizu.flyme.wallet.ui.popup.UUInterstitialWindow;
import com.meizu.flyme.wallet.util.AppManager;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.obrinex.fraud.R;
import com.umeng.umverify.model.UMTokenRet;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The main screen: one page per bottom tab of the tab list (TabListUtils), the page chosen by the
 * tab's type, and a bar asking a signed-out user to sign in (one-key login, else LoginActivity).
 * Opened by the splash, the guide, sign-in and the links wallet://com.haosheng.wallet/tab?tabName=...
 * Extras: tab_id or tab_type_name pick the tab, feed_tab_id the feed of the news tab,
 * init_fragments_delay builds the pages only once this screen is drawn (or RxBus
 * "main_set_adapter" says the screen before has gone).
 * At its start it shows the interstitials that the server's ad config names for the main screen
 * (its own image ad, the ad SDKs' one); back asks before the app ends (Exit_Window).
 */
public class MainActivity extends BaseActivity implements LoginContract.View, TabListInterface,
        MainTabNavigatorAdapter.OnTabItemClickListener, InterstitialAdContract.View {
    private static final int TAB_TYPE_HOME = 1;
    private static final int TAB_TYPE_MINE = 2;
    private static final int TAB_TYPE_SECURITY = 5;
    private static final int TAB_TYPE_INFO = 6;
    /** the tab names of the links, by tab type */
    private static final String[] LINK_TAB_NAMES = {"", "Home", "Me", "", "", "Security", "News"};
    /** display places of the main screen's interstitials (AdConfigBean): the own image ad, the SDKs' */
    private static final int AD_PLACE_UU_INTERSTITIAL = 3;
    private static final int AD_PLACE_INTERSTITIAL = 5;

    private static int sCurrentTabId = -1;
    private static boolean sLayoutNotLoginShow;

    private MagicIndicator mMagicIndicator;
    private View mLayoutNotLogin;
    private MainTabNavigatorAdapter mTabAdapter;
    private final List<TabBean> mTabs = new ArrayList<>();
    private Fragment[] mFragments = new Fragment[0];
    private int mCurrentIndex = -1;
    /** whether the pages may be built */
    private boolean mPagesAllowed;
    /** the not-login bar was hidden on request; it stays hidden */
    private boolean mNotLoginHidden;
    private LoginPresenter mLoginPresenter;
    private Observable<Object> mSetAdapterObservable;
    private Observable<Object> mHideNotLoginObservable;
    private Exit_Window mExitWindow;
    private InterstitialAdPresenter mInterstitialAdPresenter;
    private AdConfigBean mInterstitialConfig;

    /** id of the selected bottom tab, -1 before one is selected */
    public static int getCurrentTabId() {
        return sCurrentTabId;
    }

    /** whether the main screen shows its sign-in bar */
    public static boolean isLayoutNotLoginShow() {
        return sLayoutNotLoginShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are built anew from the tab list, so saved fragments are not restored.
        super.onCreate(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isSetDefaultBackgroundStatusBar() {
        return false;
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

    @Override
    protected void initView() {
        // The pages draw under a transparent status bar and keep clear of it themselves.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, true);
        mMagicIndicator = findViewById(R.id.main_indicator);
        mLayoutNotLogin = findViewById(R.id.layout_not_login);
        findViewById(R.id.tv_not_login_btn).setOnClickListener(v -> login());
    }

    @Override
    protected void initPresenter() {
        mLoginPresenter = new LoginPresenter(this, this);
    }

    @Override
    protected void initEvent() {
        mSetAdapterObservable = RxBus.getInstance().register("main_set_adapter");
        mSetAdapterObservable.as(bindAutoDispose()).subscribe(o -> allowPages());
        mHideNotLoginObservable = RxBus.getInstance().register("hide_not_login_layout");
        mHideNotLoginObservable.as(bindAutoDispose()).subscribe(o -> {
            mNotLoginHidden = true;
            updateNotLoginLayout();
        });
    }

    @Override
    protected void loadData(boolean isFirst) {
        // Without a list yet, the bundled one is read; then the list held is delivered.
        TabListUtils.getInstance().getTabListRemoteIfNeed(getApplicationContext(), null);
        TabListUtils.getInstance().getTabListRemoteIfNeed(getApplicationContext(), this);
        if (getIntent().getBooleanExtra("init_fragments_delay", false)) {
            getWindow().getDecorView().post(this::allowPages);
        } else {
            allowPages();
        }
        if (isFirst) {
            showInterstitials();
        }
    }

    private void showInterstitials() {
        AdConfigBean uuConfig = ConfigUtils.getInstance().getAdConfigBean(AD_PLACE_UU_INTERSTITIAL, "");
        if (ConfigUtils.getInstance().isNeedShowAd(uuConfig)) {
            new UUInterstitialWindow(this).setData(uuConfig);
        }
        mInterstitialConfig = ConfigUtils.getInstance().getAdConfigBean(AD_PLACE_INTERSTITIAL, "");
        if (ConfigUtils.getInstance().isNeedShowAd(mInterstitialConfig)) {
            SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + mInterstitialConfig.getId(),
                    DZUtils.getCurrentTime(), "common");
            mInterstitialAdPresenter = new InterstitialAdPresenter(this, this);
            mInterstitialAdPresenter.requestAd(mInterstitialConfig.getAdId());
        }
    }

    @Override
    public void loadAd(boolean success, YoYoAd ad, String errMsg) {
        if (!success || isFinishing()) {
            return;
        }
        ad.show(this);
        String key = "ShowAdTimes_" + mInterstitialConfig.getId();
        int times = (int) SPUtils.get(InitApp.getAppContext(), key, 0, "common");
        SPUtils.put(InitApp.getAppContext(), key, Math.max(times, 0) + 1, "common");
    }

    @Override
    public void onAdClick() {
        // the ad opens its own target
    }

    /** back asks first; while the prompt shows, back is the prompt's own (which keeps it) */
    @Override
    public void onBackPressed() {
        if (mExitWindow == null) {
            mExitWindow = new Exit_Window(this, () -> AppManager.getInstance().appExit(this));
        }
        if (mExitWindow.isShowing()) {
            mExitWindow.dismiss();
        } else {
            mExitWindow.showAtCenter();
        }
    }

    @Override
    public void getTabList(boolean success, TabListBean bean, int errorCode, String errorMsg) {
        Log.d(TAG, "getTabList success = " + success + ", code = " + errorCode);
        if (bean == null || bean.getTabList() == null || isFinishing()) {
            return;
        }
        mTabs.clear();
        for (TabBean tab : bean.getTabList()) {
            if (tab != null) {
                mTabs.add(tab);
            }
        }
        removePages();
        mFragments = new Fragment[mTabs.size()];
        mCurrentIndex = -1;
        if (mTabAdapter != null) {
            mTabAdapter.release();
        }
        mTabAdapter = new MainTabNavigatorAdapter(mTabs, this);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(mTabAdapter);
        mMagicIndicator.setNavigator(navigator);
        if (mPagesAllowed) {
            selectFromIntent(getIntent());
        }
    }

    private void allowPages() {
        if (mPagesAllowed || isFinishing()) {
            return;
        }
        mPagesAllowed = true;
        selectFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (mPagesAllowed) {
            selectFromIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateNotLoginLayout();
    }

    /**
     * Selects the tab the intent names (tab_id, tab_type_name, or the link's tabName), else keeps
     * the current one (the first at the start), and hands feed_tab_id to the news tab.
     */
    private void selectFromIntent(Intent intent) {
        if (mTabs.isEmpty()) {
            return;
        }
        String tabName = intent.getStringExtra("tab_type_name");
        Uri data = intent.getData();
        if (TextUtils.isEmpty(tabName) && data != null && data.isHierarchical()) {
            tabName = data.getQueryParameter("tabName");
        }
        int index = indexOf(intent.getIntExtra("tab_id", -1), tabName);
        if (index < 0) {
            index = mCurrentIndex >= 0 ? mCurrentIndex : 0;
        }
        selectTab(index);
        int feedTabId = intent.getIntExtra("feed_tab_id", -1);
        if (feedTabId > 0 && mFragments[index] instanceof InfoFlowFragment) {
            ((InfoFlowFragment) mFragments[index]).setTabItem(feedTabId);
        }
    }

    /** the position of the tab with this id, else with this name (its title or link name), or -1 */
    private int indexOf(int tabId, String tabName) {
        for (int i = 0; i < mTabs.size(); i++) {
            if (tabId >= 0 && mTabs.get(i).getTabId() == tabId) {
                return i;
            }
        }
        if (TextUtils.isEmpty(tabName)) {
            return -1;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            TabBean tab = mTabs.get(i);
            int type = tab.getTabType();
            if (tabName.equals(tab.getTabName())
                    || (type > 0 && type < LINK_TAB_NAMES.length && tabName.equalsIgnoreCase(LINK_TAB_NAMES[type]))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onTabItemClick(int position) {
        selectTab(position);
    }

    /** shows the page of this tab (built on its first selection) and marks the tab selected */
    private void selectTab(int index) {
        if (!mPagesAllowed || index < 0 || index >= mTabs.size()) {
            return;
        }
        mMagicIndicator.onPageSelected(index);
        if (index == mCurrentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentIndex >= 0 && mFragments[mCurrentIndex] != null) {
            transaction.hide(mFragments[mCurrentIndex]);
        }
        Fragment fragment = mFragments[index];
        if (fragment == null) {
            fragment = createPage(mTabs.get(index));
            if (fragment instanceof BaseFragment) {
                // a page added shown gets no onHiddenChanged, so it is told it is visible
                ((BaseFragment) fragment).setVisibleToUser(true);
            }
            mFragments[index] = fragment;
            transaction.add(R.id.fl_main_content, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        mCurrentIndex = index;
        sCurrentTabId = mTabs.get(index).getTabId();
    }

    /** the page of a tab by its type; any other type shows the tab's web page */
    private Fragment createPage(TabBean tab) {
        switch (tab.getTabType()) {
            case TAB_TYPE_HOME:
                HomeFragment home = new HomeFragment();
                home.setTabId(tab.getTabId());
                home.setTabTypeName(tab.getTabName());
                return home;
            case TAB_TYPE_MINE:
                MineFragment mine = new MineFragment();
                mine.setTabId(tab.getTabId());
                mine.setTabTypeName(tab.getTabName());
                return mine;
            case TAB_TYPE_SECURITY:
                SecurityHomeFragment security = new SecurityHomeFragment();
                security.setTabId(tab.getTabId());
                security.setTabTypeName(tab.getTabName());
                return security;
            case TAB_TYPE_INFO:
                return InfoFlowFragment.getInstance(tab.getTabType());
            default:
                H5Fragment h5 = new H5Fragment();
                h5.setTitle(tab.getTabName());
                h5.setUrl(tab.getUrl());
                return h5;
        }
    }

    /** drops the pages of a previous tab list */
    private void removePages() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void updateNotLoginLayout() {
        boolean show = !mNotLoginHidden && !SPUtils.isLogin(this);
        mLayoutNotLogin.setVisibility(show ? View.VISIBLE : View.GONE);
        sLayoutNotLoginShow = show;
    }

    /** one-key login where the device allows it, else the sign-in screen */
    private void login() {
        if (mLoginPresenter != null && mLoginPresenter.checkUmVerify()) {
            showOrHideLoading(true);
            mLoginPresenter.takeNumber();
        } else {
            LoginActivity.start(this, sCurrentTabId, false);
        }
    }

    @Override
    public void questResult(boolean success, String type, Object data, String msg) {
        if (!"takeNumber".equals(type)) {
            return;
        }
        // the number is fetched for the one-key page: open it, else the sign-in screen
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            showOrHideLoading(false);
            if (success && mLoginPresenter != null) {
                mLoginPresenter.convenientLogin();
            } else {
                LoginActivity.start(this, sCurrentTabId, false);
            }
        });
    }

    @Override
    public void getUmVerifyStatus(boolean success, UMTokenRet ret, String msg, String logMsg) {
        runOnUiThread(() -> {
            if (ret == null || isFinishing()) {
                return;
            }
            Log.d(TAG, "getUmVerifyStatus code = " + ret.getCode());
            if ("600000".equals(ret.getCode()) && mLoginPresenter != null) {
                // token of the one-key page: sign in with it
                showOrHideLoading(true);
                mLoginPresenter.quickLogin(ret.getToken());
            } else if ("700001".equals(ret.getCode())) {
                // the user asked for another way to sign in
                LoginActivity.start(this, sCurrentTabId, true);
            }
        });
    }

    @Override
    public void loginResult(boolean success, String type, UserInfo userInfo, String msg) {
        if (isFinishing()) {
            return;
        }
        if ("unionLogin".equals(type)) {
            showOrHideLoading(false);
            updateNotLoginLayout();
        } else if (!success) {
            showOrHideLoading(false);
            if (!TextUtils.isEmpty(msg)) {
                showToast(msg);
            }
        }
    }

    @Override
    public void registerResult(boolean success, String type, UserInfo userInfo, String msg) {
    }

    @Override
    public void getMzAccountUsedResult(boolean success, boolean isUsed, String msg) {
    }

    @Override
    public void getPhoneUsedResult(boolean success, boolean isUsed, String msg) {
    }

    @Override
    public void sendCodeResult(boolean success, String msg) {
    }

    @Override
    public void queryUserInfoResult(boolean success, UserInfo userInfo, String msg) {
    }

    @Override
    protected void onDestroy() {
        RxBus.getInstance().unregister("main_set_adapter", mSetAdapterObservable);
        RxBus.getInstance().unregister("hide_not_login_layout", mHideNotLoginObservable);
        if (mTabAdapter != null) {
            mTabAdapter.release();
        }
        if (mLoginPresenter != null) {
            mLoginPresenter.destroy();
            mLoginPresenter = null;
        }
        if (mInterstitialAdPresenter != null) {
            mInterstitialAdPresenter.detachView();
        }
        sLayoutNotLoginShow = false;
        super.onDestroy();
    }
}
