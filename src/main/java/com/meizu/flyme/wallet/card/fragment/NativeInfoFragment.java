/*
 * Shows one native news feed as a pull-to-refresh card list with ads mixed in. A load takes three
 * steps: the presenter fetches raw news, and getOriginalInfoFlowSuccess keeps it and requests ads.
 * loadAd then hands both to the presenter to merge. getInfoFlowSuccess turns the merged list into
 * cards and either replaces or appends them. mIsRefresh, set only by the pull callbacks, decides
 * whether the list is cleared and which spinner is stopped. The fragment also posts RxBus
 * tab-change events as the scroll passes one screen height, and scrolls to the top when a matching
 * click_tab_to_top event arrives.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.AdConfigBean;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.bean.news.NewsListBean;
import com.meizu.flyme.wallet.card.contract.NativeInfoContract;
import com.meizu.flyme.wallet.card.presenter.NativeInfoPresenter;
import com.meizu.flyme.wallet.card.util.ConfigUtils;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.common.contract.NativeAdContract;
import com.meizu.flyme.wallet.common.presenter.NativeAdPresenter;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.ui.base.InitApp;
import com.meizu.flyme.wallet.util.DZUtils;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.util.SPUtils;
import com.meizu.flyme.wallet.widget.FeedRefreshView;
import com.obrinex.fraud.R;
import com.vallaria.ad.main.YoYoAd;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Vector;

public class NativeInfoFragment extends BaseFragment implements NativeInfoContract.View, NativeAdContract.View {
    /**
     * Package-private so a view binding can assign it from the layout.
     */
    PullToRefreshRecyclerView mRefreshRecyclerView;

    private RecyclerView mRecyclerView;
    private FeedRefreshView mRefreshView;
    private CardAdapter mCardAdapter;
    private NativeInfoPresenter mNativeInfoPresenter;
    private NativeAdPresenter mNativeAdPresenter;

    /**
     * The same Vector instance is handed to CardAdapter and cleared and appended to in place.
     */
    private Vector<CardBaseBean> mCardList = new Vector<>();
    private AdConfigBean mAdConfigBean;
    private String mCategoryId;
    /**
     * These three stay 0 unless the ad config says ads should be shown.
     */
    private int mAdId;
    private int mDisplayPlaceInterval;
    private int mDisplaySort;
    private int mTabType;

    /**
     * Running count of cards added since the last refresh, passed to the presenter with each new
     * batch; it goes back to 0 when a refresh clears the list.
     */
    private int mNewsPosition = 0;
    private boolean mIsRefresh = false;
    /**
     * Holds the raw news between getOriginalInfoFlowSuccess and loadAd, so the ad result can be
     * merged with it.
     */
    private List<NewsListBean.RespDataBean> originalInfoFlow;
    /**
     * Whether the scroll offset is past one screen height. It makes each crossing post only one
     * tab_change event.
     */
    private boolean showingTop;
    private Observable<ClickTabToTopEvent> mClickTabToTopObservable;
    private int mScreenHeight;
    private CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * categoryId is the tab id as text, and tabType is matched later against click_tab_to_top
     * events.
     */
    public static NativeInfoFragment getInstants(String categoryId, int tabType) {
        NativeInfoFragment fragment = new NativeInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("native_info_flow_category_id", categoryId);
        bundle.putInt("tab_type", tabType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // The screen height is read before the scroll listener exists, because that listener
        // compares offsets against it.
        mScreenHeight = ScreenUtils.getScreenHeight();
        initArguments();
        initRecyclerView();
        initPresenter();
        initRxBus();
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
        // The first load passes true to the presenter but leaves mIsRefresh false, so the first
        // page is appended through a ranged insert and finishes with finishLoadmore.
        if (isFirstLoad && mNativeInfoPresenter != null) {
            showOrHideLoading(true);
            mNativeInfoPresenter.getOriginalInfoFlow(getCategoryId(), true);
        }
    }

    private void initArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mCategoryId = bundle.getString("native_info_flow_category_id");
            mTabType = bundle.getInt("tab_type");
        }
    }

    private void initRecyclerView() {
        mRefreshView = new FeedRefreshView(getContext());
        mRefreshRecyclerView.setHeaderHeight(60f);
        mRefreshRecyclerView.setHeaderView(mRefreshView);
        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullDownToRefresh(refreshLayout);
                // mIsRefresh is set before the request, because every later callback of this load
                // reads it to choose clear-or-append and which spinner to stop.
                mIsRefresh = true;
                mNativeInfoPresenter.getOriginalInfoFlow(getCategoryId(), true);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullUpToRefresh(refreshLayout);
                mIsRefresh = false;
                mNativeInfoPresenter.getOriginalInfoFlow(getCategoryId(), false);
            }
        });
        mRefreshRecyclerView.setAutoLoadMore(true);
        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCardAdapter = new CardAdapter(getContext(), mCardList);
        mRecyclerView.setAdapter(mCardAdapter);
        mRecyclerView.setItemViewCacheSize(10);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The offset is measured in pixels. Example: with mScreenHeight 2000, padding 0
                // and offset 2100, the list is past one screen, so "tab_change" is posted with
                // value 1 once; scrolling back to 1500 posts value 0 once.
                int position = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();
                if (mScreenHeight > 0 && position > mScreenHeight) {
                    if (MainActivity.isLayoutNotLoginShow()) {
                        RxBus.getInstance().post("hide_not_login_layout", true);
                    }
                    if (!showingTop) {
                        showingTop = true;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
                        com.meizu.flyme.wallet.logger.Log.d("TabChangeEvent", "onScrolled: 显示至顶");
                    }
                } else if (showingTop) {
                    showingTop = false;
                    RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
                    com.meizu.flyme.wallet.logger.Log.d("TabChangeEvent", "onScrolled: 取消至顶");
                }
            }
        });
    }

    private void initPresenter() {
        mNativeInfoPresenter = new NativeInfoPresenter(getContext(), this);
        mNativeAdPresenter = new NativeAdPresenter(getContext(), this);
        // The request time is written to preferences under a key that includes the config id, but
        // only when the config has a positive request interval.
        mAdConfigBean = ConfigUtils.getInstance().getAdConfigBean(11, "1");
        if (ConfigUtils.getInstance().isNeedShowAd(mAdConfigBean)) {
            if (mAdConfigBean.getRequestTimeInterval() > 0) {
                SPUtils.put(InitApp.getAppContext(),
                        "LastRequestAdTime_" + mAdConfigBean.getId(),
                        Long.valueOf(DZUtils.getCurrentTime()), "common");
            }
            mAdId = mAdConfigBean.getAdId();
            mDisplayPlaceInterval = mAdConfigBean.getDisplayPlaceInterval();
            mDisplaySort = mAdConfigBean.getDisplaySort();
        }
    }

    private void initRxBus() {
        mClickTabToTopObservable = RxBus.getInstance().register("click_tab_to_top");
        Disposable disposable = mClickTabToTopObservable.subscribe(new
                Consumer<ClickTabToTopEvent>() {
                    @Override
                    public void accept(ClickTabToTopEvent clickTabToTopEvent) throws Exception {
                        // Only the visible page reacts, and only when the event's tab type
                        // matches, so other feeds in the same pager do not jump.
                        if (!isVisibleToUser) {
                            return;
                        }
                        if (clickTabToTopEvent.tabType == mTabType) {
                            gotoTop();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable != null) {
                            com.meizu.flyme.wallet.logger.Log.e(TAG, throwable.getMessage());
                        }
                    }
                });
        // Kept in mDisposable so onDestroy can end the subscription.
        mDisposable.add(disposable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible it re-posts its own past-one-screen state, so the shared
        // tab matches this page rather than the one seen before.
        if (isVisibleToUser) {
            if (showingTop) {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
            } else {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
            }
        }
    }

    /**
     * With a layout manager, the list smooth-scrolls to item 0 and a pull-down refresh is also
     * started. Without one, it just jumps to position 0.
     */
    public void gotoTop() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() != null) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
                smoothScroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                mRefreshRecyclerView.startRefresh();
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }

    public String getCategoryId() {
        // An empty or null category id falls back to "1".
        return TextUtils.isEmpty(mCategoryId) ? "1" : mCategoryId;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void getOriginalInfoFlowSuccess(List<NewsListBean.RespDataBean> infoFlow) {
        originalInfoFlow = infoFlow;
        // The ad request seed is the hash code of the current time in milliseconds written as
        // text.
        mNativeAdPresenter.requestAd(mAdId, (System.currentTimeMillis() + "").hashCode(), 3);
    }

    @Override
    public void loadAd(boolean success, List<YoYoAd> ads, String errorMsg) {
        if (mNativeInfoPresenter != null) {
            // Called whether or not the ad request succeeded, so the news still reaches
            // getInfoFlowSuccess when ads fail. ads may be null, and the report counts 0 in that
            // case.
            mNativeInfoPresenter.addAdIntoInfoFlow(ads, originalInfoFlow, mIsRefresh, false,
                    mDisplayPlaceInterval, mDisplaySort);
            mNativeInfoPresenter.
                    reportRequestDataEnd("success", errorMsg, -1, ads != null ? ads.size() : 0);
        }
    }

    @Override
    public void getInfoFlowSuccess(List<Object> infoFlow) {
        if (infoFlow != null && infoFlow.size() > 0) {
            mRefreshView.setUpdateCount(infoFlow.size());
        }
        finishLoadingView();
        // A refresh empties the list, redraws it fully through notifyDataSetChanged(0, 0) and
        // resets mNewsPosition, so the new batch starts at index 0.
        if (mIsRefresh) {
            mCardList.clear();
            notifyDataSetChanged(0, 0);
            mNewsPosition = 0;
        }
        // Example: with 10 cards shown and 5 new beans, itemCount is 10 and rangeCount is 5.
        // mNewsPosition grows by 5, and items 10 to 14 are inserted.
        int itemCount = mCardList.size();
        if (mNativeInfoPresenter != null) {
            Vector<CardBaseBean> cardBeanList = mNativeInfoPresenter.getCardBeans(infoFlow,
                    mNewsPosition, mAdId);
            if (cardBeanList != null && cardBeanList.size() > 0) {
                int rangeCount = cardBeanList.size();
                mNewsPosition += rangeCount;
                mCardList.addAll(cardBeanList);
                notifyDataSetChanged(itemCount, rangeCount);
                ReportCardUtils.reportInfoPageLoadSuccess();
            }
        }
    }

    private void notifyDataSetChanged(int position, int rangeCount) {
        if (mCardAdapter != null && mCardList != null) {
            com.meizu.flyme.wallet.logger.Log.d(TAG, "mCardList = " + mCardList + ", positionStart = " + position + ",");
            mCardAdapter.updateDatas(mCardList);
            // After a refresh the whole list is redrawn; otherwise only the newly appended range
            // is inserted, which keeps scroll position.
            if (mIsRefresh) {
                mCardAdapter.notifyDataSetChanged();
            } else {
                mCardAdapter.notifyItemRangeInserted(position, rangeCount);
            }
        }
    }

    @Override
    public void getInfoFlowNoData() {
        mNativeInfoPresenter.reportRequestDataEnd("no more data", "no more data", -1, 0);
        finishLoadingView();
    }

    @Override
    public void getInfoFlowFail() {
        mNativeInfoPresenter.reportRequestDataEnd("fail", "request fail", -1, 0);
        finishLoadingView();
    }

    /**
     * Stops the spinner that matches the current load: the header after a refresh, the footer
     * after loading more.
     */
    private void finishLoadingView() {
        showOrHideLoading(false);
        if (mIsRefresh) {
            mRefreshRecyclerView.finishRefreshing();
        } else {
            mRefreshRecyclerView.finishLoadmore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mNativeAdPresenter != null) {
            mNativeAdPresenter.detachView();
        }
        if (mNativeInfoPresenter != null) {
            mNativeInfoPresenter.detachView();
        }
        // The RxBus registration is removed and the subscription cleared, so a destroyed fragment
        // does not receive click_tab_to_top events.
        if (mClickTabToTopObservable != null) {
            RxBus.getInstance().unregister("click_tab_to_top", mClickTabToTopObservable);
        }
        if (mDisposable != null) {
            mDisposable.clear();
        }
        if (mCardList != null) {
            mCardList.clear();
        }
    }
    @Override
    protected int getLayoutID() {
        return R.layout.layout_info_flow;
    }
}
