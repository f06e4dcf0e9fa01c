/*
 * Shows an anti-fraud protection home screen: a collapsing header with an animated security score
 * and a check button, a list of risk-check cards, and a tabbed feed of H5 or news fragments below
 * it. initView wires the views, builds the local card list from an asset JSON plus an optional
 * network banner, and handles the launch intent. loadData asks two presenters for feed tabs and
 * remote card config; their callbacks build the tab fragments, prepend remote cards, and call
 * changeGoal to compute the score and tip text. Card states, the score and the tip all come from
 * scan records held by SecurityInfoManager, and EventBus events for finished scans or tip clicks
 * update the matching card and recompute the score. The AppBarLayout offset drives header scaling,
 * the status bar color and a one-time load of the first feed page.
 */
package com.meizu.flyme.wallet.card.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.graphics.drawable.ArgbEvaluator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.adapter.FeedFragmentPagerAdapter;
import com.meizu.flyme.wallet.card.adapter.FeedTabNavigatorAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.ScanRecordBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.bean.SecuritySaveBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.fragment.H5Fragment;
import com.meizu.flyme.wallet.card.fragment.SecurityNewsFragment;
import com.meizu.flyme.wallet.card.util.AssentUtils;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.FeedViewPagerFixed;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.common.presenter.FeedTabPresenter;
import com.meizu.flyme.wallet.event.BaseEvent;
import com.meizu.flyme.wallet.event.SecurityScanEvent;
import com.meizu.flyme.wallet.event.SecurityTipClickEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.activity.splash.SplashActivity;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.MyIntEvaluator;
import com.meizu.flyme.wallet.widget.RippleTagTextView;
import com.meizu.flyme.wallet.widget.SpanUtils;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
* 反诈安全防护中心
*/
public class SecurityHomeActivity extends BaseActivity implements FeedTabContract.View, AntifraudConfigContract.View,FeedTabNavigatorAdapter.OnTabItemClickListener, View.OnClickListener {

	/**
	 * 首页feed信息流广告
	 */
	public static final String SECURITY_HOME_FEED_AD = "1";

	/**
	 * 安全feed信息流广告
	 */
	public static final String SECURITY_FINISH_FEED_AD = "2";


	/**
	 * 安全中心页弹窗广告
	 */
	public static final String SECURITY_FINISH_POP_AD = "3";

	/**
	 * 安全中心页顶部广告
	 */
	public static final String SECURITY_FINISH_FEED_TOP_AD = "4";

	/**
	 * 全屏插屏广告
	 */
	public static final String SECURITY_FINISH_POP_FULLSCREEN_AD = "5";

    /**
     * Intent extra read by onIntent; the value 2 collapses the header so the feed is shown.
     */
    public static final String EXTRA_KEY_TYPE = "type";

    private FeedViewPagerFixed mContentViewPager;
    private FeedFragmentPagerAdapter mFeedFragmentPagerAdapter;
    private FeedTabNavigatorAdapter mCommonNavigatorAdapter;
    /**
     * One fragment per tab that getFragment could build; initFragments replaces this list and
     * hands it to the pager adapter.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private AntifraudConfigPresenter mConfigPresenter;
    private FeedTabPresenter mFeedPresenter;
    /**
     * Tab list shared with the navigator adapter. onShowData replaces the reference with the
     * server list, and initFragments removes tabs that yield no fragment, so the tabs and pages
     * stay the same length.
     */
    private List<FeedTabBean> mFeedTabBeans = new ArrayList<>();
    private boolean mIsLoading;
    private MagicIndicator mMainMagicIndicator;
    private TagTextView mTopTextView;
    private RippleTagTextView mTvCheck;
    /**
     * Score the color animator starts from, set to the end score when each color animation
     * finishes; it starts at 100, so the first score below 85 tweens the text color away from
     * white.
     */
    private int curGoal=100;
    /**
     * Duration in ms of the color and score transitions and of every changeColor call.
     */
    private int mAnimDuration=1000;
    private ConstraintLayout mClTop;
    private ImageView mIvTop;
    private ConstraintLayout mClTopLayout;
    /**
     * Collapse distance, lazily set to 280dp in changeView, past which the status bar turns white.
     */
    private int mMainViewHeight;
    /**
     * Status bar color currently applied; cached so BarUtils is only called when the color
     * actually changes.
     */
    private int mStatusBarColor;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecyclerRiskTip;
    /**
     * First protection time from SPUtils, read in changeGoal; 0 selects the "never scanned" tip.
     */
    private long mFirstTamp;
    /**
     * Whole days since the latest non-web scan; set in bindCardView and reset to 0 when a scan
     * finishes.
     */
    private int mIntervalDay;
    private CardAdapter mCardAdapter;
    /**
     * Card list shown by mCardAdapter; every element is cast to CardRiskBean when read.
     */
    private Vector<CardBaseBean> mCardList;
    /**
     * Makes the early color change inside the intro animation run once.
     */
    private boolean isChangeBg;
    private TextView mTvTitle;
    private View mBackBtn;
    private TextView mTvGoal;
    private TextView mTvSecurityDesc;
    private TextView mTvSecurityTitle;
    /**
     * Score after deductions; before deductions it is the base score persisted in local slot 101.
     */
    private int mBaseGoal;
    private CoordinatorLayout coordinator;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_security_check;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy; onEvent receives scan and tip-click
        // events.
        EventBus.getDefault().register(this);
        // API 23 and lower get the translucent color 0x19000000 behind the light status bar icons;
        // later versions get a transparent bar that changeView switches to white when collapsed.
        if (Build.VERSION.SDK_INT <= 23) {
            mStatusBarColor = 0x19000000;
        }else {
            mStatusBarColor =0;
        }

