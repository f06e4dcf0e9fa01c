/*
 * Shows the result page after a security scan: a header card chosen by the launch type, an
 * optional cached top ad, and below them an endless news feed mixed with native ads. The page
 * supports pull-down refresh, pull-up load-more and a go-to-top button. The feed-tab presenter's
 * first tab supplies the category for the news presenter. The news presenter's results come back
 * through showData and are turned into cards by addNewsDada. The card list is one Vector shared
 * with the adapter: its first fixedPosition entries are header cards kept across refreshes, and
 * the rest follow in order of a running local position. A static method, using a static presenter
 * and flag, prefetches feed ads into the cache before the page opens; onDestroy releases that
 * shared presenter along with the instance's own presenters and pending handler work.
 */
package com.meizu.flyme.wallet.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardClearFinishBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.bean.news.FeedTabBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.util.BarUtils;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.NativeAdCacheManager;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.card.widget.HomeRefreshHeaderView;
import com.meizu.flyme.wallet.common.contract.FeedTabContract;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.contract.NewsArticleContract;
import com.meizu.flyme.wallet.common.presenter.FeedTabPresenter;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.common.presenter.NewsArticlePresenter;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseActivity;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.NetUtils;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.obrinex.fraud.R;
import com.uber.autodispose.AutoDisposeConverter;
import com.vallaria.ad.main.YoYoAd;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 清理完成
 */

