/*
 * Drives a security home screen whose header shows a protection score and a check button, with a
 * list of risk cards and a tabbed feed below it in a collapsing app bar. On the first resume, two
 * presenters fetch the feed tabs and the antifraud config. Their callbacks build the feed pages
 * and tab bar, put the config cards ahead of the locally built cards and call changeGoal.
 * changeGoal computes the score, picks the tip texts and starts the score animation in
 * initColorAnim. EventBus scan and tip events update single cards and recompute the score, while
 * app bar scrolling fades the header, recolors the status bar and triggers the first feed load
 * once.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.animation.AnimationUtils;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.graphics.drawable.ArgbEvaluator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.wallet.card.activity.SecurityAppScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityHomeActivity;
import com.meizu.flyme.wallet.card.activity.SecurityNetworkScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanActivity;
import com.meizu.flyme.wallet.card.activity.SecurityScanOverActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.adapter.FeedFragmentPagerAdapter;
import com.meizu.flyme.wallet.card.adapter.FeedTabNavigatorAdapter;
import com.meizu.flyme.wallet.card.bean.AntifraudConfigResp;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardRiskBean;
import com.meizu.flyme.wallet.card.bean.ScanRecordBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.bean.SecuritySaveBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.util.AssentUtils;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.GsonUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.FeedViewPagerFixed;
import com.meizu.flyme.wallet.common.contract.AntifraudConfigContract;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.common.presenter.AntifraudConfigPresenter;
import com.meizu.flyme.wallet.common.presenter.FeedTabPresenter;
import com.meizu.flyme.wallet.event.BaseEvent;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.SecurityScanEvent;
import com.meizu.flyme.wallet.event.SecurityTipClickEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.StringUtil;
import com.meizu.flyme.wallet.utils.LogUtils;
import com.meizu.flyme.wallet.widget.MyIntEvaluator;
import com.meizu.flyme.wallet.widget.RippleTagTextView;
import com.meizu.flyme.wallet.widget.SpanUtils;
import com.meizu.flyme.wallet.widget.TagTextView;
import com.obrinex.fraud.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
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
 * Acts as the view for both the feed-tab presenter and the antifraud-config presenter, and also
 * handles tab clicks and header clicks itself.
 */