        BarUtils.setStatusBarColor(this, mStatusBarColor);
        BarUtils.setStatusBarLightMode(this, false);

        // Marks the feed as freshly loaded; onDestroy sets it again so the next visit starts the
        // feed from the top.
        SecurityInfoManager.getManager().setFirstLoadFeed(true);
		mContentViewPager = findViewById(R.id.vp_content);
		// Keeps up to three pages on each side of the current one alive, so switching tabs does
		// not rebuild fragments.
		mContentViewPager.setOffscreenPageLimit(3);
        mMainMagicIndicator = findViewById(R.id.mi_main_tab);
        int statusHeight = BarUtils.getStatusBarHeight();
        // On status bars taller than 24dp the tab indicator is pushed down by the full status bar
        // height; the margin is only applied when the layout params support margins.
        if (statusHeight > DisplayUtils.dp2px(24f)) {
            ViewGroup.LayoutParams layoutParams = mMainMagicIndicator.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusHeight;
                mMainMagicIndicator.setLayoutParams(layoutParams);
            }
        }
        mTvGoal = findViewById(R.id.tv_goal);
        mTvSecurityDesc = findViewById(R.id.tv_security_desc);
        mTvSecurityTitle = findViewById(R.id.tv_security_title);
        mIvTop = findViewById(R.id.iv_top);
        mAppBarLayout = findViewById(R.id.app_bar);
        mClTopLayout = findViewById(R.id.cl_top_layout);
        coordinator=findViewById(com.smy.credit.R.id.coordinator);
        mTvCheck = findViewById(R.id.tv_check);
        mClTop = findViewById(R.id.cl_top);
        mTopTextView = findViewById(R.id.tagTextView3);
        mClTop.setOnClickListener(this);
        mTvCheck.setOnClickListener(this);
        findViewById(R.id.app_back).setOnClickListener(this);

        // Creates the navigator with the still-empty tab list and binds it to the pager now, so
        // onShowData only has to update it.
        initTabBar();

        mRecyclerRiskTip = findViewById(R.id.recycler_risk_tip);
        mRecyclerRiskTip.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerRiskTip.setNestedScrollingEnabled(false);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //如果没有feed流，顶部布局最少占满一屏
                if (isChangeHeight) {//如果动态修改过高度就不修改了
                    // With no tabs and a header minimum different from the coordinator's measured
                    // height, the header minimum becomes that height so the header fills the
                    // screen; in the other cases a nonzero minimum is reset to 0. Either change
                    // clears isChangeHeight, which stops the adjustment until onShowData re-arms
                    // it.
                    boolean needChange = !(mFeedTabBeans != null && mFeedTabBeans.size() != 0);
                    int measuredHeight = coordinator.getMeasuredHeight();
                    if (needChange && measuredHeight != mClTopLayout.getMinimumHeight()) {//如果尺寸和解析的不一样才改
                        isChangeHeight=false;
                        mClTopLayout.setMinimumHeight(measuredHeight);
                    } else if(mClTopLayout.getMinimumHeight() != 0) {
                        isChangeHeight=false;
                        mClTopLayout.setMinimumHeight(0);
                    }
                }

                // The offset is 0 when expanded and negative while collapsing; once the header
                // image height has scrolled away, the first feed page is loaded, and loadFirstFeed
                // guards against repeats.
                if (-i >= mIvTop.getMeasuredHeight()) {
                    //自动加载feed流信息
                    loadFirstFeed();
                }

                changeView(i);
            }
        });

        bindCardView();

        onIntent(getIntent(), false);
        SpanUtils.makeGoalContent(mTvGoal, "99", "分");
    }

    private boolean isChangeHeight=true;

    /**
     * Fades and shrinks the check button and the score block in step with the AppBarLayout offset.
     */
    private void changeView(int i) {
        //根据AppBarLayout的偏移缩放顶部组件，并切换状态栏颜色
        int alphaHeight = mIvTop.getMeasuredHeight();
        // Fraction of the header image still visible: with a 400px image and offset -100 this is
        // 0.75, so both views are 75% opaque and 75% scale; at -400 they vanish.
        float mAlpha= (alphaHeight + i) * 1.0f / alphaHeight;
        // The button shrinks toward its top centre and the score block toward its bottom centre,
        // so they move apart as they shrink.
        mTvCheck.setPivotX(mTvCheck.getMeasuredWidth() / 2);
        mTvCheck.setPivotY(0);
        mTvCheck.setAlpha(mAlpha);
        mTvCheck.setScaleX(mAlpha);
        mTvCheck.setScaleY(mAlpha);
        mClTop.setPivotX(mClTop.getMeasuredWidth() / 2);
        mClTop.setPivotY(mClTop.getMeasuredHeight());
        mClTop.setAlpha(mAlpha);
        mClTop.setScaleX(mAlpha);
        mClTop.setScaleY(mAlpha);
        // Only above API 23: collapsing by 280dp or more gives a white bar with dark icons, less
        // gives a transparent bar with light icons; the cached color avoids repeating the calls on
        // every offset change.
        if (Build.VERSION.SDK_INT > 23) {
            if (mMainViewHeight == 0) {
                mMainViewHeight = DisplayUtils.dp2px(280f);
            }
            if ((0 - i) >= mMainViewHeight) {
                if (mStatusBarColor != 0xFFFFFFFF) {
                    mStatusBarColor = 0xFFFFFFFF;
                    BarUtils.setStatusBarColor(SecurityHomeActivity.this, mStatusBarColor);
                    BarUtils.setStatusBarLightMode(SecurityHomeActivity.this, true);
                }
            }else{
                if (mStatusBarColor != 0) {
                    mStatusBarColor = 0;
                    BarUtils.setStatusBarColor(SecurityHomeActivity.this, mStatusBarColor);
                    BarUtils.setStatusBarLightMode(SecurityHomeActivity.this, false);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check button's ripple runs only while the network scan record (type 1) is at least
        // the state-change interval old; a fresh scan stops it.
        int scanTime = SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour();
        if (scanTime < SecurityInfoManager.getStateChangeIntervalHour()) {
            mTvCheck.stop();
        }else{
            mTvCheck.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ripple while the screen is hidden; onResume decides again whether to restart
        // it.
        if (mTvCheck != null) {
            mTvCheck.stop();
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initPresenter() {
        // Both presenters report back through this activity's View callbacks (onShowData,
        // onShowConfigData and their error and empty variants).
        mFeedPresenter = new FeedTabPresenter(mContext, this);
        mConfigPresenter = new AntifraudConfigPresenter(mContext, this);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        // 获取tab数据
        if (mFeedPresenter != null) {
            mFeedPresenter.getFeedTab(4);
        }
        //读取数据集合
        if (mConfigPresenter != null) {
            mConfigPresenter.getAntifaudConfig();
        }
    }


    /**
     * Rebuilds the fragment list from the tabs. For tabs with landing types [1, 3, 2] it creates
     * an H5 and a news fragment and removes the type 3 tab through the iterator, so pages and tabs
     * match.
     */
    private void initFragments() {
        // 初始化Fragment
        Log.d(TAG, "initFragments");
        mFragments = new ArrayList<>();
        Iterator<FeedTabBean> itTab = mFeedTabBeans.iterator();
        boolean needUpdate = false;
        while (itTab.hasNext()) {
            FeedTabBean tab = itTab.next();
            Fragment fragment = getFragment(tab);
            if (fragment != null) {
                mFragments.add(fragment);
            } else {
                // 删除无法创建Fragment的tab
                itTab.remove();
                needUpdate = true;
            }
        }

        // The pager adapter is created once; later calls push the new fragments into it and
        // refresh it.
        if(mFeedFragmentPagerAdapter == null){
            mFeedFragmentPagerAdapter = new FeedFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
            mContentViewPager.setAdapter(mFeedFragmentPagerAdapter);
        } else {
            mFeedFragmentPagerAdapter.update(mFragments);
            mFeedFragmentPagerAdapter.notifyDataSetChanged();
        }

        // The navigator only needs a refresh here when a tab was dropped; onShowData also
        // refreshes it through initTabBar afterwards.
        if (needUpdate) {
            if(mCommonNavigatorAdapter != null){
                // 更新TabBar
                mCommonNavigatorAdapter.updateTabBeans(mFeedTabBeans);
                mCommonNavigatorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * First call creates the tab adapter styled with 18sp bold selected tabs, 16sp normal tabs and
     * no indicator line; later calls push the current tab list into it.
     */
    private void initTabBar() {
        // 初始化TabBar
        if(mCommonNavigatorAdapter == null){
            mCommonNavigatorAdapter = new FeedTabNavigatorAdapter(mFeedTabBeans, this);
            mCommonNavigatorAdapter.setSelectedColor(getResources().getColor(R.color.TabSelect));
            mCommonNavigatorAdapter.setNormalColor(getResources().getColor(R.color.tab_normal_color));

            mCommonNavigatorAdapter.setNormalSize(16);
            mCommonNavigatorAdapter.setSelectedSize(18);
            mCommonNavigatorAdapter.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCommonNavigatorAdapter.showLine(false);
        } else {
            // 更新TabBar
            mCommonNavigatorAdapter.updateTabBeans(mFeedTabBeans);
            mCommonNavigatorAdapter.notifyDataSetChanged();
        }

        // The navigator is created and bound to the pager only once, so the indicator follows page
        // swipes and pager changes.
        if(mCommonNavigator == null){
            mCommonNavigator = new CommonNavigator(this);
            mCommonNavigator.setAdapter(mCommonNavigatorAdapter);
            mMainMagicIndicator.setNavigator(mCommonNavigator);
            ViewPagerHelper.bind(mMainMagicIndicator, mContentViewPager);
        }
    }

    private CommonNavigator mCommonNavigator;

    @Override
    public void onTabItemClick(int position) {
        if(mContentViewPager != null) {
            // Jumps to the tapped tab's page without smooth scrolling.
            mContentViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * Builds the local card list: an optional network banner, then the cards from the bundled
     * asset config with state, target page and icon set from their scan records.
     */
    private void bindCardView() {
        mCardList = new Vector<>();
        //获取最近一次检测时间
        long firstTamp = 0;

        Collection<ScanRecordBean> values = SecurityInfoManager.getManager().getScanRecordBeanMap().values();
        // Finds the newest scan time among records that are not web intents; with no such record
        // it stays 0, which makes the day count very large and selects the longest-unchecked
        // branches in changeGoal.
        for(ScanRecordBean item:values){
            if (!item.isWebIntent() && firstTamp < item.getScanTime()) {
                firstTamp = item.getScanTime();
            }
        }
        // Integer division gives whole days; 50 hours since the last scan yields 2.
        mIntervalDay = (int)Math.abs((System.currentTimeMillis() - firstTamp) / (24 * 60 * 60 * 1000));
        //加入网络安全风险提示信息
        if (NetUtils.checkVPN()) {
            addSystemBanner(1, "网络安全风险提示", "网络存在安全风险，点击立即查看",3, R.mipmap.ic_tip_network);
        }else if (!NetUtils.checkIsCurrentWifiHasPassword()) {
            addSystemBanner(1, "网络安全风险提示", "网络存在安全风险，点击立即查看",3, R.mipmap.ic_tip_network);
        }
        //静态数据集合
        String jsonFromAssent = AssentUtils.getJsonFromAssent(mContext, "security_antifraud_config.json");
        AntifraudConfigResp antifraudConfigResp = GsonUtils.fromJson(jsonFromAssent, AntifraudConfigResp.class);
        List<CardRiskBean> configBean = antifraudConfigResp.getResp_data().getFraudPreventionConfig();

        for (CardRiskBean item: configBean) {
            ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(item.getCheckType());

            // A card counts as protected when its record exists and is no older than the
            // state-change interval; protected cards open the results page, or, for type 4 with
            // the SPUtils target-black-app flag set, the app scan page, while the rest open the
            // scan page with the card attached.
            if (scanRecordBean != null && scanRecordBean.getIntervalHour() <= SecurityInfoManager.getStateChangeIntervalHour()) {
                item.setButtonText("保护中");
                item.setButtonColor("999999");
                if(item.getCheckType() == 4 && SPUtils.getTargetBlackApp(mContext)){
                    Intent intent = SecurityAppScanActivity.getIntent(getApplicationContext());
                    item.setIntent(new Intent(intent));
                }else {
                    item.setIntent(SecurityScanOverActivity.getIntent(getApplicationContext(), item.getCheckType()));
                }
            }else {
                item.setButtonText("待检测");
                item.setIntent(new Intent(SecurityScanActivity.getIntent(getApplicationContext(), item)));
            }
            // Types 2 to 4 get fixed icons; type 1 keeps the icon from the asset config.
            if(item.getCheckType()==1){//网络类型的图标保持不变
            }else if(item.getCheckType()==2){
                item.setIcon(R.mipmap.ic_tip_hadoop);
            }else if(item.getCheckType()==3){
                item.setIcon(R.mipmap.ic_tip_property);
            }else if(item.getCheckType()==4){
                item.setIcon(R.mipmap.ic_tip_app);
            }
        }
        mCardList.addAll(configBean);
        //最后一项没有下划线
        ((CardRiskBean) mCardList.get(mCardList.size()-1)).setShowLine(false);
        mCardAdapter = new CardAdapter(mContext, mCardList);
        mRecyclerRiskTip.setAdapter(mCardAdapter);
        mCardAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                System.out.println("onChanged");
            }
        });
    }

    /**
     * Builds one banner card with the same protected rule as the asset cards; unprotected cards
     * open the scan page, or the network scan page when the type is 5.
     */
    private void addSystemBanner(int type, String title, String subTitle, int goal, int icon) {
        //初始化系统Banner
        CardRiskBean tipBean = new CardRiskBean();
        tipBean.setTitle(title);
        tipBean.setSubtitle(subTitle);
        tipBean.setCheckType(type);
        tipBean.setGoal(goal);
        //更新Banner数据
        ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(type);
        if (scanRecordBean != null && scanRecordBean.getIntervalHour() <= SecurityInfoManager.getStateChangeIntervalHour()) {
            tipBean.setButtonColor("999999");
            tipBean.setButtonText("保护中");
            tipBean.setIntent(SecurityScanOverActivity.getIntent(getApplicationContext(), tipBean.getCheckType()));
            tipBean.setIcon(icon);
            //如果保护就直接加进去
            mCardList.add(tipBean);
        }else {
            tipBean.setButtonText("待检测");
            if (type!=5) {//如果不是网络检测
                tipBean.setIntent(new Intent(SecurityScanActivity.getIntent(getApplicationContext(), tipBean)));
            } else {
                tipBean.setIntent(new Intent(SecurityNetworkScanActivity.getIntent(getApplicationContext(), tipBean)));
            }
            tipBean.setIcon(icon);
            mCardList.add(tipBean);
        }


    }


    /**
     * Computes the score: a base score from the days since the last scan, minus the goals of stale
     * or unclicked cards, then animates it and picks the tip and button texts.
     */
    private void changeGoal(int intervalDay) {
        LogUtils.d("security get intervalDay:" + mIntervalDay);
        //根据未检测天数计算基础分
        Random card = new Random();
        // A scan today gives a base of 100, which is not persisted; otherwise the stored base from
        // slot 101 is kept only if it lies in the band for the day count.
        if (intervalDay <= 0) {
            mBaseGoal=100;
        }else {
            mBaseGoal =  SecurityInfoManager.getManager().getLocalBean(101).getValue();
            LogUtils.d("security get base goal" + mBaseGoal);
            // Bands: 1 day 95 to 99, 2 days 75 to 79, 3 days 65 to 74, 4 days 55 to 64, 5 or more
            // 35 to 54. For 3 days with a stored 80, 80 is above 74, so a new base is drawn from
            // 65 to 74; a stored 70 would be kept.
            if (intervalDay >= 1 && intervalDay < 2 && mBaseGoal < 95) {
                mBaseGoal = card.nextInt(5) + 95;
            } else if (intervalDay >= 2 && intervalDay < 3 && (mBaseGoal > 79 || mBaseGoal < 75)) {
                mBaseGoal = card.nextInt(5) + 75;
            } else if (intervalDay >= 3 && intervalDay < 4 && (mBaseGoal > 74 || mBaseGoal < 65)) {
                mBaseGoal = card.nextInt(10) + 65;
            } else if (intervalDay >= 4 && intervalDay < 5 && (mBaseGoal > 64 || mBaseGoal < 55)) {
                mBaseGoal = card.nextInt(10) + 55;
            } else if (intervalDay >= 5 && (mBaseGoal > 54 || mBaseGoal < 35)) {
                mBaseGoal = card.nextInt(20) + 35;
            }
            // Persisting the base keeps the score steady across visits on the same day instead of
            // drawing a new random value each time.
            SecurityInfoManager.getManager().setLocalValue(101, mBaseGoal);
            LogUtils.d("security put base goal" + mBaseGoal);
        }
        // Remote cards (scan type 1000 and up) lose their goal until they have been clicked once;
        // local cards lose it while their record is older than the interval. A base of 77 with one
        // unclicked remote card (goal 2) and one stale local card with goal 5 gives 70.
        for (int i = 0; i < mCardList.size(); i++) {
            CardRiskBean item = (CardRiskBean) mCardList.get(i);
            ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(item.getCheckType());
            //处理后台返回的数据
            if (scanRecordBean.getScanType() >= 1000) {
                if (scanRecordBean.getScanTime() == 0) {//后台下发的条目未点击过则扣分
                    mBaseGoal-=item.getGoal();
                }
            }else {
                if (scanRecordBean.getIntervalHour() > SecurityInfoManager.getStateChangeIntervalHour()) {
                    mBaseGoal-=item.getGoal();
                }
            }
        }
        //网络安全检测过期也要扣分
        ScanRecordBean systemScanRecord = SecurityInfoManager.getManager().getScanRecord(1);
        // The network scan record's own goal is subtracted when it is stale, independent of the
        // card list.
        if (systemScanRecord.getIntervalHour() > SecurityInfoManager.getStateChangeIntervalHour()) {
            mBaseGoal-=systemScanRecord.getGoal();
        }
        LogUtils.d("security get total goal" + mBaseGoal);
        initColorAnim(mBaseGoal);

        mFirstTamp = SPUtils.getSecurityScanFirstTime(mContext);
        // 获取第一次安全保护时间
        LogUtils.d("security get scan first time:" + mFirstTamp);
        long intervalDay1 = Math.abs(System.currentTimeMillis() - mFirstTamp) / (24 * 60 * 60 * 1000);
        String tipText;
        String checkText;
        // Tip order: never protected, more than 7 days since a scan, score under 70, under 80,
        // under 100, and 100 or more; the first match wins.
        if (mFirstTamp == 0) {
            tipText=getString(R.string.scan_home_tip_1);
            checkText=getString(R.string.check_tip_1);
        }else if (mIntervalDay > 7) {
            tipText=String.format(getString(R.string.scan_home_tip_2), mIntervalDay);
            checkText=getString(R.string.check_tip_1);
        } else if (mBaseGoal < 70) {
            // Under 70 the tip shows a count of 3 to 7 stored in local slot 100, reused while its
            // stored day interval is still 0 and redrawn after that.
            SecuritySaveBean bean = SecurityInfoManager.getManager().getLocalBean(100);
            // 1天内默认返回一样的数量
            if (bean == null || bean.getIntervalDay() > 0) {
                bean = new SecuritySaveBean();
                // Math.random() * 5 + 3 lies in [3, 8), so the cast gives 3 to 7.
                int count = (int) (Math.random() * 5 + 3);
                bean.setValue(count);
                bean.setTamp(System.currentTimeMillis());
                SecurityInfoManager.getManager().setLocalValue(100, count);
            }
            tipText=String.format(getString(R.string.scan_home_tip_3,bean.getValue()));
            checkText=getString(R.string.check_tip_1);
        } else if (mBaseGoal < 80) {
            tipText=getString(R.string.scan_home_tip_4);
            checkText=getString(R.string.check_tip_1);
        } else if (mBaseGoal < 100) {
            // Between 80 and 99 the texts depend on the network scan alone: a fresh one gives the
            // second button text and a fixed tip.
            int scanTime = SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour();
            if (scanTime < SecurityInfoManager.getStateChangeIntervalHour()) {
                checkText=getString(R.string.check_tip_2);
                tipText="定期检测更安全";
            }else{
                tipText=getString(R.string.scan_home_tip_5);
                checkText=getString(R.string.check_tip_1);
            }

        } else {
            tipText=getString(R.string.scan_home_tip_6);
            checkText=getString(R.string.check_tip_2);
        }
        mTvSecurityDesc.setText(tipText);
        mTvCheck.setText(checkText);
    }

    /**
     * True until the 3-second intro count has ended; until then the intro, not the color animator,
     * writes the score text.
     */
    private boolean isFirstAnim = true;

    /**
     * Runs a 0-to-1 animator for the text color and, once the intro is over, the score count from
     * curGoal to endGoal; on the first call it also starts the intro count.
     */
    private void initColorAnim(int endGoal) {
        final Integer c1 = getResources().getColor(R.color.color_426DFC);
        final Integer c2 = getResources().getColor(R.color.color_F75338);
        final Integer c5 = getResources().getColor(com.meizu.hybrid.R.color.white);
        final Integer c6 = getResources().getColor(R.color.color_FFF248);
        final Integer c3 = getResources().getColor(R.color.color_00D168);
        final Integer c4 = getResources().getColor(R.color.color_FF961F);
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        //先执行序列帧
        if (isFirstAnim) {
            // The intro counts 99, 44, 11 and then endGoal over 3000ms, giving the falling-score
            // effect before settling.
            ValueAnimator anim2 = ValueAnimator.ofInt(99, 44, 11, endGoal);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // From 2000ms on, the last second of the intro, and only for scores above 85,
                    // the top text changes to c1 and, if the network scan is fresh, the button to
                    // c3; isChangeBg makes this happen once.
                    if (!isChangeBg&&animation.getCurrentPlayTime() >= 2000) {//允许在结束前1s开始变色
                        if (endGoal>85) {//如果数值超过85才需要动画
                            System.out.println("动画时间:" + animation.getCurrentPlayTime());
                            isChangeBg=true;
                            mTopTextView.changeColor(mAnimDuration, c1, c1);
                            int scanTime = SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour();
                            if (scanTime < SecurityInfoManager.getStateChangeIntervalHour()) {
                                mTvCheck.changeColor(mAnimDuration, c3, c3);
                            }
                        }

                    }
                    SpanUtils.makeGoalContent(mTvGoal, animation.getAnimatedValue() + "", "分");
                }
            });
            anim2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Writes the exact final score and hands later score changes to the color
                    // animator.
                    SpanUtils.makeGoalContent(mTvGoal, endGoal + "", "分");
                    isFirstAnim = false;
                }
            });
            anim2.setDuration(3000);
            anim2.setInterpolator(new AccelerateDecelerateInterpolator());
            anim2.start();
        }
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Text color is tweened only when the score crosses 85: from 100 to 70 at fraction
                // 0.5 the color is halfway between white and c6. A score of exactly 85 on either
                // side causes no tween.
                if (curGoal > 85 && endGoal < 85) {
                    //从高分到低分变色
                    int color = (int) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), c5, c6);//动态计算颜色
                    mTvGoal.setTextColor(color);
                    mTvSecurityDesc.setTextColor(color);
                } else if (curGoal < 85 && endGoal > 85) {//从低分到高分变色
                    int color = (int) ArgbEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), c6, c5);//动态计算颜色
                    mTvGoal.setTextColor(color);
                    mTvSecurityDesc.setTextColor(color);
                }
                if(!isFirstAnim) {
                    // After the intro the score counts between curGoal and endGoal; from 70 to 72
                    // at fraction 0.5 it shows 71.
                    int realPlayTime = MyIntEvaluator.getInstance().evaluate(animation.getAnimatedFraction(), curGoal, endGoal);//动态计算分数
                    SpanUtils.makeGoalContent(mTvGoal, realPlayTime + "", "分");
                }
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Stores the score reached so the next call starts from it; a call made before
                // this runs still starts from the older value.
                curGoal = endGoal;
            }
        });
        anim.setDuration(mAnimDuration);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();
        // After the intro, scores below 85 turn the top text to c2 and others to c1; the button
        // gets c3 with a fresh network scan and c4 otherwise.
        if (!isFirstAnim) {
            //初始颜色的变换
            if (endGoal < 85) {
                mTopTextView.changeColor(mAnimDuration, c2, c2);
            } else {
                mTopTextView.changeColor(mAnimDuration, c1, c1);
            }
            //底部按钮颜色变换
            int scanTime = SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour();
            if (scanTime < SecurityInfoManager.getStateChangeIntervalHour()) {
                mTvCheck.changeColor(mAnimDuration, c3, c3);
            }else{
                mTvCheck.changeColor(mAnimDuration, c4, c4);
            }
        }
    }


    /**
     * 根据tab创建Fragement
     *
     * @param tab mFeedTabBean
     * @return Fragment
     */
    private Fragment getFragment(FeedTabBean tab) {
        // Landing type 1 gives an H5 page with the tab URL and title, type 2 a news list using the
        // tab id as both category and tab id; a null tab or any other type returns null, and
        // initFragments then drops that tab.
        if (tab != null) {
            switch (tab.getLandingType()) {
                case 1:
                    H5Fragment h5Fragment = new H5Fragment();
                    h5Fragment.setUrl(tab.getLandingUrl());
                    h5Fragment.setTitle(tab.getTabName());
                    return h5Fragment;
                case 2:
                    SecurityNewsFragment newsFragment = new SecurityNewsFragment();
                    newsFragment.setCategoryId(tab.getTabId());
                    newsFragment.setTabId(tab.getTabId());
                    newsFragment.setTabTypeName(tab.getTabName());
                    return newsFragment;
            }
        }
        return null;
    }


    public static void start(Context context){
        // Starts without extras, so onIntent sees type 0; unlike getIntent it adds no
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context,SecurityHomeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onShowData(List<FeedTabBean> resp_data) {
        // Work is posted to the UI thread because it touches views and adapters.
        runOnUiThread(()->{
                    mFeedTabBeans = resp_data;
                    if (mFeedTabBeans != null && mFeedTabBeans.size() > 0) {
                        // A non-empty list re-arms the header minimum-height check, then builds
                        // the pages and refreshes the tabs; null or empty only hides the tab
                        // indicator.
                        isChangeHeight=true;//重新赋值
                        initFragments();
                        initTabBar();
                    } else {
                        //适配没有feed的情况
                        mMainMagicIndicator.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onShowNoData() {
        // Clears the loading flag and hides the loading view when no tabs come back.
        mIsLoading = false;
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowNetError(String erroMsg) {
        // Same as the empty case, plus a toast with the error message.
        mIsLoading = false;
        ToastUtils.showShort(erroMsg);
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean resp_data) {
        if (resp_data != null) {
            for (CardRiskBean item: resp_data.getFraudPreventionConfig()) {
                item.setGoal(2);
                if (item.getImageInfo() == null||StringUtil.isNull(item.getImageInfo().getUrl())) {
                    item.setIcon(R.mipmap.ic_risk_type_1);
                }
                item.setCheckType(item.getId() + 1000);

                // 已点击过的条目不再显示按钮文字
                ScanRecordBean scanRecord = SecurityInfoManager.getManager().getScanRecord(item.getId() + 1000);
                // Cards already clicked lose their button text, matching what onEvent does on a
                // click.
                if (scanRecord.getScanTime() > 0) {
                    item.setButtonText("");
                }
            }
            mCardList.addAll(0, resp_data.getFraudPreventionConfig());
            changeGoal(mIntervalDay);
        }
        // Refreshes the list even when the payload is null; the score is only recomputed when it
        // is not null.
        mCardAdapter.notifyDataSetChanged();//列表数据变化，需要刷新
    }

    @Override
    public void onShowConfigNoData() {
        // With no remote config the score is still computed from the local cards.
        mIsLoading = false;
        showOrHideLoading(false, "");
        mCardList.size();
        changeGoal(mIntervalDay);
    }

    @Override
    public void onShowConfigNetError(String erroMsg) {
        // A config error shows a toast but still computes the score from the local cards.
        mIsLoading = false;
        ToastUtils.showShort(erroMsg);
        showOrHideLoading(false, "");
        changeGoal(mIntervalDay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof SecurityScanEvent) {
            SecurityScanEvent event = (SecurityScanEvent)baseEvent;
            //检测完毕后，直接刷新列表信息
            mIntervalDay = 0;
            changeGoal(mIntervalDay);
            for (int i = 0; i < mCardList.size(); i++) {
                CardRiskBean cardBaseBean = (CardRiskBean) mCardList.get(i);
                // Only the first card with the scanned type is switched to protected, using the
                // same target-page rule as bindCardView.
                if (cardBaseBean.getCheckType() == event.getScanType()) {

                    cardBaseBean.setButtonText("保护中");
                    cardBaseBean.setButtonColor("999999");
                    if (cardBaseBean.getCheckType() == 4 && SPUtils.getTargetBlackApp(mContext)) {
                        Intent intent = SecurityAppScanActivity.getIntent(getApplicationContext());
                        cardBaseBean.setIntent(new Intent(intent));
                    }else {
                        cardBaseBean.setIntent(SecurityScanOverActivity.getIntent(getApplicationContext(), cardBaseBean.getCheckType()));
                    }
                    mCardAdapter.notifyItemChanged(i);
                    break;
                }
            }

        }else if (baseEvent instanceof SecurityTipClickEvent) {
            //记录点击时间，并清空对应条目的按钮文字
            CardRiskBean bean  = ((SecurityTipClickEvent)baseEvent).getBean();
            if (bean != null) {
                // Records the click time under id + 1000; that card no longer counts as unclicked,
                // so changeGoal drops its deduction and, with the base unchanged, a score of 70
                // becomes 72.
                SecurityInfoManager.getManager().setScanRecord(bean.getId() + 1000, System.currentTimeMillis());
                for (int i = 0; i < mCardList.size(); i++) {
                    if (((CardRiskBean) mCardList.get(i)).getCheckType() == bean.getId() + 1000) {
                        ((CardRiskBean) mCardList.get(i)).setButtonText("");
                        mCardAdapter.notifyItemChanged(i);
                        changeGoal(mIntervalDay);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the score block and the button start protection: a network record younger than the
        // interval opens the results page, anything else starts a network scan with goal 3; each
        // view reports its own click event, the button adding its current text.
        if (id == R.id.cl_top || id == R.id.tv_check) {//防护按钮点击
                //在保护期内跳到检测结果页，否则跳到检测页
                ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(1);
                if (scanRecordBean !=null && scanRecordBean.getIntervalHour() < SecurityInfoManager.getStateChangeIntervalHour()) {
                    SecurityScanOverActivity.start(mContext,scanRecordBean.getScanType());
                }else {
                    CardRiskBean bean = new CardRiskBean();
                    bean.setGoal(3);
                    bean.setCheckType(1);
                    SecurityScanActivity.start(getApplicationContext(), bean);
                }

                if (view.getId() == R.id.cl_top) {
                    ReportCardUtils.report("mz_report_security_home_circle_click");
                }else if (view.getId() == R.id.tv_check) {
                    ReportCardUtils.report("mz_report_security_home_button_click", mTvCheck.getText().toString());
                }
        } else if (id == R.id.app_back) {
                //安全中心顶部返回
                goFinish();
                ReportCardUtils.report("mz_report_security_home_back_click");
        }
    }

    @Override
    public void onBackPressed() {
        goFinish();
    }

    @Override
    protected void onDestroy() {
        // Resets the feed flag, unregisters from EventBus, detaches and drops both presenters, and
        // clears the shared lists.
        super.onDestroy();
        // 退出后Feed流需要初始化到Top
        SecurityInfoManager.getManager().setFirstLoadFeed(true);
        EventBus.getDefault().unregister(this);
        if (mConfigPresenter != null) {
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }

        if (mFeedPresenter != null) {
            mFeedPresenter.detachView();
            mFeedPresenter = null;
        }
        if (mFragments != null) {
            mFragments.clear();
        }
        if (mFeedTabBeans != null) {
            mFeedTabBeans.clear();
        }
        if (mCardList != null) {
            mCardList.clear();
        }

    }


    public static Intent getIntent(Context context, int type) {
       // Same as the full overload with no URL and click type 0.
       return getIntent(context, type, null, 0);
    }

    public static Intent getIntent(Context context, int type, String url, int clickType) {
        Intent intent = new Intent(context, SecurityHomeActivity.class);
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; the URL is added
        // only when non-empty, the click type every time.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_KEY_TYPE, type);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        intent.putExtra("click_type", clickType);
        return intent;
    }

    /**
     * Handles extras from both the first launch and onNewIntent; any exception is swallowed so
     * intent handling cannot stop the screen from opening.
     */
    private void onIntent(Intent intent, boolean isNew) {
        try {
            if (intent != null) {
                ReportCardUtils.report("mz_report_security_home_show");
                int type = intent.getIntExtra(EXTRA_KEY_TYPE, 0);
                if (mAppBarLayout != null) {
                    // For type 2 a new intent collapses the header and loads the feed at once; on
                    // first launch the collapse waits 1 second for layout, and the offset listener
                    // then loads the feed.
                    if (type == 2) {
                        // 点击feed流信息跳转展开Feed流
                        if(isNew){
                            mAppBarLayout.setExpanded(false);
                            loadFirstFeed();
                        } else {
                            mAppBarLayout.postDelayed(() -> mAppBarLayout.setExpanded(false), 1000);
                        }
                    }
                }
                String url = intent.getStringExtra("url");
                // A URL extra is replayed as a card click, with click type 1 when the extra is
                // absent.
                if (!TextUtils.isEmpty(url)) {
                    int clickType = intent.getIntExtra("click_type", 1);
                    CardBaseBean entity = new CardBaseBean();
                    entity.setClickType(clickType);
                    entity.setClickUrl(url);
                    CardClickUtils.click(InitApp.getAppContext(), entity, false, false);
                }

                int noticeType = intent.getIntExtra("notice_click_type", 0);
                if(noticeType == 1){
                    ReportCardUtils.report("mz_report_security_notice_list_click");
                } else if(noticeType == 2){
                    ReportCardUtils.report("mz_report_security_notice_news_click");
                }

                // 是否从通知栏点击
                boolean formNotify = intent.getBooleanExtra("from_notification", false);
                Log.d(TAG, "formNotify = " + formNotify);
                // Opened from a notification, a splash ad is launched when the ad config for (2,
                // "5") says it should show.
                if (formNotify) {
                    AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(2, String.valueOf(5));
                    if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
                        SplashActivity.newInstance(getApplicationContext(), 5, null);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * 是否已自动加载过feed流，默认否
     */
    private boolean isLoadFeed;

    /**
     * 首次加载第一个Feed流
     */

    private void loadFirstFeed() {
        // Loads only once, and only when the first page is a news fragment; with an H5 first page
        // the flag stays false and the check repeats on each offset change.
        if (!isLoadFeed && mFeedFragmentPagerAdapter != null && mFeedFragmentPagerAdapter.getCount() > 0 && (mFeedFragmentPagerAdapter.getItem(0) instanceof SecurityNewsFragment)) {
            isLoadFeed = true;
            ((SecurityNewsFragment)mFeedFragmentPagerAdapter.getItem(0)).loadFirstData();
        }
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }

}
