/*
 * Shows a news feed in a RecyclerView, asking a NewsArticlePresenter for pages and getting them
 * back through the view callbacks below. initView builds the CardAdapter, the LoadMoreWrapper
 * around it and the scroll listener before it creates the presenter, because the callbacks write
 * to that wrapper. A load starts from loadFirstData, from the first resume once
 * SecurityInfoManager's first-load flag is cleared, or from the scroll listener near the end of
 * the list. showData turns news items and ads into cards, appends them to mCardList, re-sorts by
 * local position and notifies only the inserted range. The scroll listener also toggles the
 * go-to-top button and posts tab and login-layout events over RxBus.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardAdBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.CardFeedBean;
import com.meizu.flyme.wallet.card.bean.CardImageBean;
import com.meizu.flyme.wallet.card.bean.CardThreeImageFeedBean;
import com.meizu.flyme.wallet.card.bean.SecurityInfoManager;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.card.util.ToastUtils;
import com.meizu.flyme.wallet.common.contract.NewsArticleContract;
import com.meizu.flyme.wallet.common.presenter.NewsArticlePresenter;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.DisplayUtils;
import com.meizu.flyme.wallet.util.ListUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.util.SafeHandler;
import com.meizu.flyme.wallet.widget.loadmore.LoadMoreWrapper;
import com.meizu.flyme.wallet.widget.loadmore.OnScrollListener;
import com.obrinex.fraud.R;
import com.vallaria.ad.main.YoYoAd;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityNewsFragment extends BaseFragment implements Handler.Callback, NewsArticleContract.View {

    /**
     * Used only to post the delayed jump in gotoTop; onDestroy empties and drops it.
     */
    SafeHandler mSafeHandler = new SafeHandler(this);

    RecyclerView mRecyclerView;
    View mIvGotoTop;

    private int mTabId;
    private CardAdapter mCardAdapter;//新闻Tab适配器
    private Vector<CardBaseBean> mCardList = new Vector<>();//新闻Tab的卡片数据列表
    private int mCategoryId;//当前Tab分类ID
    /**
     * 专门用于新闻列表排序
     */
    private int mNewsPosition = 0;
    /**
     * Set when a request goes out and cleared by each presenter answer: data, no data, error or
     * hidden loading. Only the load-more path reads it.
     */
    private boolean isLoading;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Filled lazily by the layout manager. It is also the base of the go-to-top threshold, which
     * never trips while it is 0.
     */
    private int mScreenHeight;
    /**
     * Only read by showData: when true and a non-empty page arrives, the card list is replaced
     * instead of appended to.
     */
    private boolean mIsRefresh = false;
    private String mTabName;
    /**
     * When false, the go-to-top button is never shown or given a click listener.
     */
    private boolean mIsShowGotoTopView = true;
    /**
     * Stays 0 when ads are off; copied onto every ad card.
     */
    private int mAdId;
    /**
     * Passed unchanged with every load request, even when ads are off.
     */
    private AdConfigBean mAdConfigBean;
    private NewsArticlePresenter mNewsArticlePresenter;

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_feed_security;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Returns false, so no message is consumed here; the handler only runs posted runnables.
        return false;
    }

    @Override
    protected void initView(View view) {
        // init must run first, because the presenter's callbacks use the wrapper and list that it
        // sets up.
        init();
        initNewsArticlePresenter();
    }

    @Override
    protected void onFragmentResume(boolean firstResume) {
        // The first resume loads page one only when the shared first-load flag is already cleared.
        // While the flag is still set nothing starts here, and loadFirstData is the method that
        // loads and clears it.
        if (firstResume){
            if (!SecurityInfoManager.getManager().isFirstLoadFeed()) {
                if (mNewsArticlePresenter != null) {
                    isLoading = true;
                    // A category id of 0 is sent as "1"; any other id goes as its decimal string,
                    // for example 7 becomes "7".
                    mNewsArticlePresenter.doLoadData(false, true,  mCategoryId != 0 ? getCategoryId() : "1", mAdConfigBean);
                }
            }
        }
    }

    @Override
    protected void onFragmentPause() {
        super.onFragmentPause();
    }

    private void initNewsArticlePresenter() {
        mAdConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "1");
        // With ads on, the current time is saved under a key built from the config id when a
        // request interval is set. The presenter then gets the ad id, placement interval and sort.
        if (ConfigUtils.getInstance().isNeedShowAd(mAdConfigBean)){
            if (mAdConfigBean.getRequestTimeInterval() > 0) {
                SPUtils.put(InitApp.getAppContext(),"LastRequestAdTime_" + mAdConfigBean.getId(), DZUtils.getCurrentTime(),"common");
            }
            mAdId = mAdConfigBean.getAdId();
            mNewsArticlePresenter = new NewsArticlePresenter(getContext(), mAdId, mAdConfigBean.getDisplayPlaceInterval(), mAdConfigBean.getDisplaySort(), this);
        } else {
            // The no-ad case passes 0 for the ad id, interval and sort.
            mNewsArticlePresenter = new NewsArticlePresenter(getContext(), 0,0,0, this);
        }
    }

    @Override
    public void showData(List<Object> result) {
        // Any answer ends the load, so load-more can fire again.
        isLoading = false;
        // A refresh swaps in a new list only when the page has items. An empty refresh keeps the
        // old cards and leaves mIsRefresh set.
        if (mIsRefresh && result != null && result.size() > 0) {
            mIsRefresh = false;
            mCardList = new Vector<>();
        }
        // The size before the append is where the insert starts. For example, 20 cards plus 10 new
        // ones notifies 10 items from position 20, while a list that was empty gets a full
        // refresh.
        int mCellsSize = 0;
        if (mCardList != null) {
            mCellsSize = mCardList.size();
        }
        int newsAddCount = addNewsDada(result);
        if (newsAddCount > 0) {
            notifyDataSetChanged(mCellsSize, newsAddCount);
        }
        showOrHideLoading(false, "");
    }

    @Override
    public void onHideLoading() {
        mIsRefresh = false;
        isLoading = false;
        showOrHideLoading(false, "");
    }

    @Override
    public void onShowNoData() {
        mIsRefresh = false;
        isLoading = false;
        showOrHideLoading(false, "");
        // With cards present, the wrapper's item at index mCardList.size(), just after the last
        // card, is set to load state 3 and redrawn. An empty list leaves it alone.
        if (mCardList.size() > 0) {
            mLoadMoreWrapper.setLoadState(3);
            mLoadMoreWrapper.notifyItemChanged(mCardList.size());
        }

    }

    @Override
    public void onShowNetError(String msg) {
        mIsRefresh = false;
        isLoading = false;
        ToastUtils.showShort(msg);
        showOrHideLoading(false, "");
        // Sets load state 2 whether or not any cards exist.
        mLoadMoreWrapper.setLoadState(2);
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void setRefreshNum(int refreshNum) {

    }

    private void init() {
        mCardAdapter = new CardAdapter(getContext(), mCardList);
        // Asks for one screen height of extra layout space, so rows below the viewport are laid
        // out before they scroll in. The height is read once and cached.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                if (mScreenHeight == 0) {
                    mScreenHeight = ScreenUtils.getScreenHeight();
                }
                return mScreenHeight;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView gets the wrapper, not the card adapter, so every change notice goes
        // through the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(mCardAdapter);
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        mRecyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onLoadMore() {
                // Repeated scroll callbacks near the end issue only one next-page request until an
                // answer clears isLoading.
                if (!isLoading) {
                    mLoadMoreWrapper.setLoadState(1);
                    mLoadMoreWrapper.notifyItemChanged(mCardList.size());
                    isLoading = true;
                    mNewsArticlePresenter.doLoadData(false, false, mCategoryId != 0 ? getCategoryId() : "1", mAdConfigBean);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is scroll distance plus top padding. On a 1920 px screen the
                // threshold is 960, so an offset of 1000 shows the button and fires the events.
                int offset = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();
                if (mScreenHeight > 0 && offset > mScreenHeight / 2) {
                    if (mIsShowGotoTopView && mIvGotoTop != null && mIvGotoTop.getVisibility() != View.VISIBLE) {
                        mIvGotoTop.setVisibility(View.VISIBLE);
                        // The hide-login-layout event is posted at most once per fragment
                        // instance, because this flag is never reset.
                        if (!isHideNotLoginLayout) {
                            isHideNotLoginLayout = true;
                            RxBus.getInstance().post("hide_not_login_layout", true);
                        }
                    } else {
                        if (!isHideNotLoginLayout) {
                            isHideNotLoginLayout = true;
                            RxBus.getInstance().post("hide_not_login_layout", true);
                        }
                    }

                    // showingTop makes the tab event fire only when the threshold is crossed, not
                    // on every scroll.
                    if (!showingTop) {
                        showingTop = true;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(5, 1));
                    }
                } else {
                    if (mIsShowGotoTopView && mIvGotoTop != null && mIvGotoTop.getVisibility() != View.GONE) {
                        mIvGotoTop.setVisibility(View.GONE);
                    }
                    if (showingTop) {
                        showingTop = false;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(5, 0));
                    }
                }
            }
        });


        // If MainActivity reports its not-logged-in layout hidden, the button's bottom margin
        // becomes 0 dp. Any other activity counts as shown, and the layout's margin is kept.
        if (mIsShowGotoTopView && mIvGotoTop != null) {
            boolean isLayoutShow = false;
            FragmentActivity mActivity = getActivity();
            if (mActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) mActivity;
                isLayoutShow = mainActivity.isLayoutNotLoginShow();
            } else {
                isLayoutShow = true;
            }
            if (!isLayoutShow) {
                updateGotoTopBtnMargin(true);
            }
            mIvGotoTop.setOnClickListener(view -> gotoTop());
        }
        // Keeps up to 10 off-screen rows before recycling them.
        mRecyclerView.setItemViewCacheSize(10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and dropped and the list is emptied. Removing every pending
        // runnable keeps the delayed scroll in gotoTop from running after destroy.
        if (mNewsArticlePresenter != null) {
            mNewsArticlePresenter.detachView();
            mNewsArticlePresenter = null;
        }

        if (mCardList != null) {
            mCardList.clear();
        }

        if (mSafeHandler != null) {
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
    }

    /**
     * true gives a 0 dp bottom margin and false gives 41 dp converted to px. Nothing changes
     * unless the params support margins.
     */
    private void updateGotoTopBtnMargin(boolean isShow) {
        if (mIvGotoTop != null) {
            ViewGroup.LayoutParams layoutParams = mIvGotoTop.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                float dpMargin = 41.0f;
                if (isShow) {
                    dpMargin = 0;
                }
                params.bottomMargin = DisplayUtils.dp2px(dpMargin);
                mIvGotoTop.setLayoutParams(params);
            }
        }
    }

    public void setTabId(int mTabId) {
        this.mTabId = mTabId;
    }


    public void setTabTypeName(String tabTypeName) {
        this.mTabName = tabTypeName;
    }

    /**
     * 添加信息流数据
     *
     * @return addCount 添加的数据量
     */
    private int addNewsDada(List<Object> result) {
        int addCount = 0;
        // An empty page adds nothing and returns 0.
        if (mCardList == null || ListUtils.isEmpty(result)) {
            return addCount;
        }
        // Only news items and ads become cards; other objects are skipped and not counted.
        for (Object obj : result) {
            if (obj instanceof NewsListBean.RespDataBean) {
                NewsListBean.RespDataBean respDataBean = (NewsListBean.RespDataBean) obj;
                String images = respDataBean.getSmallImgs();
                String image1 = null;
                String image2 = null;
                String image3 = null;
                // smallImgs is parsed as a JSON object with keys img1 to img3. If parsing fails,
                // the error is logged and all three stay null, so the item adds no card.
                if (!TextUtils.isEmpty(images)){
                    try {
                        JSONObject jsonObject = new JSONObject(images);
                        image1 = jsonObject.optString("img1");
                        image2 = jsonObject.optString("img2");
                        image3 = jsonObject.optString("img3");
                    } catch (JSONException e) {
                        Log.e(TAG, "images Exception : " + e);
                    }
                }

                // All three images give a three-image card and img1 alone gives a single-image
                // card. Without img1 no card is made, even if img2 or img3 is set.
                if (!TextUtils.isEmpty(image1) && !TextUtils.isEmpty(image2) && !TextUtils.isEmpty(image3)) {
                    CardThreeImageFeedBean feedBean = new CardThreeImageFeedBean();
                    //信息流新闻点击详情链接
                    String sDetailUrl = NewsArticlePresenter.sDetailUrl;
                    // The news id fills the news_id=%s placeholder of the shared detail URL; for
                    // example, id 42 gives news_id=42.
                    sDetailUrl = sDetailUrl.replace("news_id=%s", "news_id=" + respDataBean.getId());
                    feedBean.setClickUrl(sDetailUrl);
                    feedBean.setImage(new CardImageBean(image1));
                    feedBean.setImage2(new CardImageBean(image2));
                    feedBean.setImage3(new CardImageBean(image3));
                    feedBean.setTitle(respDataBean.getTitle());
                    // The subtitle is the source, two spaces, then the formatted read count.
                    feedBean.setText(respDataBean.getSource() + "  " + DZUtils.getReadCount(respDataBean.getReadCnt()));
                    feedBean.setLocalPosition(mNewsPosition++);
                    feedBean.setShowLine(true);
                    // The hot tip shows from 50000 reads up; 49999 hides it.
                    feedBean.setShowHotTips(respDataBean.getReadCnt() < 50000 ? false : true);
                    mCardList.add(feedBean);
                    addCount++;
                } else if (!TextUtils.isEmpty(image1)) {
                    CardFeedBean feedBean = new CardFeedBean();
                    //信息流新闻点击详情链接
                    String sDetailUrl = NewsArticlePresenter.sDetailUrl;
                    sDetailUrl = sDetailUrl.replace("news_id=%s", "news_id=" + respDataBean.getId());
                    feedBean.setClickUrl(sDetailUrl);
                    feedBean.setImage(new CardImageBean(image1));
                    feedBean.setTitle(respDataBean.getTitle());
                    feedBean.setText(respDataBean.getSource() + "  " + DZUtils.getReadCount(respDataBean.getReadCnt()));
                    feedBean.setLocalPosition(mNewsPosition++);
                    feedBean.setShowLine(true);
                    feedBean.setShowHotTips(respDataBean.getReadCnt() < 50000 ? false : true);
                    mCardList.add(feedBean);
                    addCount++;
                }
            } else if (obj instanceof YoYoAd) {
                // Ads take the next position too, so they stay where they sat in the presenter's
                // page.
                CardAdBean cardAdBean = new CardAdBean();
                YoYoAd ad = (YoYoAd) obj;
                cardAdBean.setYoYoAd(ad);
                cardAdBean.setLocalPosition(mNewsPosition++);
                cardAdBean.setAdId(mAdId);
                cardAdBean.setShowLine(true);
                mCardList.add(cardAdBean);
                addCount++;
            }
        }
        //排序(升序)
        Collections.sort(mCardList, new Comparator<CardBaseBean>() {
            @Override
            public int compare(CardBaseBean o1, CardBaseBean o2) {
                return o1.getLocalPosition() - o2.getLocalPosition();
            }
        });
        return addCount;
    }

    private void notifyDataSetChanged() {
        // Hands the whole list to the card adapter and redraws every row.
        if (mCardAdapter != null && mCardList != null) {
            mCardAdapter.updateDatas(mCardList);
            mCardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets load state 2, then notifies the wrapper: a full refresh when the insert starts at 0,
     * otherwise just the inserted range.
     */
    private void notifyDataSetChanged(int positionStart, int itemCount) {
        if (mCardAdapter != null && mCardList != null) {
            Log.d(TAG, "mCardList = " + mCardList + ", positionStart = " + positionStart + ",");
            mLoadMoreWrapper.setLoadState(2);
            if (positionStart == 0) {
                mLoadMoreWrapper.notifyDataSetChanged();
            } else {
                mLoadMoreWrapper.notifyItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    /**
     * Decimal string of the id, for example 12 becomes "12".
     */
    public String getCategoryId() {
        return mCategoryId + "";
    }

    public void setCategoryId(int categoryId) {
        mCategoryId = categoryId;
    }

    public boolean isShowGotoTopView() {
        return mIsShowGotoTopView;
    }

    public void setIsShowGotoTopView(boolean isShowGotoTopView) {
        this.mIsShowGotoTopView = isShowGotoTopView;
    }

    /**
     * True while the list is scrolled past half a screen; replayed as a tab event whenever the tab
     * becomes visible.
     */
    private boolean showingTop;
    private boolean isHideNotLoginLayout = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-posts the current top state, so the tab bar matches this fragment's scroll position
        // on return.
        if (isVisibleToUser) {
            if (showingTop) {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(5, 1));
            } else {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(5, 0));
            }
        }
    }

    /**
     * Smooth-scrolls to position 0, then 500 ms later jumps there directly, so the list ends at
     * the top even if the smooth scroll has not finished. Without a layout manager it jumps at
     * once.
     */
    public void gotoTop() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() != null) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getContext());
                linearSmoothScroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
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
     * Starts page one without checking isLoading and clears the shared first-load flag, so later
     * first resumes load on their own.
     */
    public void loadFirstData() {
        if (mNewsArticlePresenter != null) {
            isLoading = true;
            mNewsArticlePresenter.doLoadData(false, true,  mCategoryId != 0 ? getCategoryId() : "1", mAdConfigBean);
            SecurityInfoManager.getManager().setFirstLoadFeed(false);
        }
    }
}