public class SecurityHomeFragment extends BaseFragment implements FeedTabContract.View, AntifraudConfigContract.View,
        FeedTabNavigatorAdapter.OnTabItemClickListener, View.OnClickListener {

    public static final String SECURITY_HOME_FEED_AD = "1";
    public static final String SECURITY_FINISH_FEED_AD = "2";
    public static final String SECURITY_FINISH_POP_AD = "3";
    public static final String SECURITY_FINISH_FEED_TOP_AD = "4";

    private boolean mIsLoading;
    private TextView mTvSecurityTitle;
    private TextView mTvSecurityDesc;
    private List<Fragment> mFragments = new ArrayList<>();
    private FeedTabPresenter mFeedPresenter;
    private List<FeedTabBean> mFeedTabBeans = new ArrayList<>();
    private FeedFragmentPagerAdapter mFeedFragmentPagerAdapter;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    private ImageView mIvTop;
    private RecyclerView mRecyclerRiskTip;
    private AppBarLayout mAppBarLayout;
    private ConstraintLayout mClTopLayout;
    private ConstraintLayout mClTop;
    private TextView mTvTitle;
    private RippleTagTextView mTvCheck;
    private int mStatusBarColor = 0;
    /**
     * Scroll distance in pixels past which the status bar turns white; set lazily to 280dp on
     * first use in changeView.
     */
    private int mMainViewHeight;
    private TextView mTvGoal;
    /**
     * Score currently shown, starting at 100. It is replaced by the new total only when a color
     * animation ends, so initColorAnim can compare the old and new scores to choose a text color
     * direction.
     */
    private int curGoal = 100;
    private TagTextView mTopTextView;
    private MagicIndicator mMainMagicIndicator;
    private FeedTabNavigatorAdapter mCommonNavigatorAdapter;
    /**
     * Duration in milliseconds of the color animator, the count-up after the first animation, and
     * the header and button color changes.
     */
    private int mAnimDuration = 1000;
    public static final String EXTRA_KEY_TYPE = "type";
    /**
     * Days since the most recent non-web scan, as computed by initRiskData. It is passed to
     * changeGoal and reset to 0 after a scan event.
     */
    private int mBaseGoal;
    private int mIntervalDay;
    /**
     * True until the first three-second score countdown ends; later calls to initColorAnim count
     * from curGoal instead.
     */
    private boolean isFirstAnim = true;
    private long mFirstTamp;
    private AntifraudConfigPresenter mConfigPresenter;
    private CardAdapter mCardAdapter;
    /**
     * Holds CardRiskBean items only; every reader casts each element to CardRiskBean. Config cards
     * carry check types of 1000 and up, while local cards from the asset and the network banner
     * carry lower types.
     */
    private Vector<CardBaseBean> mCardList;
    private FeedViewPagerFixed mContentViewPager;
    private CommonNavigator mCommonNavigator;
    private CoordinatorLayout coordinator;
    private Observable<ClickTabToTopEvent> mClickTabToTopObservable;
    private int mTabId;
    private String mTabName;
    /**
     * Set once the first news page has been asked to load, so later scroll callbacks don't repeat
     * the request.
     */
    private boolean isLoadFeed;
    private int mCurrentPosition = 0;
    /**
     * One-shot flag so the header background switches to the high-score color at most once during
     * the first countdown.
     */
    private boolean isChangeBg;
    /**
     * While true, the next app bar offset callback re-evaluates the header's minimum height. It is
     * cleared after a change and set again when feed tabs arrive.
     */
    private boolean isChangeHeight = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; the onEvent subscriber below depends on
        // this registration.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        if (rootView != null) {
            mContentViewPager = rootView.findViewById(R.id.vp_content);
            // Keeps up to three feed pages on each side of the current one alive, so switching
            // tabs doesn't rebuild their fragments.
            mContentViewPager.setOffscreenPageLimit(3);
            mMainMagicIndicator = rootView.findViewById(R.id.mi_main_tab);
            int statusBarHeight = BarUtils.getStatusBarHeight();
            // 状态栏高于24dp时，指示器下移到状态栏下方
            if (statusBarHeight > DisplayUtils.dp2px(24)) {
                // With a tall status bar, the top margin equals the full status bar height, so the
                // tab indicator sits below it.
                ViewGroup.LayoutParams layoutParams = mMainMagicIndicator.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = statusBarHeight;
                    mMainMagicIndicator.setLayoutParams(layoutParams);
                }
            }
            mTvGoal = rootView.findViewById(R.id.tv_goal);
            mTvSecurityDesc = rootView.findViewById(R.id.tv_security_desc);
            mTvSecurityTitle = rootView.findViewById(R.id.tv_security_title);
            mIvTop = rootView.findViewById(R.id.iv_top);
            mAppBarLayout = rootView.findViewById(R.id.app_bar);
            mClTopLayout = rootView.findViewById(R.id.cl_top_layout);
            coordinator = rootView.findViewById(com.smy.credit.R.id.coordinator);
            mTvCheck = rootView.findViewById(R.id.tv_check);
            mClTop = rootView.findViewById(R.id.cl_top);
            mTopTextView = rootView.findViewById(R.id.tagTextView3);
            mTvCheck.setOnClickListener(this);
            mClTop.setOnClickListener(this);
            // Must run after the pager and indicator are found, because initTabBar binds the
            // indicator to mContentViewPager. At this point the tab list is still empty.
            initTabBar();
            mRecyclerRiskTip = rootView.findViewById(R.id.recycler_risk_tip);
            mRecyclerRiskTip.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerRiskTip.setNestedScrollingEnabled(false);
            mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // hasFeed is inverted on the next line, so it is true when there are no feed
                    // tabs. In that case the header gets the coordinator's full height as its
                    // minimum height; once tabs exist, the minimum height goes back to 0. Either
                    // change clears isChangeHeight, so this runs only once per feed update.
                    if (isChangeHeight) {
                        boolean hasFeed = mFeedTabBeans != null && mFeedTabBeans.size() != 0;
                        hasFeed = !hasFeed;
                        int h3 = coordinator.getMeasuredHeight();
                        if (hasFeed && h3 != mClTopLayout.getMinimumHeight()) {
                            isChangeHeight = false;
                            mClTopLayout.setMinimumHeight(h3);
                        } else {
                            if (mClTopLayout.getMinimumHeight() != 0) {
                                isChangeHeight = false;
                                mClTopLayout.setMinimumHeight(0);
                            }
                        }
                    }
                    // 监听上滑是否到达图片底部，进行数据加载
                    int dy = -verticalOffset;
                    // verticalOffset is 0 when fully expanded and grows negative as the bar
                    // collapses. Once the top image has scrolled out (dy at least its height), the
                    // first feed page is asked to load.
                    if (dy >= mIvTop.getMeasuredHeight()) {
                        // 第一次加载feed流
                        loadFirstFeed();
                    }

                    changeView(verticalOffset);
                }
            });
            bindCardView();
        }
        // Starts the score at 99, the same value the first countdown animation in initColorAnim
        // starts from.
        SpanUtils.makeGoalContent(mTvGoal,"99","分");
        initRxBus();
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
        // The presenters are created and both requests sent on the first load only.
        if (isFirstLoad) {
            mFeedPresenter = new FeedTabPresenter(mContext, this);
            // The feed tabs callback arrives in onShowData and the config callback in
            // onShowConfig*. The config callbacks, not this method, call changeGoal on the first
            // load.
            mFeedPresenter.getFeedTab(4);
            mConfigPresenter = new AntifraudConfigPresenter(mContext, this);
            mConfigPresenter.getAntifaudConfig();
            ReportCardUtils.report("mz_report_security_home_tab_show");
        } else {
            // On later resumes, local cards (check type below 1000) are dropped and rebuilt by
            // initRiskData with fresh scan states, while config cards stay in place at the head of
            // the list.
            for (Iterator<CardBaseBean> iterator = mCardList.iterator(); iterator.hasNext(); ) {
                CardBaseBean cardBaseBean = iterator.next();
                CardRiskBean value = (CardRiskBean) cardBaseBean;
                if (value.getCheckType() < 1000) {
                    iterator.remove();
                }
            }
            initRiskData();
            mCardAdapter.notifyDataSetChanged();
            changeGoal(mIntervalDay);
        }
        Log.e(TAG, "onFragmentResume");
        // The check button blinks (start) when the home scan record (type 1) is older than the
        // state-change interval, and stays still while that scan is recent.
        int homeIntervalHour = SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour();
        if (homeIntervalHour < SecurityInfoManager.getStateChangeIntervalHour()) {
            mTvCheck.stop();
        } else {
            mTvCheck.start();
        }
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
        Log.e(TAG, "onFragmentPause");
        // Null check because the pause callback may come before initView has set the button.
        if (mTvCheck != null) {
            mTvCheck.stop();
        }
    }

    private void initRiskData() {
        long time = 0;
        SecurityInfoManager manager = SecurityInfoManager.getManager();
        // Finds the latest scan time among records that are not web intents. With no such record,
        // time stays 0 and the day count below comes out as days since the epoch.
        for (ScanRecordBean record : manager.getScanRecordBeanMap().values()) {
            if (!record.isWebIntent() && time < record.getScanTime()) {
                time = record.getScanTime();
            }
        }

        long offset = System.currentTimeMillis() - time;
        // Whole days since that scan, rounded down: a scan 2.5 days ago gives 2. Math.abs turns a
        // scan time in the future into a positive count.
        mIntervalDay = (int) (offset / (1000 * 60 * 60 * 24));
        mIntervalDay = Math.abs(mIntervalDay);
        // A network banner with type 5 and goal 3 is added when a VPN is active or the current
        // Wi‑Fi has no password.
        if (NetUtils.checkVPN() || !NetUtils.checkIsCurrentWifiHasPassword()) {
            addSystemBanner(5, "网络安全风险提示", "网络存在安全风险，点击立即查看", 3, R.mipmap.ic_tip_network);
        }
        // The local card set comes from a bundled asset JSON with the same response shape as the
        // config request, parsed anew on each call.
        String str = AssentUtils.getJsonFromAssent(mContext, "security_antifraud_config.json");
        AntifraudConfigResp configResp = GsonUtils.fromJson(str, AntifraudConfigResp.class);
        List<CardRiskBean> hostBeans = configResp.getResp_data().getFraudPreventionConfig();
        for (CardRiskBean cardRiskBean : hostBeans) {
            ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(cardRiskBean.getCheckType());
            // A card counts as protected when its record exists and its interval in hours is at
            // most the state-change interval. It then shows a grey button and opens the scan-over
            // screen, or the app scan screen for type 4 when the black-app flag is set. Otherwise
            // it shows the pending text and opens the scan screen.
            if (scanRecordBean != null && scanRecordBean.getIntervalHour() <= SecurityInfoManager.getStateChangeIntervalHour()) {
                cardRiskBean.setButtonText("保护中");
                cardRiskBean.setButtonColor("999999");
                if (cardRiskBean.getCheckType() == 4 && SPUtils.getTargetBlackApp(mContext)) {
                    cardRiskBean.setIntent(new Intent(SecurityAppScanActivity.getIntent(getContext())));
                } else {
                    cardRiskBean.setIntent(new Intent(SecurityScanOverActivity.getIntent(getContext(), cardRiskBean.getCheckType())));
                }
            } else {
                cardRiskBean.setButtonText("待检测");
                cardRiskBean.setIntent(new Intent(SecurityScanActivity.getIntent(getContext(), cardRiskBean)));
            }
            // Type 1 keeps whatever icon the asset gave it. Types 2, 3 and 4 get fixed icons, and
            // any other type is left as parsed.
            if (cardRiskBean.getCheckType() == 1) {
                continue;
            }
            if (cardRiskBean.getCheckType() == 2) {
                cardRiskBean.setIcon(R.mipmap.ic_tip_hadoop);
                continue;
            }
            if (cardRiskBean.getCheckType() == 3) {
                cardRiskBean.setIcon(R.mipmap.ic_tip_property);
                continue;
            }
            if (cardRiskBean.getCheckType() == 4) {
                cardRiskBean.setIcon(R.mipmap.ic_tip_app);
                continue;
            }
        }
        // Asset cards go after the existing items, so the last card's divider is hidden whichever
        // source it came from.
        mCardList.addAll(hostBeans);
        ((CardRiskBean) mCardList.get(mCardList.size() - 1)).setShowLine(false);
    }

    private void changeView(int verticalOffset) {
        int h = mIvTop.getMeasuredHeight();

        // Fraction of the top image still visible. For example, an image 600px tall with an offset
        // of -150 gives (600-150)/600 = 0.75, and that value is applied to both alpha and scale.
        float percent = (h + verticalOffset) * 1.0f / h;
        // 设置按钮的缩放和透明度
        mTvCheck.setPivotX(mTvCheck.getMeasuredWidth() / 2);
        // The button shrinks toward its top center, while the title block on the following lines
        // shrinks toward its bottom center.
        mTvCheck.setPivotY(0);
        mTvCheck.setAlpha(percent);
        mTvCheck.setScaleX(percent);
        mTvCheck.setScaleY(percent);
        // 设置标题的缩放和透明度
        mClTop.setPivotX(mClTop.getMeasuredWidth() / 2);
        mClTop.setPivotY(mClTop.getMeasuredHeight());
        mClTop.setAlpha(percent);
        mClTop.setScaleX(percent);
        mClTop.setScaleY(percent);
        // The status bar changes only on API 24 and above. Past 280dp of scroll it becomes white
        // with light mode (dark icons); otherwise it becomes color 0 with light mode off.
        // mStatusBarColor remembers the last value applied, so BarUtils is called only on a
        // transition.
        if (Build.VERSION.SDK_INT > 23) {
            if (mMainViewHeight == 0) {
                mMainViewHeight = DisplayUtils.dp2px(280);
            }
            if ((0 - verticalOffset) >= mMainViewHeight) {
                if (mStatusBarColor != 0xffffffff) {
                    mStatusBarColor = 0xffffffff;
                    BarUtils.setStatusBarColor(getActivity(), mStatusBarColor);
                    BarUtils.setStatusBarLightMode(getActivity(), true);
                }
            } else {
                if (mStatusBarColor != 0) {
                    mStatusBarColor = 0;
                    BarUtils.setStatusBarColor(getActivity(), mStatusBarColor);
                    BarUtils.setStatusBarLightMode(getActivity(), false);
                }
            }
        }
    }

    private void initColorAnim(final int totalGoal) {
        final Integer colorFrom = getResources().getColor(R.color.color_426DFC);
        final Integer orangeColor = getResources().getColor(R.color.color_FF961F);
        final Integer colorTo = getResources().getColor(R.color.color_F75338);
        final Integer colorFromTvGoal = getResources().getColor(com.meizu.hybrid.R.color.white);
        final Integer colorToTvGoal = getResources().getColor(R.color.color_FFF248);
        final Integer colorFromBtnBg = getResources().getColor(R.color.color_00D168);
        ValueAnimator color = ValueAnimator.ofFloat(0, 1);
        // First call only: the score counts down 99 → 44 → 11 → totalGoal over 3000ms, as
        // keyframes of one int animator.
        if (isFirstAnim) {
            ValueAnimator anim = ValueAnimator.ofInt(99, 44, 11, totalGoal);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 大于85的背景色
                    if (!isChangeBg && animation.getCurrentPlayTime() > 2000 && totalGoal > 85) {
                        isChangeBg = true;
                        mTopTextView.changeColor(mAnimDuration, colorFrom, colorFrom);
                        if (SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour() < SecurityInfoManager.getStateChangeIntervalHour()) {
                            mTvCheck.changeColor(mAnimDuration, colorFromBtnBg, colorFromBtnBg);
                        }
                    }
                    SpanUtils.makeGoalContent(mTvGoal, animation.getAnimatedValue() + "", "分");
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    SpanUtils.makeGoalContent(mTvGoal, totalGoal + "", "分");
                    isFirstAnim = false;
                }
            });
            anim.setDuration(3000);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
        }
        // This animator runs alongside the countdown on the first call. The score and description
        // fade white → yellow when the score falls across 85 (from above 85 to below), and back
        // when it rises across. A score of exactly 85 on either side causes no fade.
        color.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // 小于85分分数和底下的文字变成黄色
                if (curGoal > 85 && totalGoal < 85) {
                    Integer color = (Integer) ArgbEvaluator.getInstance().evaluate(animator.getAnimatedFraction(), colorFromTvGoal, colorToTvGoal);
                    mTvGoal.setTextColor(color);
                    mTvSecurityDesc.setTextColor(color);
                } else if (curGoal < 85 && totalGoal > 85) {
                    Integer color = (Integer) ArgbEvaluator.getInstance().evaluate(animator.getAnimatedFraction(), colorToTvGoal, colorFromTvGoal);
                    mTvGoal.setTextColor(color);
                    mTvSecurityDesc.setTextColor(color);
                }
                // After the first countdown, this animator also counts the score text from curGoal
                // to totalGoal over mAnimDuration.
                if (!isFirstAnim) {
                    int value = MyIntEvaluator.getInstance().evaluate(animator.getAnimatedFraction(), curGoal, totalGoal);
                    SpanUtils.makeGoalContent(mTvGoal, value + "", "分");
                }
            }
        });
        color.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // curGoal catches up only when this animator ends, so a call before the end
                // compares against the older score.
                curGoal = totalGoal;
            }
        });
        color.setDuration(mAnimDuration);
        color.setInterpolator(AnimationUtils.DECELERATE_INTERPOLATOR);
        color.start();

        // On later calls the colors are set directly: below 85 the header turns red (colorTo),
        // otherwise colorFrom. The button turns green while the home scan is within the interval
        // and orange once it is stale.
        if (!isFirstAnim) {
            if (totalGoal < 85) {
                mTopTextView.changeColor(mAnimDuration, colorTo, colorTo);
            } else {
                mTopTextView.changeColor(mAnimDuration, colorFrom, colorFrom);
            }
            if (SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour() < SecurityInfoManager.getStateChangeIntervalHour()) {
                mTvCheck.changeColor(mAnimDuration, colorFromBtnBg, colorFromBtnBg);
            } else {
                mTvCheck.changeColor(mAnimDuration, orangeColor, orangeColor);
            }
        }

    }


    private void initFragments() {
        Log.d(TAG, "initFragments");
        // Builds a new page list on each call. Tabs whose landing type getFragment does not
        // support are removed from mFeedTabBeans itself, and the tab bar is then refreshed to
        // match the pages.
        mFragments = new ArrayList<>();
        boolean refresh = false;
        for (Iterator<FeedTabBean> iterator = mFeedTabBeans.iterator(); iterator.hasNext(); ) {
            FeedTabBean tabBean = iterator.next();
            Fragment fragment = getFragment(tabBean);
            if (fragment != null) {
                mFragments.add(fragment);
            } else {
                iterator.remove();
                refresh = true;
            }
        }

        // The pager adapter is created once and later only given the new page list, so the pager
        // keeps the same adapter instance.
        if (mFeedFragmentPagerAdapter == null) {
            mFeedFragmentPagerAdapter = new FeedFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mContentViewPager.setAdapter(mFeedFragmentPagerAdapter);
        } else {
            mFeedFragmentPagerAdapter.update(mFragments);
            mFeedFragmentPagerAdapter.notifyDataSetChanged();
        }

        if (refresh && mCommonNavigatorAdapter != null) {
            mCommonNavigatorAdapter.updateTabBeans(mFeedTabBeans);
            mCommonNavigatorAdapter.notifyDataSetChanged();
        }
    }

    private void initRxBus() {
        // Scrolls to top only for a "click_tab_to_top" event with tabType 5 while this fragment is
        // visible. Errors are just logged, and the subscription is kept in mDisposable for
        // clearing in onDestroy.
        mClickTabToTopObservable = RxBus.getInstance().register("click_tab_to_top");
        Disposable disposable = mClickTabToTopObservable.subscribe(new Consumer<ClickTabToTopEvent>() {
            @Override
            public void accept(ClickTabToTopEvent clickTabToTopEvent) throws Exception {
                if (isVisibleToUser && clickTabToTopEvent.tabType == 5) {
                    gotoTop();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable != null) {
                    Log.e(TAG, throwable.getMessage());
                }
            }
        });

        mDisposable.add(disposable);
    }

    private void initTabBar() {

        // The adapter and navigator are each created once. Later calls with new tab data only
        // update the adapter, and the indicator stays bound to the same pager.
        if (mCommonNavigatorAdapter == null) {
            mCommonNavigatorAdapter = new FeedTabNavigatorAdapter(mFeedTabBeans, this);
            mCommonNavigatorAdapter.setSelectedColor(getResources().getColor(R.color.TabSelect));
            mCommonNavigatorAdapter.setNormalColor(getResources().getColor(R.color.tab_normal_color));
            // Tab text is 16 normally and 18 and bold when selected, with the underline hidden.
            mCommonNavigatorAdapter.setNormalSize(16);
            mCommonNavigatorAdapter.setSelectedSize(18);
            mCommonNavigatorAdapter.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mCommonNavigatorAdapter.showLine(false);
        } else {
            mCommonNavigatorAdapter.updateTabBeans(mFeedTabBeans);
            mCommonNavigatorAdapter.notifyDataSetChanged();
        }

        if (mCommonNavigator == null) {
            mCommonNavigator = new CommonNavigator(getContext());
            mCommonNavigator.setAdapter(mCommonNavigatorAdapter);
            mMainMagicIndicator.setNavigator(mCommonNavigator);
            ViewPagerHelper.bind(mMainMagicIndicator, mContentViewPager);
        }
    }

    @Override
    public void onTabItemClick(int tabIndex) {
        // mCurrentPosition is set here and refreshed from the pager in gotoTop.
        if (mContentViewPager != null) {
            // mCurrentPosition is set here and refreshed from the pager in gotoTop.
            mCurrentPosition = tabIndex;
            // false switches pages without the smooth scroll animation.
            mContentViewPager.setCurrentItem(tabIndex, false);
        }
    }

    private void bindCardView() {
        // The list must exist before initRiskData, which appends the local cards to it; the
        // adapter then shares this same list instance.
        mCardList = new Vector<>();
        initRiskData();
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
     * Builds one extra risk card whose score deduction is gl. The protected test matches
     * initRiskData's: the record exists and its interval in hours is at most the state-change
     * interval. Protected cards get a grey button.
     */
    private void addSystemBanner(int checkType, String title, String subTitle, int gl, int icon) {
        CardRiskBean cardRiskBean = new CardRiskBean();
        cardRiskBean.setTitle(title);
        cardRiskBean.setSubtitle(subTitle);
        cardRiskBean.setCheckType(checkType);
        cardRiskBean.setGoal(gl);
        ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(checkType);
        if (scanRecordBean != null && scanRecordBean.getIntervalHour() <= SecurityInfoManager.getStateChangeIntervalHour()) {
            cardRiskBean.setButtonColor("999999");
            cardRiskBean.setButtonText("保护中");
            cardRiskBean.setIntent(new Intent(SecurityScanOverActivity.getIntent(getContext(), cardRiskBean.getCheckType())));
            cardRiskBean.setIcon(icon);
            // Both branches set an intent twice, and the network scan intent is the second one
            // set.
            cardRiskBean.setIntent(SecurityNetworkScanActivity.getIntent(getContext(), cardRiskBean));
            mCardList.add(cardRiskBean);
        } else {
            cardRiskBean.setButtonText("待检测");
            cardRiskBean.setIntent(new Intent(SecurityScanActivity.getIntent(getContext(), cardRiskBean)));
            cardRiskBean.setIcon(icon);
            cardRiskBean.setIntent(SecurityNetworkScanActivity.getIntent(getContext(), cardRiskBean));
            mCardList.add(cardRiskBean);
        }
    }

    private void changeGoal(int intervalDay) {
        LogUtils.d("security get intervalDay:" + mIntervalDay);
        Random random = new Random();
        int totalGoal = 100;
        SecurityInfoManager manager = SecurityInfoManager.getManager();
        // The base score is 100 right after a scan (0 days). Otherwise the stored value under key
        // 101 is kept if it already falls in the band for the day count, or redrawn inside that
        // band and saved. The bands are: 1 day 95–99 (only raised, never lowered), 2 days 75–79, 3
        // days 65–74, 4 days 55–64, and 5 or more days 35–54. For example, 3 days with a stored 78
        // is outside 65–74 and becomes 65 plus 0–9.
        if (intervalDay <= 0) {
            totalGoal = 100;
        } else {
            SecuritySaveBean b = manager.getLocalBean(101);
            totalGoal = b.getValue();
            LogUtils.d("security get base goal" + totalGoal);
            if (intervalDay >= 1 && intervalDay < 2) {
                if (totalGoal < 95) {
                    totalGoal = 95 + random.nextInt(5);
                }
            } else if (intervalDay >= 2 && intervalDay < 3) {
                if (totalGoal > 79 || totalGoal < 75) {
                    totalGoal = 75 + random.nextInt(5);
                }
            } else if (intervalDay >= 3 && intervalDay < 4) {
                if (totalGoal > 74 || totalGoal < 65) {
                    totalGoal = 65 + random.nextInt(10);
                }
            } else if (intervalDay >= 4 && intervalDay < 5) {
                if (totalGoal > 64 || totalGoal < 55) {
                    totalGoal = 55 + random.nextInt(10);
                }
            } else if (intervalDay >= 5) {
                if (totalGoal > 54 || totalGoal < 35) {
                    totalGoal = 35 + random.nextInt(20);
                }
            }
            // Saving the value keeps the score steady across calls made on the same day count,
            // instead of drawing a new random number each time.
            manager.setLocalValue(101, totalGoal);
            LogUtils.d("security put base goal" + totalGoal);
        }

        // Deductions per card are looked up by each card's check type. For records whose scan type
        // is 1000 or above (config tips), the card's goal is deducted only while the scan time is
        // 0. For other records, the goal is deducted only when the record is older than the
        // state-change interval. For example, base 100 with two untouched tips of goal 2 and a
        // stale banner of goal 3 gives 93.
        for (int i = 0; i < mCardList.size(); i++) {
            CardRiskBean value = (CardRiskBean) mCardList.get(i);
            ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(value.getCheckType());
            if (scanRecordBean.getScanType() >= 1000) {
                if (scanRecordBean.getScanTime() == 0) {
                    totalGoal -= value.getGoal();
                    continue;
                }
            } else {
                if (scanRecordBean.getIntervalHour() <= SecurityInfoManager.getStateChangeIntervalHour()) {
                    continue;
                }
                totalGoal -= value.getGoal();
            }
        }
        // The home full scan (record 1) deducts its own goal when stale; it is not a card in the
        // list.
        ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(1);
        if (scanRecordBean.getIntervalHour() > SecurityInfoManager.getStateChangeIntervalHour()) {
            totalGoal -= scanRecordBean.getGoal();
        }

        LogUtils.d("security get total goal" + totalGoal);
        initColorAnim(totalGoal);
        mFirstTamp = SPUtils.getSecurityScanFirstTime(mContext);
        LogUtils.d("security get scan first time:" + mFirstTamp);
        long scanDays = System.currentTimeMillis() - mFirstTamp;
        String tip;
        String tv2;
        scanDays = Math.abs(scanDays);
        scanDays = scanDays / (1000 * 60 * 60 * 24);
        // Tip text is chosen in priority order: never scanned, then more than 7 days since the
        // last scan, then by score below 70, 80 and 100, and finally a perfect score. Only a
        // recent home scan with a score from 80 to 99, or a score of 100, switches the button text
        // to check_tip_2.
        if (mFirstTamp == 0) {
            tip = getString(R.string.scan_home_tip_1);
            tv2 = getString(R.string.check_tip_1);
        } else if (mIntervalDay > 7) {
            tip = String.format(getString(R.string.scan_home_tip_2), mIntervalDay);
            tv2 = getString(R.string.check_tip_1);
        } else if (totalGoal < 70) {
            // For scores below 70, the tip shows a number from 3 to 7 (3 plus Math.random()*5,
            // truncated). It is stored under key 100 and drawn again only when no value is stored
            // or the stored one is at least a day old.
            SecuritySaveBean b = manager.getLocalBean(100);
            if (b == null || b.getIntervalDay() > 0) {
                b = new SecuritySaveBean();
                int data = (int) (3 + Math.random() * 5);
                b.setValue(data);
                b.setTamp(System.currentTimeMillis());
                SecurityInfoManager.getManager().setLocalValue(100, data);
            }
            tip = String.format(getString(R.string.scan_home_tip_3, b.getValue()));
            tv2 = getString(R.string.check_tip_1);
        } else if (totalGoal < 80) {
            tip = getString(R.string.scan_home_tip_4);
            tv2 = getString(R.string.check_tip_1);
        } else if (totalGoal < 100) {
            int homeIntervalHour = SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour();
            if (homeIntervalHour < SecurityInfoManager.getStateChangeIntervalHour()) {
                tv2 = getString(R.string.check_tip_2);
                tip = "定期检测更安全";
            } else {
                tip = getString(R.string.scan_home_tip_5);
                tv2 = getString(R.string.check_tip_1);
            }
        } else {
            tip = getString(R.string.scan_home_tip_6);
            tv2 = getString(R.string.check_tip_2);
        }
        mTvSecurityDesc.setText(tip);
        mTvCheck.setText(tv2);
    }

    /**
     * Landing type 1 gives a web page fragment and type 2 a news fragment keyed by the tab id. Any
     * other type or a null tab returns null, and initFragments then drops that tab.
     */
    private Fragment getFragment(FeedTabBean feedTabBean) {
        Fragment fragment = null;
        if (feedTabBean != null) {
            int landingType = feedTabBean.getLandingType();
            if (landingType == 1) {
                H5Fragment fragment2 = new H5Fragment();
                fragment2.setUrl(feedTabBean.getLandingUrl());
                fragment2.setTitle(feedTabBean.getTabName());
                fragment = fragment2;
            } else if (landingType == 2) {
                SecurityNewsFragment fragment2 = new SecurityNewsFragment();
                fragment2.setIsShowGotoTopView(false);
                fragment2.setCategoryId(feedTabBean.getTabId());
                fragment2.setTabId(feedTabBean.getTabId());
                fragment2.setTabTypeName(feedTabBean.getTabName());
                fragment = fragment2;
            }
        }
        return fragment;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_security_home;
    }

    /**
     * Launches SecurityHomeActivity with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SecurityHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowConfigData(AntifraudConfigResp.DataBean data) {
        // Each config item becomes a tip card with goal 2 and check type 1000 + its id. That type
        // range keeps it out of the resume cleanup and makes changeGoal treat it as a tip. The
        // default icon is used only when there is no image URL.
        if (data != null) {
            for (CardRiskBean bean : data.getFraudPreventionConfig()) {
                bean.setGoal(2);
                if (bean.getImageInfo() == null || StringUtil.isNull(bean.getImageInfo().getUrl())) {
                    bean.setIcon(R.mipmap.ic_risk_type_1);
                }
                bean.setCheckType(1000 + bean.getId());
                long time = SecurityInfoManager.getManager().getScanRecord(1000 + bean.getId()).getScanTime();
                // A tip that already has a recorded scan time shows no button text, the same state
                // set when a tip is clicked.
                if (time > 0) {
                    bean.setButtonText("");
                }
            }
            // Config cards are inserted at the head of the list, ahead of the local cards, before
            // the score is recomputed. With null data the score is not computed here, but the
            // adapter is still refreshed.
            mCardList.addAll(0, data.getFraudPreventionConfig());
            changeGoal(mIntervalDay);
        }
        mCardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShowConfigNetError(String data) {
        mIsLoading = false;
        ToastUtils.showShort(data);
        showOrHideLoading(false, "");
        // Without config data the score is still computed, using the local cards alone.
        changeGoal(mIntervalDay);
    }

    @Override
    public void onShowConfigNoData() {
        mIsLoading = false;
        showOrHideLoading(false, "");
        int size = mCardList.size();
        changeGoal(mIntervalDay);
    }

    @Override
    public void onShowData(List<FeedTabBean> data) {
        mFeedTabBeans = data;
        // A non-empty tab list re-arms the header height check for the next scroll callback and
        // builds the pages and tabs. An empty or null list hides the tab indicator.
        if (mFeedTabBeans != null && mFeedTabBeans.size() > 0) {
            isChangeHeight = true;
            initFragments();
            initTabBar();
        } else {
            mMainMagicIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowNetError(String message) {
        mIsLoading = false;
        ToastUtils.showShort(message);
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowNoData() {
        mIsLoading = false;
        showOrHideLoading(false, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof SecurityScanEvent) {
            SecurityScanEvent event = (SecurityScanEvent) baseEvent;
            // A finished scan resets the day count, so the base score returns to 100 before the
            // stale-record deductions. The first card whose check type equals the event's scan
            // type is then marked protected.
            mIntervalDay = 0;
            changeGoal(mIntervalDay);
            for (int i = 0; i < mCardList.size(); i++) {
                CardRiskBean value = (CardRiskBean) mCardList.get(i);
                if (value.getCheckType() == event.getScanType()) {
                    value.setButtonText("保护中");
                    value.setButtonColor("999999");
                    if (value.getCheckType() == 4 && SPUtils.getTargetBlackApp(mContext)) {
                        value.setIntent(new Intent(SecurityAppScanActivity.getIntent(getContext())));
                    } else {
                        value.setIntent(new Intent(SecurityScanOverActivity.getIntent(getContext(), value.getCheckType())));
                    }
                    mCardAdapter.notifyItemChanged(i);
                    break;
                }
            }
            // 保护期内停止闪烁，否则开始闪烁
            if (SecurityInfoManager.getManager().getScanRecord(1).getIntervalHour() < SecurityInfoManager.getStateChangeIntervalHour()) {
                mTvCheck.stop();
            } else {
                mTvCheck.start();
            }
        } else if (baseEvent instanceof SecurityTipClickEvent) {
            CardRiskBean riskBean = ((SecurityTipClickEvent) baseEvent).getBean();
            if (riskBean != null) {
                // A clicked tip is recorded under 1000 + id with the current time. That gives its
                // record a non-zero scan time, so changeGoal stops deducting that tip's goal (2
                // points for config tips).
                SecurityInfoManager.getManager().setScanRecord(riskBean.getId() + 1000, System.currentTimeMillis());
                for (int i = 0; i < mCardList.size(); i++) {
                    CardRiskBean value = (CardRiskBean) mCardList.get(i);
                    if (value.getCheckType() == riskBean.getId() + 1000) {
                        value.setButtonText("");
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
        // The header block and the check button share this action.
        switch (view.getId()) {
            case R.id.cl_top:
            case R.id.tv_check:
                // 后台保护中，直接去扫描完成界面
                ScanRecordBean scanRecordBean = SecurityInfoManager.getManager().getScanRecord(1);
                // While the home scan is still within the interval (strictly less), the click
                // opens the scan-over screen for that record's type. Otherwise it starts a new
                // full scan as type 1 with goal 3.
                if (scanRecordBean != null && scanRecordBean.getIntervalHour() < SecurityInfoManager.getStateChangeIntervalHour()) {
                    SecurityScanOverActivity.start(mContext, scanRecordBean.getScanType());
                } else {
                    CardRiskBean cardRiskBean = new CardRiskBean();
                    cardRiskBean.setGoal(3);
                    cardRiskBean.setCheckType(1);
                    SecurityScanActivity.start(getContext(), cardRiskBean);
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases everything registered earlier: the RxBus stream, the subscription, the EventBus
        // registration from onCreateView, and both presenters, which are detached and dropped.
        if (mClickTabToTopObservable != null) {
            RxBus.getInstance().unregister("click_tab_to_top", mClickTabToTopObservable);
        }
        if (mDisposable != null) {
            mDisposable.clear();
        }
        EventBus.getDefault().unregister(this);
        if (mConfigPresenter != null) {
            mConfigPresenter.detachView();
            mConfigPresenter = null;
        }
        if (mFeedPresenter != null) {
            mFeedPresenter.detachView();
            mFeedPresenter = null;
        }
    }

    public void setTabId(int tabId) {
        this.mTabId = tabId;
    }

    public void setTabTypeName(String tabTypeName) {
        this.mTabName = tabTypeName;
    }

    /**
     * 回到顶部
     */
    public void gotoTop() {
        if (mAppBarLayout != null) {
            // Reads the page index from the pager, because swipes change it without going through
            // onTabItemClick. Only a news page is scrolled to top; then the app bar is expanded
            // with no animation.
            mCurrentPosition = mContentViewPager.getCurrentItem();
            if (mFragments != null && mFragments.size() > mCurrentPosition) {
                Fragment fragment = mFragments.get(mCurrentPosition);
                if (fragment instanceof SecurityNewsFragment) {
                    ((SecurityNewsFragment) fragment).gotoTop();
                }
            }
            mAppBarLayout.setExpanded(true, false);
        }
    }

    /**
     * 加载第一个feed流
     */
    private void loadFirstFeed() {
        // Runs at most once, and only when page 0 is a news fragment. If page 0 is any other
        // fragment the flag stays false, so each scroll callback checks again.
        if (isLoadFeed) {
            return;
        }
        if (mFeedFragmentPagerAdapter != null && mFeedFragmentPagerAdapter.getCount() > 0) {
            Fragment first = mFeedFragmentPagerAdapter.getItem(0);
            if (first instanceof SecurityNewsFragment) {
                isLoadFeed = true;
                ((SecurityNewsFragment) first).loadFirstData();
            }
        }
    }
}
