/*
 * Builds a scrollable home screen of cards that supports pull-to-refresh. TabInfoPresenter fetches
 * a CardListBean, getCardLists flattens its nested card groups into one Vector ordered by local
 * position, and bindCardView hands that vector to a CardAdapter laid out on a 60-span grid.
 * Pulling down can reveal a header image card whose offset and fade follow the pull fraction.
 * Pulling up appends news and ads through showData and addNewsDada, and updateAdDada weaves native
 * ads between feed items. mCardList is the state every path rewrites, so each change to it is
 * followed by an adapter update, and its order must match adapter positions.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.processor.AnimProcessor;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBannerBean;
import com.meizu.flyme.wallet.card.bean.CardBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardBean;
import com.meizu.flyme.wallet.card.bean.CardCreditCardListBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardFeedListBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialBean;
import com.meizu.flyme.wallet.card.bean.CardFinancialListBean;
import com.meizu.flyme.wallet.card.bean.CardGameListBean;
import com.meizu.flyme.wallet.card.bean.CardHeaderBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextBean;
import com.meizu.flyme.wallet.card.bean.CardLeftIconRightTextListBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconBean;
import com.meizu.flyme.wallet.card.bean.CardLeftTextRightIconListBean;
import com.meizu.flyme.wallet.card.bean.CardLineBean;
import com.meizu.flyme.wallet.card.bean.CardListBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerBean;
import com.meizu.flyme.wallet.card.bean.CardMultiStatusBannerListBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardBean;
import com.meizu.flyme.wallet.card.bean.CardPhoneCardListBean;
import com.meizu.flyme.wallet.card.bean.CardSettingItemBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconBean;
import com.meizu.flyme.wallet.card.bean.CardSmallIconListBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.bean.CardTitleBean;
import com.meizu.flyme.wallet.card.bean.CardTopBannerBeanList;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.CardClickUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.HomeTabInfoUtils;
import com.meizu.flyme.wallet.card.util.NativeAdCacheManager;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.util.TipsUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.HomeRefreshHeaderView;
import com.meizu.flyme.wallet.card.widget.ResizableImageView;
import com.meizu.flyme.wallet.common.contract.MessageContract;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.contract.NewsArticleContract;
import com.meizu.flyme.wallet.common.contract.TabInfoContract;
import com.meizu.flyme.wallet.common.presenter.MessagePresenter;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.common.presenter.NewsArticlePresenter;
import com.meizu.flyme.wallet.common.presenter.NewsArticlePresenterOld;
import com.meizu.flyme.wallet.common.presenter.TabInfoPresenter;
import com.meizu.flyme.wallet.compat.CompatUtils;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.module.MessageBean;
import com.meizu.flyme.wallet.module.PushEvent;
import com.meizu.flyme.wallet.ui.activity.message.MessageCenterActivity;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.OpenUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the views of the tab, message and news presenters so their results land here, and
 * Handler.Callback so SafeHandler delivers the delayed local-cache load to handleMessage.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, TabInfoContract.View,
        Handler.Callback, MessageContract.View, NewsArticleContract.View {

    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    View mToolbar;
    ImageView mIvTop1;
    ImageView mIvTop2;
    ImageView mIvTopTips;
    CardAdapter mCardAdapter;
    View mWhiteBg;
    View mHeaderBg;
    ResizableImageView mIvHeaderAd;
    View mCardsWhiteBg;
    /**
     * Stays 0 until getExtraLayoutSpace first asks the layout manager for it; the scroll
     * listener's go-to-top check does nothing while it is still 0.
     */
    private int mScreenHeight = 0;
    /**
     * Toolbar fade alpha quantised to 0..100, so scroll steps that change the alpha by less than
     * 1% skip re-tinting the icons.
     */
    private int mLastAlphaInt = 0;
    /**
     * Starts at -1 so the first computed margin, which is never negative, always differs and gets
     * applied.
     */
    private int mLastTopMargin = -1;
    private int mStatusBarHeight;

    private TabInfoPresenter mTabInfoPresenter;
    private RecyclerView mRecyclerView;
    private int mTabId;
    private String mTabName;
    /**
     * The flattened list the adapter shows, indexed the same as adapter positions. getCardLists
     * replaces it, addNewsDada appends to it, and updateAdDada inserts and removes ad items in it,
     * so the span lookup and range notifications depend on that shared order.
     */
    private Vector<CardBaseBean> mCardList;//卡片组
    private MessagePresenter mMessagePresenter;

    private Observable<PushEvent> mObservable;
    private Observable<ClickTabToTopEvent> mClickTabToTopObservable;
    private Drawable mDrawableTop1;
    private Drawable mDrawableTop2;
    /**
     * Message id for the delayed local-cache load; getTabInfoResult removes it so cached data is
     * shown only when the network answer is slower than the delay.
     */
    private final int MSG_ID_LOAD_LOCAL_DATA = 1;
    SafeHandler mSafeHandler = new SafeHandler(this);

    /**
     * Heights in dp: 110 is the base pull distance when a header image card is active, and 60 and
     * 100 are the normal refresh header height and max height used otherwise.
     */
    private float mHeaderDefaultHeight = 110;
    private float mHeaderHeight = mHeaderDefaultHeight;
    private float mNormalHeaderHeight = 60;
    private float mNormalMaxHeadHeight = 100;
    /**
     * Height in dp of the header image scaled to screen width, computed in addHeaderView and used
     * with mHeaderAdPaddingTop to place the image.
     */
    private float mHeaderAdHeight;
    /**
     * Top offset in dp where the list content starts; initRecyclerView recomputes it from the
     * status bar height on tall status bars.
     */
    private float mHeaderAdPaddingTop = 64;
    /**
     * Last pull fraction handled by updateHeaderView. onStop treats a non-zero value as a header
     * left partly open, and updateRefreshHeaderShowTime compares new fractions against it.
     */
    private float mLastHeaderFraction;
    private float mLastHeaderAlpha;
    private int mLastHeaderTopMargin;
    private CardHeaderBean mCardHeaderBean = null;
    /**
     * Start time and accumulated milliseconds during which the header card was fully pulled open;
     * the total is reported and reset once the header closes.
     */
    private long mRefreshHeaderStartShowTime;
    private long mRefreshHeaderShowTime;
    private HomeRefreshHeaderView mHomeRefreshHeaderView = null;
    /**
     * Set when a pull-down triggers a card-list reload, so getTabInfoResult knows it must end the
     * pull-down refresh.
     */
    private boolean mNeedPullDownRefreshComplete;
    /**
     * Stride for local positions: the top-level card at index i takes 100*i and its children take
     * 100*i+j+1, so up to 99 children sort inside their card. For example, i=3, j=4 gives 305.
     */
    private int MAX_CARD_LIST_CHILD_NUM = 100;

    private int mAdId;
    private List<YoYoAd> mAdList;
    //广告起始位置
    private int mAdStartPosition;
    /**
     * Local position for appended news and ad items, incremented per item. Starting at 10001
     * places them after cards from indexes below 100 and after the placeholder at 10000, so
     * sorting keeps them at the end.
     */
    private int mNewsPosition = 10001;
    private NewsArticlePresenterOld mNewsArticlePresenter;
    private NativeAdPresenter mNativeAdPresenter;
    private boolean mIsShowGotoTopBtn = false;
    /**
     * mIsRequestFeed makes requestFeedAndAdIfNeed run only once per fragment. mIsShowFeed records
     * whether feed loading is enabled and decides whether getCardLists appends the placeholder
     * card.
     */
    private boolean mIsRequestFeed = false;
    private boolean mIsShowFeed = false;
    /**
     * Lets the first pull-up post a hide event exactly once.
     */
    private boolean mIsFirstLoadMoreData = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Requests page 1 of this tab's cards; the answer comes back through getTabInfoResult. Does
     * nothing until initView has created the presenter.
     */
    public void getCardList(Context context, boolean needReport) {
        if (mTabInfoPresenter != null) {
            mTabInfoPresenter.getCardList(context, 1, mTabId, needReport);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onFragmentResume(boolean first) {
        if (first) {
            if (mSafeHandler != null) {
                mSafeHandler.sendEmptyMessageDelayed(MSG_ID_LOAD_LOCAL_DATA, 500);
            }
            getCardList(InitApp.getAppContext(), true);
        }
        getAllNotReadMsgs();
    }

    private void getAllNotReadMsgs() {
        if (mMessagePresenter != null) {
            mMessagePresenter.getAllNotReadMsgs();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void initView(View view) {
        Log.d(TAG, "Home initView");
        mTabInfoPresenter = new TabInfoPresenter(mContext, this);
        initRecyclerView();
        initObservable();
    }

    private void initRecyclerView() {
        // Without the refresh layout none of the list, header or scroll setup happens, and the
        // later null checks on mRecyclerView leave the fragment empty.
        if (mPullToRefreshRecyclerView == null) {
            return;
        }
        mHomeRefreshHeaderView = new HomeRefreshHeaderView(InitApp.getAppContext());
        mPullToRefreshRecyclerView.setHeaderView(mHomeRefreshHeaderView);
        mPullToRefreshRecyclerView.setEnableRefresh(true);

        TwinklingRefreshLayout.CoContext coContext = mPullToRefreshRecyclerView.getCoContext();
        if (coContext != null) {
            coContext.setAnimFraction(1.5f);
        }
        mPullToRefreshRecyclerView.setEnableLoadmore(true);
        mPullToRefreshRecyclerView.setAutoLoadMore(true);
        // Starts with the normal header sizes; addHeaderView swaps in larger values only once a
        // header image card qualifies.
        mPullToRefreshRecyclerView.setHeaderHeight(mNormalHeaderHeight);
        mPullToRefreshRecyclerView.setMaxHeadHeight(mNormalMaxHeadHeight);
        mPullToRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                if (mCardHeaderBean != null) {
                    updateHeaderView(fraction);
                } else {
                    super.onPullingDown(refreshLayout, fraction);
                }
            }

            @Override
            public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                if (mCardHeaderBean != null) {
                    updateHeaderView(fraction);
                } else {
                    super.onPullDownReleasing(refreshLayout, fraction);
                }
            }

            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                if (!NetUtils.checkNetConnected(getContext())) {
                    if (mHomeRefreshHeaderView != null) {
                        mHomeRefreshHeaderView.setDelayMillis(0);
                    }
                    ToastUtils.showShort(R.string.no_network_no_content_tips);
                    if (refreshLayout != null) {
                        refreshLayout.onPullDownRefreshComplete();
                    }
                } else {
                    if (mHomeRefreshHeaderView != null) {
                        // The header view holds 2000 ms while the auto-shown header is on screen
                        // and 1000 ms otherwise.
                        mHomeRefreshHeaderView.setDelayMillis(isDefaultDisplay ? 2000 : 1000);
                    }
                    Log.d(TAG, "onPullDownToRefresh");
                    if (mCardHeaderBean != null && !isDefaultDisplay && !TextUtils.isEmpty(mCardHeaderBean.getClickUrl())) {
                        CardClickUtils.click(InitApp.getAppContext(), mCardHeaderBean, false, false);
                        Map<String, String> params = new HashMap<>();
                        params.put("tab_name", String.valueOf(mTabName));
                        params.put("tab_id", String.valueOf(mTabId));
                        params.put("card_type", String.valueOf(mCardHeaderBean.getCardType()));
                        params.put("position", String.valueOf(mCardHeaderBean.getPosition()));
                        params.put("card_id", String.valueOf(mCardHeaderBean.getCardId()));
                        ReportCardUtils.report("mz_report_refresh_card_click", params);
                        if (refreshLayout != null) {
                            refreshLayout.onPullDownRefreshComplete();
                        }
                    } else if (!isDefaultDisplay && mCardHeaderBean == null) {
                        // Ending is deferred: the flag makes getTabInfoResult call
                        // onPullDownRefreshComplete once the reload answers, whether or not it
                        // succeeds.
                        mNeedPullDownRefreshComplete = true;
                        getCardList(InitApp.getAppContext(), true);
                    } else if (refreshLayout != null) {
                        refreshLayout.onPullDownRefreshComplete();
                    }
                }
            }

            @Override
            public void onFinishRefresh() {
                Log.d(TAG, "onFinishRefresh");
                super.onFinishRefresh();
            }

            @Override
            public void onRefreshCanceled() {
                Log.d(TAG, "onRefreshCanceled");
                super.onRefreshCanceled();
            }

            @Override
            public void onAnimEnd() {
                super.onAnimEnd();
                Log.d(TAG, "onAnimEnd");
                updateHeaderView(0);
                if (isDefaultDisplay) {
                    isDefaultDisplay = false;
                    if (mHomeRefreshHeaderView != null) {
                        mHomeRefreshHeaderView.setVisibility(View.VISIBLE);
                        mHomeRefreshHeaderView.setDelayMillis(1000);
                    }
                }
                if (!isNeedShowHeaderView(mCardHeaderBean, 1)) {
                    if (mPullToRefreshRecyclerView != null) {
                        mCardHeaderBean = null;
                        mPullToRefreshRecyclerView.setHeaderHeight(mNormalHeaderHeight);
                        mPullToRefreshRecyclerView.setMaxHeadHeight(mNormalMaxHeadHeight);
                    }
                }
            }

            @Override
            public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingUp(refreshLayout, fraction);
            }

            @Override
            public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullUpReleasing(refreshLayout, fraction);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                if (mNewsArticlePresenter != null) {
                    mNewsArticlePresenter.doLoadData(false, false, "1000");

                    if (mIsFirstLoadMoreData) {
                        RxBus.getInstance().post("hide_not_login_layout", true);
                    }
                    mIsFirstLoadMoreData = false;
                }
            }
        });
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        if (mRecyclerView != null) {
            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mStatusBarHeight = BarUtils.getStatusBarHeight();
            // dp5 holds 8dp in pixels and dp10_8 holds 7dp, so dp40 and dp48 come out as 40dp and
            // 48dp. The names do not match these values.
            int dp5 = DisplayUtils.dp2px(getContext(), 8);
            int dp10_8 = DisplayUtils.dp2px(getContext(), 7);
            int dp40 = dp5 * 5;
            int dp48 = dp5 * 6;
            int dp196 = DisplayUtils.dp2px(getContext(), 196);
            // Applies only when the status bar is taller than 24dp (3 × 8dp). It then moves the
            // toolbar below the status bar, pads the list by the status bar plus 40dp, and keeps
            // that padding in dp for header image placement. For example, a 96px status bar at
            // density 3 gives 216px of padding and a mHeaderAdPaddingTop of 72.
            if (mStatusBarHeight > dp5 * 3) {
                if (mToolbar != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams
                            = (ViewGroup.MarginLayoutParams) mToolbar.getLayoutParams();
                    marginLayoutParams.topMargin = mStatusBarHeight;
                    mToolbar.setLayoutParams(marginLayoutParams);
                }
                if (mPullToRefreshRecyclerView != null) {
                    mPullToRefreshRecyclerView.setPadding(dp10_8, mStatusBarHeight + dp40,
                            dp10_8, 0);
                    mHeaderAdPaddingTop = DisplayUtils.px2dp(InitApp.getAppContext(),
                            mStatusBarHeight + dp40);
                }
                if (mWhiteBg != null) {
                    ViewGroup.MarginLayoutParams marginLayoutParams
                            = (ViewGroup.MarginLayoutParams) mWhiteBg.getLayoutParams();
                    marginLayoutParams.height = mStatusBarHeight + dp48;
                    mWhiteBg.setLayoutParams(marginLayoutParams);
                }
            }
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (mWhiteBg == null) {
                        return;
                    }
                    int verticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                            + recyclerView.getPaddingTop();
                    // Fades the toolbar background in over the first 40dp of scrolling. For
                    // example, dp40 = 120px at density 3, and an offset of 60 gives alphaF 0.5 and
                    // a stored alpha of 50.
                    float alphaF = Math.max(0f, Math.min((float) verticalScrollOffset / dp40, 1));
                    int alpha = (int) (100 * alphaF);
                    if (mLastAlphaInt != alpha) {
                        mLastAlphaInt = alpha;
                        mWhiteBg.setAlpha(alphaF);
                        // The drawables are loaded once and mutated inside setImageViewTint, so
                        // later tints reuse the same objects.
                        if (mDrawableTop1 == null) {
                            mDrawableTop1 = getResources().getDrawable(R.mipmap.ic_account);
                        }
                        if (mDrawableTop2 == null) {
                            mDrawableTop2 = getResources().getDrawable(R.mipmap.ic_message);
                        }
                        // The icon grey goes from 255 when transparent to 102 when opaque; at
                        // alphaF 0.5 it is 255 - 153×0.5, truncated to 178.
                        setImageViewTint(mDrawableTop1, mIvTop1, alphaF, 102, 255);
                        setImageViewTint(mDrawableTop2, mIvTop2, alphaF, 102, 255);
                    }
                    if (mCardsWhiteBg != null) {
                        // The white card backdrop starts 196dp down and slides up one pixel per
                        // pixel scrolled until it is flush at 0. The clamp keeps it within
                        // 0..dp196, and the last value is cached to avoid redundant layout passes.
                        int newMargin = Math.max(0, Math.min(dp196, dp196 - verticalScrollOffset));
                        if (mLastTopMargin != newMargin) {
                            mLastTopMargin = newMargin;
                            ViewGroup.MarginLayoutParams marginLayoutParams
                                    = (ViewGroup.MarginLayoutParams) mCardsWhiteBg.getLayoutParams();
                            marginLayoutParams.topMargin = newMargin;
                            mCardsWhiteBg.setLayoutParams(marginLayoutParams);
                        }
                    }
                    // Posts TabChangeEvent(1, 1) once when the offset exceeds two screen heights
                    // and TabChangeEvent(1, 0) once when it drops back. The flag stops a post on
                    // every scroll frame.
                    if (mScreenHeight > 0 && verticalScrollOffset > mScreenHeight * 2) {
                        if (!mIsShowGotoTopBtn) {
                            mIsShowGotoTopBtn = true;
                            RxBus.getInstance().post("tab_change",
                                    new TabChangeEvent(1, 1));
                        }
                    } else if (mIsShowGotoTopBtn) {
                        mIsShowGotoTopBtn = false;
                        RxBus.getInstance().post("tab_change",
                                new TabChangeEvent(1, 0));
                    }
                }
            });
            mRecyclerView.setItemViewCacheSize(10);
            // Uses 60 spans so common column counts divide evenly: 2 gives 30, 3 gives 20, 4 gives
            // 15, 5 gives 12 and 6 gives 10. A column of 7 gives 8 by integer division, leaving
            // part of the row empty.
            GridLayoutManager offsetLinearLayoutManager = new OffsetLinearLayoutManager(
                    getContext(), 60) {
                @Override
                protected int getExtraLayoutSpace(RecyclerView.State state) {
                    //额外预留一屏高度的布局空间
                    if (mScreenHeight == 0) {
                        // Also fills mScreenHeight for the scroll listener's go-to-top threshold,
                        // which stays inactive until the first layout pass asks for extra space.
                        mScreenHeight = ScreenUtils.getScreenHeight();
                    }
                    return mScreenHeight;
                }

                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    try {
                        // Any exception thrown during layout is logged and swallowed rather than
                        // crashing, leaving that pass's layout incomplete.
                        super.onLayoutChildren(recycler, state);
                    } catch (Exception e) {
                        Log.e(HomeFragment.this.TAG, "onLayoutChildren " + e);
                    }
                }
            };
            offsetLinearLayoutManager.setItemPrefetchEnabled(true);
            offsetLinearLayoutManager.setInitialPrefetchItemCount(10);
            offsetLinearLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Looks up mCardList by adapter position, so the adapter's data must be in the
                    // same order. An out-of-range position, a null bean or a column of 0 or less
                    // gets the full 60 spans, meaning one item per row.
                    if (mCardList != null && mCardList.size() > position) {
                        CardBaseBean cardBean = mCardList.get(position);
                        if (cardBean != null && cardBean.getColumn() > 0) {
                            return 60 / cardBean.getColumn();
                        }
                    }
                    return 60;
                }
            });
            mRecyclerView.setLayoutManager(offsetLinearLayoutManager);
            // Runs even when no cards exist yet, because bindCardView attaches the toolbar icon
            // click listeners before its empty-list check.
            bindCardView();
        }
    }

    //设置观察者
    private void initObservable() {
        // Push events re-query unread messages unless the fragment is destroyed. A
        // click_tab_to_top event scrolls to the top only while this fragment is visible and the
        // event's tabType is 1. Both subscriptions use bindAutoDispose and are also unregistered
        // in onDestroy.
        mMessagePresenter = new MessagePresenter(mContext, this);
        mObservable = RxBus.getInstance().register("rxbus_push");
        mObservable.as(bindAutoDispose()).subscribe(pushEvent -> {
            if (null == pushEvent || isDestroyed()) {
                return;
            }
            getAllNotReadMsgs();
        });
        mClickTabToTopObservable = RxBus.getInstance().register("click_tab_to_top");
        mClickTabToTopObservable.as(bindAutoDispose()).subscribe(
                clickTabToTopEvent -> {
                    if (isVisibleToUser
                            && clickTabToTopEvent.tabType == 1) {
                        gotoTop();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            Log.e(TAG, throwable.getMessage());
                        }
                    }
                });
    }

    private void showOrHideTips(boolean isShow) {
        // Quietly does nothing when the tip view is absent.
        if (mIvTopTips == null) {
            return;
        }
        mIvTopTips.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadAllMsgResult(boolean isSuccess, List<MessageBean> messageList, String msg) {
        if (isDestroyed()) {
            return;
        }
        if (ListUtils.isEmpty(messageList) || !isSuccess) {
            showOrHideTips(false);
        } else {
            showOrHideTips(true);
        }
    }

    @Override
    public void onLoadMsgResult(boolean isSuccess, MessageBean messageBean, String msg) {

    }

    @Override
    public void onHideLoading() {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mObservable != null) {
            RxBus.getInstance().unregister("rxbus_push", mObservable);
        }
        if (mClickTabToTopObservable != null) {
            RxBus.getInstance().unregister("click_tab_to_top", mClickTabToTopObservable);
        }
        if (mMessagePresenter != null) {
            mMessagePresenter.detachView();
            mMessagePresenter = null;
        }
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.destroy();
            mNativeAdPresenter = null;
        }
        if (mNewsArticlePresenter != null) {
            mNewsArticlePresenter.destroy();
            mNewsArticlePresenter = null;
        }
        if (mTabInfoPresenter != null) {
            mTabInfoPresenter.detachView();
            mTabInfoPresenter = null;
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    @Override
    public void showData(List<Object> objectList) {
        int startPosition = mCardList != null ? mCardList.size() : 0;
        int count = addNewsDada(objectList);
        if (count > 0) {
            notifyDataSetChanged(startPosition, count);
        }
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowNoData() {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        }
        ToastUtils.showShort(R.string.feed_no_data);
    }

    @Override
    public void setRefreshNum(int refreshNum) {

    }

    @Override
    public void onShowNetError(String errorMsg) {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.onPullUpRefreshComplete();
        }
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Synchronized, since it is reached from network callbacks, the handler and view setup, all of
     * which touch mCardList. Returns after binding the icon listeners if there is nothing to show.
     * Cached ads are re-woven because getCardLists builds a list without them. The adapter is
     * created only once; later calls update its data and redraw everything.
     */
    private synchronized void bindCardView() {
        if (mIvTop1 != null) {
            mIvTop1.setOnClickListener(this);
        }
        if (mIvTop2 != null) {
            mIvTop2.setOnClickListener(this);
        }
        if (mRecyclerView == null || mCardList == null || mCardList.size() == 0) {
            return;
        }
        // The header image is installed only while TipsUtils still allows this header (type 0);
        // otherwise the pull sizes go back to normal.
        if (mCardHeaderBean != null && isNeedShowHeaderView(mCardHeaderBean, 0)) {
            addHeaderView(mCardHeaderBean);
        } else if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.setHeaderHeight(mNormalHeaderHeight);
            mPullToRefreshRecyclerView.setMaxHeadHeight(mNormalMaxHeadHeight);
        }
        if (mAdList != null && mAdList.size() > 0) {
            AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(10, "");
            if (adConfigBean != null) {
                // Uses the same config id 10 as requestFeedAndAdIfNeed, and passes interval + 1
                // because updateAdDada counts inserted ads along with feed items.
                updateAdDada(mAdList, adConfigBean.getDisplaySort(),
                        adConfigBean.getDisplayPlaceInterval() + 1);
            }
        }
        if (mCardAdapter != null) {
            notifyDataSetChanged();
        } else {
            Log.d(TAG, "bindCardView");
            mCardAdapter = new CardAdapter(getContext(), mCardList);
            mRecyclerView.setAdapter(mCardAdapter);
        }
    }

    /**
     * A grid manager that records child heights after each layout so the vertical scroll offset is
     * exact rather than estimated, which the toolbar fade and go-to-top threshold rely on.
     */
    public class OffsetLinearLayoutManager extends GridLayoutManager {
        private Map<Integer, Integer> heightMap = new HashMap<>();

        public OffsetLinearLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            //获取每个Item的高度
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                heightMap.put(i, child.getHeight());
            }
        }

        @Override
        public int computeVerticalScrollOffset(RecyclerView.State state) {
            if (getChildCount() == 0) {
                return 0;
            }
            try {
                // 找到第一个可见item
                int firstVisibleItemPosition = findFirstVisibleItemPosition();
                // 获取第一个可见item的信息
                View firstVisibleItem = findViewByPosition(firstVisibleItemPosition);
                // 使用信息计算高度
                int itemHeight = (int) -firstVisibleItem.getY();
                for (int i = 0; i < firstVisibleItemPosition; i++) {
                    itemHeight += heightMap.get(i) == null ? 0 : heightMap.get(i);
                }
                return itemHeight;
            } catch (Exception e) {
                return 0;
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_1: {
                ReportCardUtils.report("mz_report_home_mine_click");
                OpenUtils.open(InitApp.getAppContext(),
                        "wallet://com.haosheng.wallet/tab?tabName=Me");
            }
            break;

            case R.id.iv_top_2:
                ReportCardUtils.report("mz_report_home_message_click");
                MessageCenterActivity.start(mContext);
                break;

            default:
                break;
        }
    }

    /**
     * Mutates first so the tint does not change the shared drawable state other users of the same
     * resource see. The grey level is max - (max - min) × alphaF, clamped to 0..255, and is set as
     * the view's background. Returns false after logging if anything throws, for example a null
     * drawable or view.
     */
    private boolean setImageViewTint(Drawable drawable, ImageView imageView, float alphaF, int min, int max) {
        try {
            Drawable drawableBg = drawable.mutate();
            int tempI = (int) (max - (max - min) * alphaF);
            tempI = Math.max(0, Math.min(tempI, 255));
            int color = Color.rgb(tempI, tempI, tempI);
            drawableBg = DrawableCompat.wrap(drawableBg);
            DrawableCompat.setTint(drawableBg, color);
            imageView.setBackground(drawableBg);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "setImageViewTint Exception = " + e);
            return false;
        }
    }

    @Override
    public void getTabInfoResult(boolean isSuccess, CardListBean cardListBean, int requestId, String msg) {
        Log.d(TAG, "getCardList isSuccess = " + isSuccess);
        if (mSafeHandler != null) {
            mSafeHandler.removeMessages(MSG_ID_LOAD_LOCAL_DATA);
        }
        if (mNeedPullDownRefreshComplete && mPullToRefreshRecyclerView != null) {
            mNeedPullDownRefreshComplete = false;
            mPullToRefreshRecyclerView.onPullDownRefreshComplete();
        }
        if (isSuccess && cardListBean != null && cardListBean.getCardList() != null) {
            mCardList = getCardLists(cardListBean);
            bindCardView();
        } else if (isSuccess && cardListBean == null
                && mCardList != null
                && mCardList.size() > 0) {
            Log.d(TAG, "getTabInfoResult is latest version");
        } else if (mCardList == null || mCardList.size() == 0) {
            CardListBean cardListBean1
                    = HomeTabInfoUtils.getInstance().getLocalTabInfo(mContext, 1);
            Log.d(TAG, "getCardList cardListBean1 = " + cardListBean1);
            if (cardListBean1 != null) {
                mCardList = getCardLists(cardListBean1);
                bindCardView();
            }
        } else {
            Log.d(TAG, "getCardList failed not need update");
        }
    }

    /**
     * Flattens two levels of cards into one Vector. Returns null for a null bean, and an empty
     * vector, without touching the stored header card, when the bean has no cards. Sorting mutates
     * the bean's own list by position. Each top-level card i places its title at 100*i and its
     * children from 100*i+1. Header cards are captured instead of shown, and setting items are
     * dropped.
     */
    protected Vector<CardBaseBean> getCardLists(CardListBean cardListBean) {
        if (cardListBean == null) {
            return null;
        }
        ArrayList<CardBaseBean> cardBeanList = cardListBean.getCardList();
        //卡片分为两级，一级叫卡片，对应CardBaseBean;二级叫卡片子项，对应CardBaseBean内部列表，
        // 比如CardBannerListBean内部对应N个CardBannerBean
        //为了能够一级、二级混排，这里单独处理这两种类型
        Vector<CardBaseBean> cardBaseBeen = new Vector<>();
        if (cardBeanList != null && cardBeanList.size() > 0) {
            // Cleared so a list without a header card removes the previous one; any header card
            // found in the loop sets it again.
            mCardHeaderBean = null;
            Collections.sort(cardBeanList, new Comparator<CardBaseBean>() {
                @Override
                public int compare(CardBaseBean o1, CardBaseBean o2) {
                    return o1.getPosition() - o2.getPosition();
                }
            });
            for (int i = 0; i < cardBeanList.size(); i++) {
                CardBaseBean cardBean = cardBeanList.get(i);
                if (cardBean != null) {
                    // Game and top-banner lists are not expanded: the title is followed by the
                    // whole list bean as a single item at 100*i+1.
                    if (cardBean instanceof CardGameListBean) {
                        CardTitleBean cardTitleBean = ((CardGameListBean) cardBean).getCardTitleBean();
                        if (cardTitleBean != null) {
                            cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                            cardBaseBeen.add(cardTitleBean);
                        }
                        cardBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + 1);
                        cardBean.setTabName(mTabName);
                        cardBean.setTabId(mTabId);
                        cardBaseBeen.add(cardBean);
                    } else if (cardBean instanceof CardSmallIconListBean) {
                        CardSmallIconListBean cardSmallIconListBean = (CardSmallIconListBean) cardBean;
                        // At most columns × rows icons are kept. For example, 4 columns and 2 rows
                        // with 10 icons gives 8. Every icon gets the column and row counts even if
                        // it is then skipped.
                        int itemNumInColumn = cardSmallIconListBean.getColumnCount();
                        int itemNumInRow = cardSmallIconListBean.getRowCount();
                        List<CardSmallIconBean> iconBeans = cardSmallIconListBean.getBeanList();
                        if (iconBeans != null && iconBeans.size() > 0) {
                            CardTitleBean cardTitleBean = cardSmallIconListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            Collections.sort(iconBeans, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            int listSize = iconBeans.size();
                            int maxItemSize = Math.min(itemNumInColumn * itemNumInRow,
                                    iconBeans.size());
                            boolean isFlymeOs = CompatUtils.isFlymeOs();
                            //跳过的图标不计数，最多取 maxItemSize 个有效图标
                            List<CardSmallIconBean> cardSmallIconBeans = new ArrayList<>();
                            int smallIconCount = 0;
                            for (int j = 0; j < listSize; j++) {
                                CardSmallIconBean cardSmallIconBean = iconBeans.get(j);
                                if (cardSmallIconBean == null) {
                                    continue;
                                }
                                cardSmallIconBean.setColumnCount(itemNumInColumn);
                                cardSmallIconBean.setRowCount(itemNumInRow);
                                //非Flyme系统跳过带 clickType=5 的跳转项
                                if (!isFlymeOs && 2 == cardSmallIconBean.getClickType()
                                        && (cardSmallIconBean.getClickUrl() != null
                                        && cardSmallIconBean.getClickUrl().contains("clickType=5"))) {
                                    continue;
                                }
                                cardSmallIconBean.setColumn(itemNumInColumn);
                                cardSmallIconBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + j + 1);
                                cardSmallIconBean.setTabName(mTabName);
                                cardSmallIconBean.setTabId(mTabId);
                                cardSmallIconBeans.add(cardSmallIconBean);
                                smallIconCount++;
                                if (smallIconCount >= maxItemSize) {
                                    break;
                                }
                            }
                            // When fewer valid icons than columns remain, each icon's column is
                            // set to the actual count so they fill the row. For example, 3 icons
                            // in a 4-column card get column 3 and 20 spans each. With no valid
                            // icons, nothing but the title is added.
                            if (smallIconCount < itemNumInColumn) {//低于标准列数，重置列数
                                for (CardSmallIconBean iconBean : cardSmallIconBeans) {
                                    iconBean.setColumn(smallIconCount);
                                    cardBaseBeen.add(iconBean);
                                }
                            } else {
                                cardBaseBeen.addAll(cardSmallIconBeans);
                            }
                        }
                    } else if (cardBean instanceof CardBannerListBean) {
                        CardBannerListBean cardBannerListBean = (CardBannerListBean) cardBean;
                        List<CardBannerBean> bannerBeans = cardBannerListBean.getBeanList();

                        // Banners without an image are dropped; when none remain, the whole card,
                        // title included, is skipped. The list bean is replaced by the filtered
                        // list and added as a single item, with hasTitle recording whether a title
                        // precedes it.
                        if (bannerBeans == null || bannerBeans.size() <= 0) {
                            continue;
                        }

                        List<CardBannerBean> cardBannerBeans = new ArrayList<>();
                        for (CardBannerBean bannerBean : bannerBeans) {
                            if (bannerBean != null && bannerBean.getImage() != null) {
                                cardBannerBeans.add(bannerBean);
                            }
                        }
                        if (cardBannerBeans.size() <= 0) {
                            continue;
                        }

                        CardTitleBean cardTitleBean = cardBannerListBean.getCardTitleBean();
                        if (cardTitleBean != null) {
                            cardBaseBeen.add(cardTitleBean);
                            cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                            cardBannerListBean.setHasTitle(true);
                        }
                        cardBannerListBean.setBeanList(cardBannerBeans);
                        cardBannerListBean.setTabName(mTabName);
                        cardBannerListBean.setTabId(mTabId);
                        cardBannerListBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + 1);
                        cardBaseBeen.add(cardBannerListBean);
                    } else if (cardBean instanceof CardLeftIconRightTextListBean) {
                        CardLeftIconRightTextListBean cardLeftIconRightTextListBean
                                = (CardLeftIconRightTextListBean) cardBean;
                        List<CardLeftIconRightTextBean> iconRightTextBeans
                                = cardLeftIconRightTextListBean.getBeanList();
                        // Every item is shown with no row or column limit; only the final item is
                        // flagged as last.
                        if (iconRightTextBeans != null && iconRightTextBeans.size() > 0) {
                            CardTitleBean cardTitleBean = cardLeftIconRightTextListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setTabName(mTabName);
                                cardTitleBean.setTabId(mTabId);
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            Collections.sort(iconRightTextBeans, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            int listSize = iconRightTextBeans.size();
                            for (int j = 0; j < listSize; j++) {
                                CardLeftIconRightTextBean cardLeftIconRightTextBean
                                        = iconRightTextBeans.get(j);
                                cardLeftIconRightTextBean.setLastCard(j == listSize - 1);
                                cardLeftIconRightTextBean.setTabName(mTabName);
                                cardLeftIconRightTextBean.setTabId(mTabId);
                                cardLeftIconRightTextBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + j + 1);
                                cardBaseBeen.add(cardLeftIconRightTextBean);
                            }
                        }
                    } else if (cardBean instanceof CardLeftTextRightIconListBean) {
                        CardLeftTextRightIconListBean cardLeftTextRightIconListBean
                                = (CardLeftTextRightIconListBean) cardBean;
                        List<CardLeftTextRightIconBean> cardLeftTextRightIconBeanList
                                = cardLeftTextRightIconListBean.getBeanList();
                        if (cardLeftTextRightIconBeanList != null && cardLeftTextRightIconBeanList.size() > 0) {
                            CardTitleBean cardTitleBean = cardLeftTextRightIconListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setTabName(mTabName);
                                cardTitleBean.setTabId(mTabId);
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            // Limited to columns × rows items. Each item carries its own index and
                            // the total shown alongside its column count.
                            int itemNumInColumn = cardLeftTextRightIconListBean.getColumnCount();
                            int itemNumInRow = cardLeftTextRightIconListBean.getRowCount();
                            int maxItemSize = Math.min(itemNumInColumn * itemNumInRow,
                                    cardLeftTextRightIconBeanList.size());
                            Collections.sort(cardLeftTextRightIconBeanList, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            for (int j = 0; j < maxItemSize; j++) {
                                CardLeftTextRightIconBean cardLeftTextRightIconBean
                                        = cardLeftTextRightIconBeanList.get(j);
                                cardLeftTextRightIconBean.setColumn(itemNumInColumn);
                                cardLeftTextRightIconBean.setListPosition(j);
                                cardLeftTextRightIconBean.setItemSize(maxItemSize);
                                cardLeftTextRightIconBean.setTabName(mTabName);
                                cardLeftTextRightIconBean.setTabId(mTabId);
                                cardLeftTextRightIconBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + j + 1);
                                cardBaseBeen.add(cardLeftTextRightIconBean);
                            }
                        }
                    } else if (cardBean instanceof CardCreditCardListBean) {//信用卡
                        CardCreditCardListBean cardCreditCardListBean
                                = (CardCreditCardListBean) cardBean;
                        List<CardCreditCardBean> cardCreditCardBeanList
                                = cardCreditCardListBean.getBeanList();
                        if (cardCreditCardBeanList != null && cardCreditCardBeanList.size() > 0) {
                            CardTitleBean cardTitleBean = cardCreditCardListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setTabName(mTabName);
                                cardTitleBean.setTabId(mTabId);
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            int itemNumInColumn = cardCreditCardListBean.getColumnCount();
                            int itemNumInRow = cardCreditCardListBean.getRowCount();
                            int maxItemSize = 0;
                            // A row count of 0 means no limit. For example, 0 rows shows all 5 of
                            // 5 cards, while 1 column and 2 rows shows the first 2.
                            if (itemNumInRow == 0) {
                                maxItemSize = cardCreditCardBeanList.size();
                            } else {
                                maxItemSize = Math.min(itemNumInColumn * itemNumInRow,
                                        cardCreditCardBeanList.size());
                            }
                            Collections.sort(cardCreditCardBeanList, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            for (int j = 0; j < maxItemSize; j++) {
                                CardCreditCardBean cardCreditCardBean = cardCreditCardBeanList.get(j);
                                cardCreditCardBean.setColumn(itemNumInColumn);
                                cardCreditCardBean.setLastCard(j == maxItemSize - 1);
                                cardCreditCardBean.setTabName(mTabName);
                                cardCreditCardBean.setTabId(mTabId);
                                cardCreditCardBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + j + 1);
                                cardBaseBeen.add(cardCreditCardBean);
                            }
                        }
                    } else if (cardBean instanceof CardTopBannerBeanList) {
                        CardTitleBean cardTitleBean = ((CardTopBannerBeanList) cardBean).getCardTitleBean();
                        if (cardTitleBean != null) {
                            cardTitleBean.setTabName(mTabName);
                            cardTitleBean.setTabId(mTabId);
                            cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                            cardBaseBeen.add(cardTitleBean);
                        }
                        cardBean.setTabName(mTabName);
                        cardBean.setTabId(mTabId);
                        cardBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + 1);
                        cardBaseBeen.add(cardBean);
                    } else if (cardBean instanceof CardFinancialListBean) {//理财卡片栏目
                        CardFinancialListBean cardFinancialListBean = (CardFinancialListBean) cardBean;
                        List<CardFinancialBean> cardFinancialBeans = cardFinancialListBean.getBeanList();
                        if (cardFinancialBeans != null && cardFinancialBeans.size() > 0) {
                            CardTitleBean cardTitleBean = cardFinancialListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setTabName(mTabName);
                                cardTitleBean.setTabId(mTabId);
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            // Always laid out 3 per row, limited to 3 × rows items. A row count of
                            // 0 shows the title with no items.
                            int itemNumInRow = cardFinancialListBean.getRowCount();
                            int maxItemSize = Math.min(3 * itemNumInRow,
                                    cardFinancialBeans.size());
                            Collections.sort(cardFinancialBeans, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            for (int j = 0; j < maxItemSize; j++) {
                                CardFinancialBean cardFinancialBean = cardFinancialBeans.get(j);
                                cardFinancialBean.setColumn(3);
                                cardFinancialBean.setTabName(mTabName);
                                cardFinancialBean.setTabId(mTabId);
                                cardFinancialBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + j + 1);
                                cardBaseBeen.add(cardFinancialBean);
                            }
                        }
                    } else if (cardBean instanceof CardFeedListBean) {
                        CardFeedListBean cardFeedListBean = (CardFeedListBean) cardBean;
                        List<CardFeedBean> cardFeedBeans = cardFeedListBean.getBeanList();
                        // Called for every feed card, even an empty one, but only the first call
                        // per fragment does anything. Because that call sets mIsShowFeed, it
                        // decides whether the placeholder card is appended at the end of this
                        // pass.
                        requestFeedAndAdIfNeed(cardFeedListBean.isNeedRefresh(),
                                cardFeedBeans != null ? cardFeedBeans.size() : 0);
                        if (cardFeedBeans != null && cardFeedBeans.size() > 0) {
                            // A divider leads the feed section at 100*i, shifted 7dp left to match
                            // the list's 7dp side padding. The title follows at 100*i+1 and the
                            // feed items at 100*i+2+j.
                            CardLineBean cardLineBean = new CardLineBean();
                            cardLineBean.setTranslationX(-DisplayUtils.dp2px(
                                    InitApp.AppContext, 7));
                            cardLineBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                            cardBaseBeen.add(cardLineBean);
                            CardTitleBean cardTitleBean = cardFeedListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setTabName(mTabName);
                                cardTitleBean.setTabId(mTabId);
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + 1);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            Collections.sort(cardFeedBeans, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            int feedCount = cardFeedBeans.size();
                            for (int j = 0; j < feedCount; j++) {
                                CardFeedBean feedBean = cardFeedBeans.get(j);
                                feedBean.setShowLine(true);
                                feedBean.setShowTop(true);
                                feedBean.setTabName(mTabName);
                                feedBean.setTabId(mTabId);
                                feedBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + 2 + j);
                                cardBaseBeen.add(feedBean);
                            }
                        }
                    } else if (cardBean instanceof CardPhoneCardListBean) {
                        CardPhoneCardListBean cardPhoneCardListBean
                                = (CardPhoneCardListBean) cardBean;
                        List<CardPhoneCardBean> cardPhoneCardBeanList
                                = cardPhoneCardListBean.getBeanList();
                        if (cardPhoneCardBeanList != null && cardPhoneCardBeanList.size() > 0) {
                            CardTitleBean cardTitleBean = cardPhoneCardListBean.getCardTitleBean();
                            if (cardTitleBean != null) {
                                cardTitleBean.setTabName(mTabName);
                                cardTitleBean.setTabId(mTabId);
                                cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                                cardBaseBeen.add(cardTitleBean);
                            }
                            int itemNumInColumn = cardPhoneCardListBean.getColumnCount();
                            int itemNumInRow = cardPhoneCardListBean.getRowCount();
                            int maxItemSize = 0;
                            if (itemNumInRow == 0) {
                                maxItemSize = cardPhoneCardBeanList.size();
                            } else {
                                maxItemSize = Math.min(itemNumInColumn * itemNumInRow,
                                        cardPhoneCardBeanList.size());
                            }
                            Collections.sort(cardPhoneCardBeanList, new Comparator<CardBaseBean>() {
                                @Override
                                public int compare(CardBaseBean o1, CardBaseBean o2) {
                                    return o1.getPosition() - o2.getPosition();
                                }
                            });
                            for (int j = 0; j < maxItemSize; j++) {
                                CardPhoneCardBean cardPhoneCardBean = cardPhoneCardBeanList.get(j);
                                cardPhoneCardBean.setColumn(itemNumInColumn);
                                // The final item is flagged as last, and so is the one before it
                                // when the count is even. For example, with 4 cards indexes 2 and
                                // 3 are flagged; with 5 cards only index 4 is.
                                cardPhoneCardBean.setLastCard(j == maxItemSize - 1
                                        || (maxItemSize % 2 == 0 && j == maxItemSize - 2));
                                cardPhoneCardBean.setTabName(mTabName);
                                cardPhoneCardBean.setTabId(mTabId);
                                cardPhoneCardBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + j + 1);
                                cardBaseBeen.add(cardPhoneCardBean);
                            }
                        }
                    } else if (cardBean instanceof CardHeaderBean) {
                        // Not added to the list; the header card drives the pull-down image
                        // instead. If several appear, the last one wins.
                        mCardHeaderBean = (CardHeaderBean) cardBean;
                    } else if (!(cardBean instanceof CardSettingItemBean)
                            && !(cardBean instanceof CardMultiStatusBannerListBean)) {
                        cardBean.setTabName(mTabName);
                        cardBean.setTabId(mTabId);
                        cardBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                        cardBaseBeen.add(cardBean);
                    } else if (cardBean instanceof CardMultiStatusBannerListBean) {
                        // The title goes at 100*i and the list bean itself at 100*i+1. It is added
                        // even when its inner list is empty or null; only non-null children get
                        // the tab info.
                        CardMultiStatusBannerListBean cardMultiStatusBannerListBean
                                = (CardMultiStatusBannerListBean) cardBean;
                        CardTitleBean cardTitleBean = cardMultiStatusBannerListBean.getCardTitleBean();
                        if (cardTitleBean != null) {
                            cardTitleBean.setTabName(mTabName);
                            cardTitleBean.setTabId(mTabId);
                            cardTitleBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i);
                            cardBaseBeen.add(cardTitleBean);
                        }
                        if (cardMultiStatusBannerListBean.getBeanList() != null
                                && cardMultiStatusBannerListBean.getBeanList().size() > 0) {
                            for (CardMultiStatusBannerBean cardMultiStatusBannerBean
                                    : cardMultiStatusBannerListBean.getBeanList()) {
                                if (cardMultiStatusBannerBean != null) {
                                    cardMultiStatusBannerBean.setTabName(mTabName);
                                    cardMultiStatusBannerBean.setTabId(mTabId);
                                }
                            }
                        }
                        cardMultiStatusBannerListBean.setTabName(mTabName);
                        cardMultiStatusBannerListBean.setTabId(mTabId);
                        cardMultiStatusBannerListBean.setLocalPosition(MAX_CARD_LIST_CHILD_NUM * i + 1);
                        cardBaseBeen.add(cardMultiStatusBannerListBean);
                    }
                }
            }
            // Runs only for a non-empty card list. When the feed is off, a bare card of type 105
            // with position 10000 is appended at the very end.
            if (!mIsShowFeed) {
                CardBaseBean cardFailedBean = new CardBaseBean();
                cardFailedBean.setPosition(10000);
                cardFailedBean.setCardType(105);
                cardBaseBeen.add(cardFailedBean);
            }
        }
        return cardBaseBeen;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPullToRefreshRecyclerView != null
                && Math.abs(mLastHeaderFraction) > 0.000001) {
            Log.d(TAG, "onFinishRefreshNotCallback");
            mPullToRefreshRecyclerView.onFinishRefreshNotCallback();
        }
    }

    /**
     * Needs a header image with a positive width, a positive height and a URL. The image height is
     * the screen width scaled by the image's aspect ratio, in dp. For example, a 1080px screen and
     * a 750×1000 image give 1440px, or 480dp at density 3. The initial top margin of 72 - 480 =
     * -408dp keeps the image hidden above the content.
     */
    private void addHeaderView(final CardHeaderBean headerBean) {
        if (headerBean == null || headerBean.getImage() == null
                || mPullToRefreshRecyclerView == null) {
            return;
        }
        CardImageBean imageBean = headerBean.getImage();
        if (imageBean.getHeight() <= 0 || imageBean.getWidth() <= 0
                || TextUtils.isEmpty(imageBean.getUrl())) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        mHeaderAdHeight = DisplayUtils.px2dp(getContext(), ScreenUtils.getScreenWidth()
                * imageBean.getHeight()
                / imageBean.getWidth());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvHeaderAd.getLayoutParams();
        lp.topMargin = DisplayUtils.dp2px((int) (mHeaderAdPaddingTop - mHeaderAdHeight));
        mIvHeaderAd.setLayoutParams(lp);
        int dp24 = DisplayUtils.dp2px(getContext(), 24);
        // Status bar height beyond 24dp is added to the 110dp pull distance, so taller status bars
        // need a longer pull to reveal the same amount.
        if (mStatusBarHeight > dp24) {
            mHeaderHeight = mHeaderDefaultHeight + DisplayUtils.px2dp(InitApp.getAppContext(),
                    mStatusBarHeight - dp24);
        } else {
            mHeaderHeight = mHeaderDefaultHeight;
        }
        mPullToRefreshRecyclerView.setHeaderHeight(mHeaderHeight);
        // The maximum pull equals the image height minus the content offset, so a full pull can
        // bring the whole image into view.
        mPullToRefreshRecyclerView.setMaxHeadHeight(mHeaderAdHeight - mHeaderAdPaddingTop);
        Glide.with(getContext()).load(imageBean.getUrl())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Auto-opens the header only if the image arrived within 2 seconds of the
                        // request and its auto-show flag is still set. Returning false in both
                        // callbacks lets Glide place the image into the view itself.
                        if (Math.abs(System.currentTimeMillis() - currentTime) < 2000
                                && isAutoShowHeaderView(headerBean)) {
                            autoShowHeardView(headerBean);
                        }
                        return false;
                    }
                }).into(mIvHeaderAd);
    }

    /**
     * Enters auto-display mode: hides the refresh spinner view, jumps the image straight to its
     * open state, and animates the layout open. It then clears the stored auto flag so this header
     * opens by itself only once, and reports the exposure. onAnimEnd ends the mode.
     */
    private void autoShowHeardView(CardHeaderBean headerBean) {
        if (mPullToRefreshRecyclerView != null) {
            isDefaultDisplay = true;
            TwinklingRefreshLayout.CoContext coContext = mPullToRefreshRecyclerView.getCoContext();
            if (coContext != null) {
                AnimProcessor animProcessor = coContext.getAnimProcessor();
                if (animProcessor != null) {
                    if (mHomeRefreshHeaderView != null) {
                        mHomeRefreshHeaderView.setVisibility(View.INVISIBLE);
                        mHomeRefreshHeaderView.setDelayMillis(2000);
                    }
                    updateHeaderView(1);
                    animProcessor.animHeadToRefresh();
                    setAutoShowHeaderView(headerBean);
                    Map<String, String> params = new HashMap<>();
                    params.put("tab_name", String.valueOf(mTabName));
                    params.put("tab_id", String.valueOf(mTabId));
                    params.put("card_type", String.valueOf(headerBean.getCardType()));
                    params.put("position", String.valueOf(headerBean.getPosition()));
                    params.put("card_id", String.valueOf(headerBean.getCardId()));
                    ReportCardUtils.report("mz_report_refresh_card_auto_exposure", params);
                }
            }
        }
    }

    /**
     * True from an automatic header opening until the next onAnimEnd. While set, a pull-down does
     * not open the header's link and show time is not accumulated.
     */
    boolean isDefaultDisplay = false;

    /**
     * Skips repeated fractions. The image's top margin is padding - image height + pull distance ×
     * fraction, capped at 0. For example, 72 - 480 + 110 × 2 gives -188dp. Fades use the fraction
     * clamped to 0..1, so past a full pull only the image keeps moving. The image fades in while
     * the toolbar, header background and card backdrop fade out by the complement.
     */
    private void updateHeaderView(float fraction) {
        if (mIvHeaderAd == null) {
            return;
        }
        if (Math.abs(mLastHeaderFraction - fraction) < 0.000001) {
            return;
        }
        // Must run before mLastHeaderFraction is updated, since it detects crossings against the
        // previous fraction.
        updateRefreshHeaderShowTime(fraction);
        mLastHeaderFraction = fraction;
        //move ad image
        int topMargin = DisplayUtils.dp2px(Math.min(0, (int) (mHeaderAdPaddingTop
                - mHeaderAdHeight + mHeaderHeight * fraction)));
        if (mLastHeaderTopMargin != topMargin) {
            mLastHeaderTopMargin = topMargin;
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mIvHeaderAd.getLayoutParams();
            lp.topMargin = topMargin;
            mIvHeaderAd.setLayoutParams(lp);
        }
        float alpha = Math.max(0, Math.min(1, fraction));
        if (Math.abs(mLastHeaderAlpha - alpha) < 0.000001) {
            return;
        }
        mLastHeaderAlpha = alpha;
        float alpha2 = Math.max(0, Math.min(1, 1 - alpha));
        //set alpha
        mIvHeaderAd.setAlpha(alpha);
        if (mHeaderBg != null) {
            mHeaderBg.setAlpha(alpha2);
        }
        if (mToolbar != null) {
            mToolbar.setAlpha(alpha2);
        }
        if (mCardsWhiteBg != null) {
            mCardsWhiteBg.setAlpha(alpha2);
        }
    }

    /**
     * Builds a per-header key from the card id when it is positive, otherwise from the image URL's
     * hash, otherwise from the position, and lets TipsUtils decide under the pull_down_refresh
     * group. bindCardView passes type 0 and onAnimEnd passes 1.
     */
    private boolean isNeedShowHeaderView(CardHeaderBean headerBean, int type) {
        if (headerBean == null) {
            return false;
        }
        String suffix;
        if (headerBean.getCardId() > 0) {
            suffix = "" + headerBean.getCardId();
        } else if (headerBean.getImage() != null
                && !TextUtils.isEmpty(headerBean.getImage().getUrl())) {
            suffix = "" + headerBean.getImage().getUrl().hashCode();
        } else {
            suffix = "" + headerBean.getPosition();
        }
        String key = "header_" + suffix + "_showTimes";
        return TipsUtils.isNeedShowTips(headerBean, key, type, "pull_down_refresh");

    }

    /**
     * True only when the card asks for default display and the stored "_auto" flag, which defaults
     * to true, has not been cleared yet. Uses the same key derivation as isNeedShowHeaderView.
     */
    private boolean isAutoShowHeaderView(CardHeaderBean headerBean) {
        if (headerBean == null) {
            return false;
        }
        if (!headerBean.isDefaultDisplay()) {
            return false;
        }
        String suffix;
        if (headerBean.getCardId() > 0) {
            suffix = "" + headerBean.getCardId();
        } else if (headerBean.getImage() != null
                && !TextUtils.isEmpty(headerBean.getImage().getUrl())) {
            suffix = "" + headerBean.getImage().getUrl().hashCode();
        } else {
            suffix = "" + headerBean.getPosition();
        }
        String key = "header_" + suffix + "_auto";

        return SPUtils.getBoolean(InitApp.getAppContext(), "pull_down_refresh",
                key, true);
    }

    /**
     * Writes false under the same "_auto" key isAutoShowHeaderView reads; the two key derivations
     * must stay identical or the header will auto-open repeatedly.
     */
    private void setAutoShowHeaderView(CardHeaderBean headerBean) {
        if (headerBean == null) {
            return;
        }
        String suffix;
        if (headerBean.getCardId() > 0) {
            suffix = "" + headerBean.getCardId();
        } else if (headerBean.getImage() != null
                && !TextUtils.isEmpty(headerBean.getImage().getUrl())) {
            suffix = "" + headerBean.getImage().getUrl().hashCode();
        } else {
            suffix = "" + headerBean.getPosition();
        }
        String key = "header_" + suffix + "_auto";
        SPUtils.putBoolean(InitApp.getAppContext(), "pull_down_refresh", key, false);
    }

    /**
     * Counts the milliseconds the header spends fully open: the clock starts when the fraction
     * rises to 1 and is added to the total when it drops below 1. When the fraction returns to
     * about 0, any accumulated time is reported and reset. For example, open from t to t+1500
     * reports 1500. Skipped during auto display.
     */
    private void updateRefreshHeaderShowTime(float fraction) {
        if (isDefaultDisplay) {
            return;
        }
        if (fraction < 1 && mLastHeaderFraction >= 1) {
            long currentTime = System.currentTimeMillis();
            if (mRefreshHeaderStartShowTime > 0 && currentTime > mRefreshHeaderStartShowTime) {
                mRefreshHeaderShowTime += (currentTime - mRefreshHeaderStartShowTime);
            }
        } else if (fraction >= 1 && mLastHeaderFraction < 1) {
            mRefreshHeaderStartShowTime = System.currentTimeMillis();
        }
        if (mCardHeaderBean != null && mRefreshHeaderShowTime > 0 && fraction <= 0.000001) {
            Map<String, String> params = new HashMap<>();
            params.put("tab_name", String.valueOf(mTabName));
            params.put("tab_id", String.valueOf(mTabId));
            params.put("card_type", String.valueOf(mCardHeaderBean.getCardType()));
            params.put("position", String.valueOf(mCardHeaderBean.getPosition()));
            params.put("card_id", String.valueOf(mCardHeaderBean.getCardId()));
            params.put("show_time", String.valueOf(mRefreshHeaderShowTime));
            ReportCardUtils.report("mz_report_refresh_card_exposure", params);
            mRefreshHeaderShowTime = 0;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_ID_LOAD_LOCAL_DATA) {
            loadLocalData();
        }
        return false;
    }

    /**
     * The fallback scheduled on first resume; it only runs if the network result has not arrived
     * and cancelled it within 500 ms.
     */
    private void loadLocalData() {
        Log.d(TAG, "loadLocalData");
        CardListBean cardListBean
                = HomeTabInfoUtils.getInstance().getLocalTabInfo(mContext, 1);
        if (cardListBean != null) {
            mCardList = getCardLists(cardListBean);
            bindCardView();
        }
    }

    /**
     * Returns how many items were appended, and appends nothing until cards exist. The news image
     * field is parsed as JSON; optString yields an empty string for missing keys and a parse error
     * leaves all three null. Three images make a three-image card, the first image alone makes a
     * single-image card, and otherwise the article is skipped and not counted. Read counts of
     * 50000 or more show the hot tip.
     */
    private int addNewsDada(List<Object> objectList) {
        int count = 0;
        if (ListUtils.isEmpty(mCardList) || ListUtils.isEmpty(objectList)) {
            return count;
        }
        for (Object object : objectList) {
            if (object instanceof NewsListBean.RespDataBean) {
                NewsListBean.RespDataBean news = (NewsListBean.RespDataBean) object;
                String allImages = news.getSmallImgs();
                String image1 = null;
                String image2 = null;
                String image3 = null;
                if (!TextUtils.isEmpty(allImages)) {
                    try {
                        JSONObject jsonObject = new JSONObject(allImages);
                        image1 = jsonObject.optString("img1");
                        image2 = jsonObject.optString("img2");
                        image3 = jsonObject.optString("img3");
                    } catch (JSONException e) {
                        Log.e(TAG, "images Exception : " + e);
                    }
                }
                if (!TextUtils.isEmpty(image1)
                        && !TextUtils.isEmpty(image2)
                        && !TextUtils.isEmpty(image3)) {
                    CardThreeImageFeedBean cardThreeImageFeedBeab = new CardThreeImageFeedBean();
                    // The detail URL comes from the presenter's template with its news_id=%s
                    // placeholder replaced by the article id.
                    cardThreeImageFeedBeab.setClickUrl(NewsArticlePresenter.sDetailUrl.replace("news_id=%s", "news_id="
                            + news.getId()));
                    cardThreeImageFeedBeab.setImage(new CardImageBean(image1));
                    cardThreeImageFeedBeab.setImage2(new CardImageBean(image2));
                    cardThreeImageFeedBeab.setImage3(new CardImageBean(image3));
                    cardThreeImageFeedBeab.setTitle(news.getTitle());
                    cardThreeImageFeedBeab.setText(news.getSource() + "  "
                            + DZUtils.getReadCount(news.getReadCnt()));
                    cardThreeImageFeedBeab.setLocalPosition(mNewsPosition++);
                    cardThreeImageFeedBeab.setShowLine(true);
                    cardThreeImageFeedBeab.setShowHotTips(news.getReadCnt() >= 50000);
                    count++;
                    mCardList.add(cardThreeImageFeedBeab);
                } else if (!TextUtils.isEmpty(image1)) {
                    CardFeedBean cardFeedBean = new CardFeedBean();
                    cardFeedBean.setClickUrl(NewsArticlePresenter.sDetailUrl.replace("news_id=%s", "news_id="
                            + news.getId()));
                    cardFeedBean.setImage(new CardImageBean(image1));
                    cardFeedBean.setTitle(news.getTitle());
                    cardFeedBean.setText(news.getSource() + "  "
                            + DZUtils.getReadCount(news.getReadCnt()));
                    cardFeedBean.setLocalPosition(mNewsPosition++);
                    cardFeedBean.setShowLine(true);
                    cardFeedBean.setShowHotTips(news.getReadCnt() >= 50000);
                    count++;
                    mCardList.add(cardFeedBean);
                }
            } else if (object instanceof YoYoAd) {
                // Ads delivered with the news page are appended in order with their own increasing
                // local positions, separate from the ads woven in by updateAdDada.
                CardAdBean cardAdBean = new CardAdBean();
                cardAdBean.setYoYoAd((YoYoAd) object);
                cardAdBean.setLocalPosition(mNewsPosition++);
                cardAdBean.setAdId(mAdId);
                cardAdBean.setShowLine(true);
                count++;
                mCardList.add(cardAdBean);
            }
        }
        // The sort is stable, so items with equal local positions keep the insertion order
        // updateAdDada gave them, such as an ad placed right after its feed item.
        Collections.sort(mCardList, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean o1, CardBaseBean o2) {
                return o1.getLocalPosition() - o2.getLocalPosition();
            }
        });
        return count;
    }

    /**
     * 更新适配器数据，并刷新列表
     */
    private void notifyDataSetChanged() {
        if (mCardAdapter != null && mCardList != null) {
            mCardAdapter.updateDatas(mCardList);
            mCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新适配器数据，并刷新列表
     */
    private void notifyDataSetChanged(int startPosition, int itemCount) {
        if (mCardAdapter != null && mCardList != null) {
            mCardAdapter.updateDatas(mCardList);
            mCardAdapter.notifyItemRangeInserted(startPosition, itemCount);
        }
    }

    /**
     * Runs once per fragment. Config 10 drives ads woven into the cards and config 1 drives the
     * news presenter. Without a config 1 ad setup, the presenter is still created with zeros when
     * the feed is on, so news loads without inserted ads. When the feed is off, no news presenter
     * exists and pull-up loading is disabled.
     */
    private void requestFeedAndAdIfNeed(boolean isShowFeed, int feedSum) {
        if (mIsRequestFeed) {
            return;
        }
        mIsRequestFeed = true;
        mIsShowFeed = isShowFeed;
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.setEnableLoadmore(isShowFeed);
            mPullToRefreshRecyclerView.setAutoLoadMore(isShowFeed);
        }
        AdConfigBean adConfigBean = ConfigUtils.getInstance()
                .getAdConfigBean(10, "");
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            // A positive request interval means the request time is recorded under
            // LastRequestAdTime_ plus the config id in the common preferences.
            if (adConfigBean.getRequestTimeInterval() > 0) {
                SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                        DZUtils.getCurrentTime(), "common");
            }
            int startIndex = 1;
            // Requests from index 2 when the card's feed count exceeds the display sort. For
            // example, display sort 3 with 5 feeds gives 2; with 3 feeds it stays 1.
            if (feedSum > adConfigBean.getDisplaySort()) {
                startIndex = 2;
            }
            requestNativeAd(adConfigBean, startIndex);
        }
        adConfigBean = ConfigUtils.getInstance().getAdConfigBean(1, "");
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            if (adConfigBean.getRequestTimeInterval() > 0) {
                SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(),
                        DZUtils.getCurrentTime(), "common");
            }
            mAdId = adConfigBean.getAdId();
            if (mIsShowFeed) {
                mNewsArticlePresenter = new NewsArticlePresenterOld(getContext(), mAdId,
                        adConfigBean.getDisplayPlaceInterval(),
                        adConfigBean.getDisplaySort(), this);
            }
        } else if (mIsShowFeed) {//无广告配置时，按不插广告的方式请求资讯
            mNewsArticlePresenter = new NewsArticlePresenterOld(getContext(), 0,
                    0, 0, this);
        }
    }

    /**
     * Uses cached ads when available and re-weaves them immediately. Otherwise it creates the ad
     * presenter once and requests ads. Because the callback captures the config passed on that
     * first creation, later requests report into it. A successful load weaves the ads, increments
     * the stored show count (resetting a negative count to 0) and saves the ads to the cache.
     */
    private void requestNativeAd(AdConfigBean adConfigBean, int startIndex) {
        List<YoYoAd> adList
                = NativeAdCacheManager.getInstance().getAdCache(adConfigBean);
        if (adList != null && adList.size() > 0) {
            Log.d(TAG, "requestNativeAd use cache ad");
            mAdList = adList;
            boolean needNotify =
                    updateAdDada(adList, adConfigBean.getDisplaySort(),
                            adConfigBean.getDisplayPlaceInterval() + 1);
            if (needNotify && mCardAdapter != null
                    && mCardList != null && mCardList.size() > 0) {
                notifyDataSetChanged();
            }
            return;
        }
        if (mNativeAdPresenter == null) {
            mNativeAdPresenter = new NativeAdPresenter(getContext(),
                    new NativeAdContract.View() {
                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public void loadAd(boolean isSuccess, List<YoYoAd> yoYoAdList,
                                           String msg) {
                            if (isSuccess && adConfigBean != null
                                    && yoYoAdList != null && yoYoAdList.size() > 0) {
                                mAdList = yoYoAdList;
                                boolean needNotify =
                                        updateAdDada(yoYoAdList, adConfigBean.getDisplaySort(),
                                                adConfigBean.getDisplayPlaceInterval() + 1);
                                if (needNotify && mCardAdapter != null
                                        && mCardList != null && mCardList.size() > 0) {
                                    notifyDataSetChanged();
                                }
                                int showTime = (int) SPUtils.get(InitApp.getAppContext(),
                                        "ShowAdTimes_" + adConfigBean.getId(), 0, "common");
                                if (showTime < 0) {
                                    showTime = 0;
                                }
                                SPUtils.put(InitApp.getAppContext(), "ShowAdTimes_" + adConfigBean.getId(),
                                        showTime + 1, "common");
                                NativeAdCacheManager.getInstance().saveAd(adConfigBean, mAdList);
                            }
                        }

                        @Override
                        public <X> AutoDisposeConverter<X> bindAutoDispose() {
                            return null;
                        }
                    });
        }
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.requestAd(adConfigBean.getAdId(),
                    TAG.hashCode(), startIndex);
        }
    }

    /**
     * First removes ads woven by earlier passes, which have local positions below 10000, while
     * keeping appended ones from 10001 up. The count of feed items includes inserted ads, which is
     * why callers pass interval + 1. For example, with start 2 and interval 3, ads follow the 2nd,
     * 4th and 6th feed items. Callers pass a non-empty list. Returns whether any ad was inserted.
     */
    private boolean updateAdDada(List<YoYoAd> adList, int start, int interval) {

        if (mCardList == null || mCardList.size() == 0) {
            return false;
        }
        mAdStartPosition = 0;
        ListIterator<CardBaseBean> listIterator = mCardList.listIterator();
        while (listIterator.hasNext()) {
            CardBaseBean cardBaseBean = listIterator.next();
            if (cardBaseBean instanceof CardAdBean) {
                if (((CardAdBean) cardBaseBean).getLocalPosition() < 10000) {
                    //删除以前广告
                    listIterator.remove();
                }
            }
        }
        int position = 0;//列表位置计数
        int count = 0;//资讯文章计数
        int j = 0;//广告计数
        boolean isAddAd = false;
        boolean lastIsFeed = false;
        CardFeedBean cardFeedBean = null;

        ListIterator<CardBaseBean> listIterator2 = mCardList.listIterator();
        while (listIterator2.hasNext()) {
            position++;
            CardBaseBean cardBaseBean = listIterator2.next();
            if (cardBaseBean instanceof CardFeedBean) {
                count++;
                cardFeedBean = (CardFeedBean) cardBaseBean;

                int nextAdNum = j * interval + start;

                if (count == nextAdNum) {

                    if (mAdStartPosition == 0) {
                        mAdStartPosition = position;
                    }
                    CardAdBean cardAdBean = new CardAdBean();
                    cardAdBean.setAdId(mAdId);
                    // The ad copies its feed item's local position, so later stable sorts keep it
                    // directly after that item.
                    cardAdBean.setLocalPosition(cardBaseBean.getLocalPosition());
                    cardAdBean.setYoYoAd(adList.get(j));
                    cardAdBean.setShowLine(true);
                    j++;
                    count++;
                    cardAdBean.setLeftImage(false);
                    listIterator2.add(cardAdBean);
                    isAddAd = true;

                    if (j < adList.size()) {
                        lastIsFeed = true;
                    } else {
                        // After the final ad, if the following item is not a feed item, the ad
                        // drops its divider and the feed item shows one; the loop then stops.
                        if (listIterator2.hasNext()) {
                            CardBaseBean cardBaseBean1 = listIterator2.next();
                            if (!(cardBaseBean1 instanceof CardFeedBean)) {
                                cardFeedBean.setShowLine(true);
                                cardAdBean.setShowLine(false);
                            }
                        }
                        break;
                    }

                } else {
                    lastIsFeed = true;
                }

            } else {

                // When a run of feed items ends with ads left over, the current card is taken out,
                // all remaining ads are inserted at position 9999, and the card is put back after
                // them. Only the last of these ads has no divider.
                if (lastIsFeed && j < adList.size()) {
                    //资讯结束后，把剩余广告全部插在当前卡片之前
                    listIterator2.remove();
                    if (cardFeedBean != null) {
                        cardFeedBean.setShowLine(true);
                    }
                    while (j < adList.size()) {
                        if (mAdStartPosition == 0) {
                            mAdStartPosition = position;
                        }
                        CardAdBean cardAdBean = new CardAdBean();
                        cardAdBean.setYoYoAd(adList.get(j));
                        cardAdBean.setLocalPosition(9999);
                        cardAdBean.setAdId(mAdId);
                        cardAdBean.setShowLine(j < adList.size() - 1);
                        listIterator2.add(cardAdBean);
                        j++;
                        isAddAd = true;
                    }
                    listIterator2.add(cardBaseBean);
                }
                lastIsFeed = false;
            }

        }
        return isAddAd;
    }

    /**
     * Smooth-scrolls to the top, then forces an exact jump after 500 ms in case the smooth scroll
     * stopped early. Without a layout manager it jumps directly.
     */
    public void gotoTop() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() != null) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
                smoothScroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                if (mSafeHandler != null) {
                    mSafeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(0);
                        }
                    }, 500);
                }
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Should be set before the card list is requested and flattened, because both the request and
     * every bean's tab id use this value.
     */
    public void setTabId(int tabId) {
        mTabId = tabId;
    }

    /**
     * Copied onto beans in getCardLists and into report parameters, so it should be set before
     * cards load.
     */
    public void setTabTypeName(String tabName) {
        mTabName = tabName;
    }
}