public class SecurityClearFinishActivity extends BaseActivity implements Handler.Callback, NewsArticleContract.View,
        FeedTabContract.View, View.OnClickListener {
    public static final String TAG = SecurityClearFinishActivity.class.getSimpleName();
    /**
     * When true, both the back key and the title-bar back button finish the activity directly
     * instead of going through default back or up navigation.
     */
    private boolean mFinishWhenBack = false;
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; header cards occupy indices below fixedPosition and feed
     * cards follow, sorted by local position after each append.
     */
    private Vector<CardBaseBean> mCardList = new Vector<>();
    private CardAdapter mCardAdapter;
    private NewsArticlePresenter mNewsArticlePresenter;
    private FeedTabPresenter mFeedPresenter;
    private int mAdId;
    private AdConfigBean mAdConfigBean;
    private String mCategoryId;
    SafeHandler mSafeHandler = new SafeHandler(this);
    /**
     * Number of header cards at the front of mCardList: the result card, plus the top ad when one
     * was cached. A refresh deletes everything from this index on, so with 2 headers and 12 cards
     * it leaves 2.
     */
    private int fixedPosition;
    View mIvGotoTop;
    /**
     * Screen height in pixels, filled lazily by the layout manager; while it is 0 the scroll
     * listener keeps the go-to-top button hidden.
     */
    private int mScreenHeight;
    private TextView mTvTitle;
    private View mBackBtn;
    private String[] titles;
    private String[] descs;
    /**
     * Launch type from the intent, expected 1 to 5; it indexes titles and descs as mType - 1, so a
     * value outside that range throws when the header card is built.
     */
    private int mType;
    private int mRefreshState; //刷新状态：0 - 下拉刷新 1 - 上拉加载更多
    /**
     * Static guard so only one feed-ad prefetch runs at a time across instances; it is set just
     * before the request and cleared in its loadAd callback.
     */
    private static boolean isRequestAding = false;
    private static final String INTENT_CLEAR_TYPE  = "type";
    /**
     * Shared by the static prefetch and by every instance; onDestroy of any instance destroys and
     * clears it, and the next prefetch builds a new one.
     */
    private static NativeAdPresenter mNativeAdPresenter;
    /**
     * Running counter stamped on each appended card as its local position; the sort in addNewsDada
     * uses it to keep ads and news in arrival order.
     */
    private int mNewsPosition = 0;
    /**
     * Set when the next result should replace the feed rather than extend it; showData clears it
     * only once non-empty data arrives, and the empty, hide and error callbacks clear it as well.
     */
    private boolean mIsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Applies the bottom slide transition as a side effect before handing back the page's
        // layout id.
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
        return R.layout.activity_security_clear_finish;
    }

    @Override
    protected void initView() {

        titles = new String[] {"诈骗风险清理完成", "大数据防诈检测完成", "资产保护检测完成", "应用防诈检测完成", "网络检测完成"};
        descs = new String[] {"防诈保护中，定期检测更安全", "风险已清理，防诈保护中", "资产风险已清理，防诈保护中", "应用风险已清理，防诈保护中", "网络检测完成"};

        // Defaults to 1, the first title and description, when the caller passed no type.
        mType = getIntent().getIntExtra(INTENT_CLEAR_TYPE, 1);
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_426DFC));

        mTvTitle = (TextView) findViewById(R.id.app_title);
        mBackBtn = findViewById(R.id.app_back);
        mBackBtn.setOnClickListener(this);
        mIvGotoTop.setOnClickListener(this);

        initRecyclerview();
        ReportCardUtils.report("mz_report_security_finish_page_show");
    }

    private void initRecyclerview() {
        // Everything below, including the adapter, the header card and the top ad, is set up only
        // when the refresh view exists.
        if (mPullToRefreshRecyclerView != null) {
            HomeRefreshHeaderView headerView = new HomeRefreshHeaderView(mContext);
            headerView.setColor(getResources().getColor(R.color.White));
            headerView.setBackgroundColor(getResources().getColor(R.color.color_426DFC));
            mPullToRefreshRecyclerView.setHeaderView(headerView);
            mPullToRefreshRecyclerView.setEnableRefresh(true);
            mPullToRefreshRecyclerView.setHeaderHeight(50);
            mPullToRefreshRecyclerView.setMaxHeadHeight(80);
            // The refresh layout's shared context may be absent; the animation fraction is tuned
            // only when it is present.
            TwinklingRefreshLayout.CoContext context = mPullToRefreshRecyclerView.getCoContext();
            if (context != null) {
                context.setAnimFraction(1.5f);
            }

            mPullToRefreshRecyclerView.setEnableLoadmore(true);
            mPullToRefreshRecyclerView.setAutoLoadMore(true);
            mPullToRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                    super.onPullingDown(refreshLayout, fraction);
                }

                @Override
                public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                    super.onPullDownReleasing(refreshLayout, fraction);
                }

                @Override
                public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                    super.onPullDownToRefresh(refreshLayout);
                    // Recorded first so that whichever completion path runs later (showData, no
                    // data, hide or error) closes the pull-down indicator rather than the pull-up
                    // one.
                    mRefreshState = 0;
                    // Offline, the pull is ended at once with a toast and no request, leaving the
                    // current cards in place.
                    if (!NetUtils.checkNetConnected(mContext)) {
                        ToastUtils.showShort(R.string.no_network_no_content_tips);
                        if (refreshLayout != null) {
                            refreshLayout.onPullDownRefreshComplete();
                        }
                        return;
                    }
                    if (mNewsArticlePresenter != null) {
                        // Marks the coming result as a replacement, so showData will drop all
                        // non-header cards before appending it. The category falls back to "1"
                        // when no tab has been loaded yet.
                        mIsRefresh = true;
                        mNewsArticlePresenter.doLoadData(false, true,
                                !TextUtils.isEmpty(mCategoryId) ? mCategoryId : "1",
                                mAdConfigBean);
                    } else {
                        // Without a presenter nothing else would end the refresh, so it is
                        // completed here.
                        if (refreshLayout != null) {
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
                    // Load-more appends: mIsRefresh is cleared so showData keeps the existing
                    // cards. Unlike pull-down there is no network check here; a failure reports
                    // back through onShowNetError.
                    mRefreshState = 1;
                    if (mNewsArticlePresenter != null) {
                        mIsRefresh = false;
                        mNewsArticlePresenter.doLoadData(false, false,
                                !TextUtils.isEmpty(mCategoryId) ? mCategoryId : "1",
                                mAdConfigBean);
                    }
                }
            });

            mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
            if (mRecyclerView != null) {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Offset plus top padding is compared with 1.5 screen heights. With a 2000
                        // px screen, the button appears once the content has scrolled past 3000 px
                        // and hides again when scrolled back above that.
                        int contentOffset = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();

                        if (mScreenHeight > 0 && contentOffset > 1.5f * mScreenHeight) {
                            //显示一键回顶
                            if (mIvGotoTop != null) {
                                mIvGotoTop.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mIvGotoTop != null) {
                                mIvGotoTop.setVisibility(View.GONE);
                            }
                        }
                    }
                });

                mRecyclerView.setNestedScrollingEnabled(false);
                // The adapter receives the same Vector this class mutates, and
                // notifyDataSetChanged re-hands it before each notify.
                mCardAdapter = new CardAdapter(getApplicationContext(), mCardList);
                mRecyclerView.setAdapter(mCardAdapter);
                boolean isLoginSuccess = true;
                if ((Object) this instanceof MainActivity) {
                    isLoginSuccess = MainActivity.isLayoutNotLoginShow();
                }
                if (mIvGotoTop != null && !isLoginSuccess) {
                    updateGotoTopBtnMargin(true);
                }
                // Keeps up to 10 off-screen item views cached, so scrolling back over recent cards
                // does not rebind them.
                mRecyclerView.setItemViewCacheSize(10);
                mRecyclerView.setNestedScrollingEnabled(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
                    @Override
                    protected int getExtraLayoutSpace(RecyclerView.State state) {
                        if (mScreenHeight == 0) {
                            mScreenHeight = ScreenUtils.getScreenHeight();
                        }
                        int extraLayoutSpace = mScreenHeight;
                        return extraLayoutSpace;
                    }

                    @Override
                    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                        // Exceptions thrown during child layout are printed and swallowed, so a
                        // failed layout pass does not crash the page.
                        try {
                            super.onLayoutChildren(recycler, state);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                mRecyclerView.setLayoutManager(linearLayoutManager);


                // The result card is inserted at index 0 and counted as a header, so refreshes
                // never remove it.
                CardClearFinishBean clearFinishBean = new CardClearFinishBean();
                clearFinishBean.setTitle(titles[mType - 1]);
                clearFinishBean.setSubTitle(descs[mType - 1]);
                mCardList.add(0, clearFinishBean);
                fixedPosition++;

                AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "4");
                if (adConfigBean != null) {
                    // A cached ad for this config is taken out of the cache and placed right after
                    // the result card, counted as a second header and given the first local
                    // position.
                    List<YoYoAd> adList = NativeAdCacheManager.getInstance().removeAdCache(adConfigBean);
                    if (adList != null && adList.size() > 0) {
                        Log.d(TAG, "添加顶部广告");
                        CardAdBean cardAdBean = new CardAdBean();
                        cardAdBean.setYoYoAd(adList.get(0));
                        cardAdBean.setLocalPosition(mNewsPosition++);
                        cardAdBean.setAdId(mAdId);
                        cardAdBean.setShowLine(true);
                        mCardList.add(cardAdBean);
                        fixedPosition++;
                    } else {
                        // With no cached ad, a top-ad request is scheduled 3 seconds later. An ad
                        // it loads is not added to this page, because the header cards are built
                        // only here. The request is dropped if the page is destroyed first, since
                        // onDestroy clears the handler.
                        if (mSafeHandler != null) {
                            mSafeHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NativeAdCacheManager.getInstance().requestSecurityTopAdIfNeed();
                                }
                            }, 3000);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
        mFeedPresenter = new FeedTabPresenter(mContext, this);

        // The feed ad config decides how the news presenter is built. Without ads, it gets zeros
        // for ad id, placement interval and sort; with ads, it gets the configured values.
        mAdConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "2");
        Log.e(TAG, "requestFinishAdIfNeed adConfigBean = " + mAdConfigBean);
        if (!ConfigUtils.getInstance().isNeedShowAd(mAdConfigBean)) {
            mNewsArticlePresenter = new NewsArticlePresenter(mContext, 0, 0, 0, this);
        } else {
            // When the config throttles requests by interval, the current time is stored under
            // "LastRequestAdTime_" plus the config id in the "common" preferences.
            if (mAdConfigBean.getRequestTimeInterval() > 0) {
                SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + mAdConfigBean.getId(), DZUtils.getCurrentTime(), "common");
            }
            mAdId = mAdConfigBean.getAdId();
            mNewsArticlePresenter = new NewsArticlePresenter(mContext, mAdId, mAdConfigBean.getDisplayPlaceInterval(),
                    mAdConfigBean.getDisplaySort(), this);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData(boolean isLazyLoad) {
        // Only a lazy load fetches the feed tabs; the result arrives in onShowData, which starts
        // the first news load.
        if (isLazyLoad) {
            if (mFeedPresenter != null) {
                mFeedPresenter.getFeedTab(5);
            }
        }
    }

    /**
     * Re-hands the list to the adapter, then notifies. Position 0 means a full rebind; any other
     * position means an insert of length items there. After a refresh trim to 2 header cards, (0,
     * 0) rebinds everything; appending 5 cards to a list of 12 gives notifyItemRangeInserted(12,
     * 5).
     */
    private void notifyDataSetChanged(int position, int length) {
        if (mCardAdapter != null && mCardList != null) {
            Log.d(TAG, "mCardList = " + mCardList + ", positionStart = " + position + ",");
            mCardAdapter.updateDatas(mCardList);
            if (position == 0) {
                mCardAdapter.notifyDataSetChanged();
            } else {
                mCardAdapter.notifyItemRangeInserted(position, length);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Returning false lets the handler's own handleMessage process any message; this callback
        // consumes nothing.
        return false;
    }

    /**
     * Sets the button's bottom margin to 0 when true and 41 dp when false; params that carry no
     * margins are left unchanged.
     */
    private void updateGotoTopBtnMargin(boolean isLoginSuccess) {
        if (null == mIvGotoTop) {
            return;
        }
        ViewGroup.LayoutParams lp = mIvGotoTop.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
            int dp41 = DisplayUtils.dp2px(isLoginSuccess ? 0 : 41);
            marginLayoutParams.bottomMargin = dp41;
            mIvGotoTop.setLayoutParams(marginLayoutParams);
        }
    }


    /**
     * Converts presenter results into cards appended to mCardList and returns how many were added,
     * or 0 for null or empty input. A news item becomes a three-image card when all three images
     * are present, a single-image card when only the first is, and is dropped otherwise. Ads
     * become ad cards. Each added card takes the next local position, and the whole list is then
     * sorted by it.
     */
    private int addNewsDada(List<Object> objectList) {
        if (mCardList == null || ListUtils.isEmpty(objectList)) {
            return 0;
        }
        int count = 0;
        for (Object obj : objectList) {
            if (obj instanceof NewsListBean.RespDataBean) {
                NewsListBean.RespDataBean detailInfoBean = (NewsListBean.RespDataBean) obj;
                String imgStr = detailInfoBean.getSmallImgs();
                String img1 = null;
                String img2 = null;
                String img3 = null;
                if (!TextUtils.isEmpty(imgStr)) {
                    try {
                        // smallImgs is read as a JSON object with keys img1 to img3; optString
                        // yields an empty string for a missing key. Malformed JSON is logged and
                        // leaves all three null, so the item is dropped.
                        JSONObject jsonObject = new JSONObject(imgStr);
                        img1 = jsonObject.optString("img1");
                        img2 = jsonObject.optString("img2");
                        img3 = jsonObject.optString("img3");
                    } catch (JSONException e) {
                        Log.e(TAG, "images Exception : " + e);
                    }
                }

                if (!TextUtils.isEmpty(img1) && !TextUtils.isEmpty(img2) && !TextUtils.isEmpty(img3)) {
                    //分发一个卡片
                    CardThreeImageFeedBean cardBean = new CardThreeImageFeedBean();
                    // The detail URL template's news_id=%s segment is replaced with this item's
                    // id.
                    cardBean.setClickUrl(NewsArticlePresenter.sDetailUrl.replace("news_id=%s", "news_id=" + detailInfoBean.getId()));
                    cardBean.setImage(new CardImageBean(img1));
                    cardBean.setImage2(new CardImageBean(img2));
                    cardBean.setImage3(new CardImageBean(img3));
                    cardBean.setTitle(detailInfoBean.getTitle());
                    // Subtitle is the source, two spaces, then the formatted read count.
                    cardBean.setText(detailInfoBean.getSource() + "  " + DZUtils.getReadCount(detailInfoBean.getReadCnt()));
                    cardBean.setLocalPosition(mNewsPosition++);
                    cardBean.setShowLine(true);
                    // The hot tag shows at 50000 reads or more; 49999 does not qualify.
                    cardBean.setShowHotTips(detailInfoBean.getReadCnt() >= 50000);

                    count++;
                    mCardList.add(cardBean);
                } else if (!TextUtils.isEmpty(img1)) {
                    //分发一个卡片
                    CardFeedBean cardBean = new CardFeedBean();
                    cardBean.setClickUrl(NewsArticlePresenter.sDetailUrl.replace("news_id=%s", "news_id=" + detailInfoBean.getId()));
                    cardBean.setImage(new CardImageBean(img1));
                    cardBean.setTitle(detailInfoBean.getTitle());
                    cardBean.setText(detailInfoBean.getSource() + "  " + DZUtils.getReadCount(detailInfoBean.getReadCnt()));
                    cardBean.setLocalPosition(mNewsPosition++);
                    cardBean.setShowLine(true);
                    cardBean.setShowHotTips(detailInfoBean.getReadCnt() >= 50000);

                    count++;
                    mCardList.add(cardBean);
                }
            } else if (obj instanceof YoYoAd) {
                CardAdBean cardAdBean = new CardAdBean();
                cardAdBean.setYoYoAd((YoYoAd) obj);
                cardAdBean.setLocalPosition(mNewsPosition++);
                cardAdBean.setAdId(mAdId);
                cardAdBean.setShowLine(true);
                count++;
                mCardList.add(cardAdBean);
            }
        }
        //顺序排序
        Collections.sort(mCardList, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean o1, CardBaseBean o2) {
                return o1.getLocalPosition() - o2.getLocalPosition();
            }
        });
        return count;
    }

    /**
     * Prefetches feed ads into the cache before the page is shown. It returns at once while a
     * request is in flight, and does nothing when the config says not to show ads or when cached
     * ads already exist. Otherwise it lazily builds the shared static presenter with the
     * application context and issues a request.
     */
    public static void requestClearFinishAdIfNeed() {
        if (isRequestAding) {
            Log.e(TAG, "requestClearFinishAdIfNeed ing");
            return;
        }
        final AdConfigBean adConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "2");
        Log.e(TAG, "requestFinishAdIfNeed adConfigBean = " + adConfigBean);
        if (ConfigUtils.getInstance().isNeedShowAd(adConfigBean)) {
            List<YoYoAd> adList = NativeAdCacheManager.getInstance().getAdCache(adConfigBean);
            if (adList == null || adList.size() == 0) {
                if (mNativeAdPresenter == null) {
                    mNativeAdPresenter = new NativeAdPresenter(InitApp.getAppContext(), new NativeAdContract.View() {
                        @Override
                        public void loadAd(boolean isSuccess, List<YoYoAd> adList, String errorMessage) {
                            // Cleared on every result, success or failure, so a later call can
                            // request again; only a successful, non-empty list is saved to the
                            // cache.
                            isRequestAding = false;
                            Log.e(TAG, "clear loadAd isSuccess = " + isSuccess + ", adList = " + adList + ", adConfigBean = " + adConfigBean);
                            if (isSuccess && adConfigBean != null) {
                                if (adList != null && adList.size() > 0) {
                                    NativeAdCacheManager.getInstance().saveAd(adConfigBean, adList);
                                }
                            }
                        }

                        @Override
                        public void onAdClick() {

                        }

                        @Override
                        public <X> AutoDisposeConverter<X> bindAutoDispose() {
                            return null;
                        }
                    });
                }
                if (mNativeAdPresenter != null) {
                    // Same request-time bookkeeping as initPresenter, done before the request is
                    // sent.
                    if (adConfigBean.getRequestTimeInterval() > 0) {
                        SPUtils.put(InitApp.getAppContext(), "LastRequestAdTime_" + adConfigBean.getId(), DZUtils.getCurrentTime(), "common");
                    }
                    Log.e(TAG, "requestAd adConfigBean = " + adConfigBean);
                    // Set before requestAd, so a second call made while this one is pending
                    // returns early.
                    isRequestAding = true;
                    mNativeAdPresenter.requestAd(adConfigBean.getAdId(), TAG.hashCode(), 1);
                }
            }
        }
    }

    @Override
    public void setRefreshNum(int refreshNum) {

    }

    @Override
    public void onShowData(List<FeedTabBean> data) {
        if (data != null && data.size() > 0) {
            // Only the first tab is used; its id becomes the news category for every later refresh
            // and load-more.
            mCategoryId = "" + data.get(0).getTabId();
            if (mNewsArticlePresenter != null) {
                // A loading indicator covers the first load; showData or one of the end-of-load
                // callbacks hides it.
                showOrHideLoading(true, "");
                mIsRefresh = true;
                mNewsArticlePresenter.doLoadData(false, true,
                        !TextUtils.isEmpty(mCategoryId) ? mCategoryId : "1",
                        mAdConfigBean);
            }
        }
    }

    @Override
    public void showData(List<Object> data) {
        // On a replacement load, the non-header cards are removed only when the new data is
        // non-empty, so an empty refresh keeps the old feed visible.
        if (mIsRefresh) {
            if (data != null && data.size() > 0) {
                mIsRefresh = false;
                mCardList.subList(fixedPosition, mCardList.size()).clear();
                notifyDataSetChanged(0, 0);
            }
        }
        // The list size before appending is where the new cards start, and is the insert position
        // passed to the adapter.
        int lastPosition = mCardList != null ? mCardList.size() : 0;
        int size = addNewsDada(data);
        if (size > 0) {
            notifyDataSetChanged(lastPosition, size);
        }
        if (mPullToRefreshRecyclerView != null) {
            // Ends the indicator that matches the direction of the last request.
            if (mRefreshState == 0) {
                mPullToRefreshRecyclerView.onPullDownRefreshComplete();
            } else {
                mPullToRefreshRecyclerView.onPullUpRefreshComplete();
            }
        }
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowLoading() {
    }

    @Override
    public void onHideLoading() {
        // Clearing the replace flag keeps a later load-more from wiping the feed after a refresh
        // that ended without data.
        mIsRefresh = false;
        if (mPullToRefreshRecyclerView != null) {
            if (mRefreshState == 0) {
                mPullToRefreshRecyclerView.onPullDownRefreshComplete();
            } else {
                mPullToRefreshRecyclerView.onPullUpRefreshComplete();
            }
        }
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowNoData() {
        // Same end-of-load cleanup as onHideLoading, for a load that returned nothing.
        mIsRefresh = false;
        if (mPullToRefreshRecyclerView != null) {
            if (mRefreshState == 0) {
                mPullToRefreshRecyclerView.onPullDownRefreshComplete();
            } else {
                mPullToRefreshRecyclerView.onPullUpRefreshComplete();
            }
        }
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowNetError(String msg) {
        // Same end-of-load cleanup, plus a toast with the error message.
        mIsRefresh = false;
        if (mPullToRefreshRecyclerView != null) {
            if (mRefreshState == 0) {
                mPullToRefreshRecyclerView.onPullDownRefreshComplete();
            } else {
                mPullToRefreshRecyclerView.onPullUpRefreshComplete();
            }
        }
        ToastUtils.showShort(msg);
        showOrHideLoading(false, "");
    }

    @Override
    public void onBackPressed() {
        // With the flag off, the default back handling runs.
        if (mFinishWhenBack) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Presenters are detached, and the static ad presenter is destroyed for all instances.
        // Views are cleared and the card list emptied. Removing all handler callbacks cancels the
        // delayed top-ad request and the go-to-top snap if they are still pending.
        super.onDestroy();
        if (mNewsArticlePresenter != null) {
            mNewsArticlePresenter.detachView();
            mNewsArticlePresenter = null;
        }
        if (mFeedPresenter != null) {
            mFeedPresenter.detachView();
            mFeedPresenter = null;
        }
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.destroy();
            mNativeAdPresenter = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.removeAllViews();
            mRecyclerView = null;
        }

        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.removeAllViews();
            mPullToRefreshRecyclerView = null;
        }
        if (mCardList != null) {
            mCardList.clear();
            mCardList = null;
        }
        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    public static void start(Context context, int type) {
        Intent starter = new Intent(context, SecurityClearFinishActivity.class);
        starter.putExtra(INTENT_CLEAR_TYPE, type);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
        // application.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * Static builder for callers that launch the page themselves; unlike start, it sets no flags.
     */
    public static Intent getIntent(Context context, int type) {
        Intent starter = new Intent(context, SecurityClearFinishActivity.class);
        starter.putExtra(INTENT_CLEAR_TYPE, type);
        return starter;
    }

    public String getReportType() {
        // Maps launch types 1 to 4 to their back-click event names; type 5 or any other value
        // yields null.
        if (mType == 1) {
            return "mz_report_security_system_scan_finish_back_click";
        } else if (mType == 2) {
            return "mz_report_security_hadoop_scan_finish_back_click";
        } else if (mType == 3) {
            return "mz_report_security_property_scan_finish_back_click";
        } else if (mType == 4) {
            return "mz_report_security_app_scan_finish_back_click";
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                if (mFinishWhenBack) {
                    finish();
                } else {
                    // When up navigation is not handled, the activity is finished directly.
                    if (!onSupportNavigateUp()) {
                        finish();
                    }
                }
                // The back-click event is reported after navigation in both branches.
                ReportCardUtils.report(getReportType());
                break;
            case R.id.iv_goto_top:
                if (mRecyclerView != null) {
                    if (mRecyclerView.getLayoutManager() != null) {
                        // Smooth-scrolls to the first card; without a layout manager, the branch
                        // below jumps there directly.
                        LinearSmoothScroller linearSmoothScroller =
                                new LinearSmoothScroller(mContext);
                        linearSmoothScroller.setTargetPosition(0);
                        mRecyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
                        // Snap to the top once the smooth scroll has had time to run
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
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isSetDefaultFitSystemWindows() {
        return false;
    }
}
