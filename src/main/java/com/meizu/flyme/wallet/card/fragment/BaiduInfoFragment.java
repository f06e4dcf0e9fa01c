/*
 * Shows a paged feed of cards in a pull-to-refresh list, fetched through a presenter and either
 * replacing or extending the list as results arrive. initView reads the channel and tab type from
 * the arguments, builds the presenter and the list, then subscribes to the bus event that scrolls
 * the list back up. The first resume requests page 1. Pull-down resets to page 1 and sets
 * mIsRefresh, pull-up advances the page and clears it, and loadDataSuccess and noMoreData read
 * that flag to decide whether to clear the list and which loading animation to finish. Scrolling
 * beyond one screen height posts tab_change events whose second argument is 1, and scrolling back
 * posts 0.
 */
package com.meizu.flyme.wallet.card.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.meizu.flyme.wallet.card.activity.MainActivity;
import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.bean.CardBaseBean;
import com.meizu.flyme.wallet.card.contract.BaiduInfoContract;
import com.meizu.flyme.wallet.card.presenter.BaiduInfoPresenter;
import com.meizu.flyme.wallet.card.util.ReportCardUtils;
import com.meizu.flyme.wallet.card.util.ScreenUtils;
import com.meizu.flyme.wallet.event.ClickTabToTopEvent;
import com.meizu.flyme.wallet.event.TabChangeEvent;
import com.meizu.flyme.wallet.logger.Log;
import com.meizu.flyme.wallet.ui.base.BaseFragment;
import com.meizu.flyme.wallet.util.RxBus;
import com.meizu.flyme.wallet.widget.FeedRefreshView;
import com.obrinex.fraud.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Vector;

public class BaiduInfoFragment extends BaseFragment implements BaiduInfoContract.View {

    /**
     * Both come from the fragment arguments; mTabType filters which click-to-top events this
     * fragment reacts to.
     */
    private int mChannelId;
    private int mTabType;
    private RecyclerView mRecyclerView;
    /**
     * Scroll threshold in pixels; if it is 0 or less, the scroll listener never reports the
     * beyond-threshold state.
     */
    private int mScreenHeight;
    /**
     * Records the last tab_change state posted, so the scroll listener posts only on a change and
     * not on every scroll callback.
     */
    private boolean showingTop;
    /**
     * Page number sent to the presenter; it starts at 1 and each pull-up raises it by one before
     * the request.
     */
    private int mPageIndex = 1;
    /**
     * Must be set before each loadData call, because the result callbacks read it to choose
     * between replacing and appending.
     */
    private boolean mIsRefresh = true;
    private FeedRefreshView mRefreshView;
    /**
     * Running count of items received since the last successful refresh, sent with each request;
     * after two pages of 10 it is 20.
     */
    private int mNewsPosition = 0;

    @BindView(R.id.refresh_recycler_view)
    PullToRefreshRecyclerView mRefreshRecyclerView;
    private BaiduInfoPresenter mBaiduInfoPresenter;
    private Observable<ClickTabToTopEvent> mClickTabToTopObservable;
    private CompositeDisposable mDisposable = new CompositeDisposable();
    /**
     * The same list instance is given to the adapter and passed again in updateDatas, so both see
     * every change made here.
     */
    private Vector<CardBaseBean> mCardList = new Vector<>();
    private CardAdapter mCardAdapter;

    /**
     * Stores both values in the arguments bundle, which Android keeps when it recreates the
     * fragment; initArguments reads them back.
     */
    public static BaiduInfoFragment getInstants(int channelId, int tabType) {
        BaiduInfoFragment baiduInfoFragment = new BaiduInfoFragment();
        Bundle args = new Bundle();
        args.putInt("baidu_info_flow_channel_id", channelId);
        args.putInt("tab_type", tabType);
        baiduInfoFragment.setArguments(args);

        return baiduInfoFragment;
    }


    @Override
    protected int getLayoutID() {
        return R.layout.layout_info_flow;
    }

    @Override
    protected void initView(View rootView) {
        // The screen height is read first because the scroll listener built in
        // initRefreshRecyclerView compares against it.
        mScreenHeight = ScreenUtils.getScreenHeight();
        initArguments();
        initPresenter();
        initRefreshRecyclerView();
        initRxBus();
    }

    private void initArguments() {
        // Without arguments, the channel and tab type keep their default of 0.
        if (getArguments() != null) {
            Bundle data = getArguments();
            mChannelId = data.getInt("baidu_info_flow_channel_id");
            mTabType = data.getInt("tab_type");
        }
    }

    private void initPresenter() {
        mBaiduInfoPresenter = new BaiduInfoPresenter(getContext(), this);
    }

    private void initRxBus() {

        // The observable returned for this key is kept, because onDestroy must unregister that
        // same instance.
        mClickTabToTopObservable = RxBus.getInstance().register("click_tab_to_top");

        Disposable rxBusDisposable = mClickTabToTopObservable.subscribe(new Consumer<ClickTabToTopEvent>() {
            @Override
            public void accept(ClickTabToTopEvent mEvent) throws Exception {
                // Only a fragment visible to the user whose tab type matches the event scrolls, so
                // hidden instances of this fragment ignore the tap.
                if (isVisibleToUser && mEvent.tabType == mTabType) {
                    gotoTop();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only logged; under RxJava an error ends this subscription, so later
                // tab taps are no longer received.
                if(throwable != null){
                    com.meizu.flyme.wallet.logger.Log.e(TAG, throwable.getMessage());
                }
            }
        });

        mDisposable.add(rxBusDisposable);
    }


    /**
     * With a layout manager, scrolls smoothly to item 0 and also starts a refresh. Without one, it
     * jumps to the top with no refresh.
     */
    public void gotoTop() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager() != null) {
                LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(getContext());
                linearSmoothScroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(linearSmoothScroller);
                mRefreshRecyclerView.startRefresh();
            } else {
                mRecyclerView.scrollToPosition(0);
            }
        }
    }


    private void initRefreshRecyclerView() {

        mRefreshView = new FeedRefreshView(getContext());

        mRefreshRecyclerView.setHeaderHeight(60);
        mRefreshRecyclerView.setHeaderView(mRefreshView);

        mRefreshRecyclerView.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullDownToRefresh(refreshLayout);
                // Resetting to page 1 with the refresh flag makes loadDataSuccess clear the old
                // cards before adding the new ones.
                mIsRefresh = true;
                mPageIndex = 1;
                mBaiduInfoPresenter.loadData(mPageIndex, mChannelId, mNewsPosition);
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onPullUpToRefresh(refreshLayout);
                // Clearing the flag makes the result append after the existing cards and finish
                // the load-more animation instead.
                mIsRefresh = false;
                mPageIndex++;
                mBaiduInfoPresenter.loadData(mPageIndex, mChannelId, mNewsPosition);
            }
        });

        mRefreshRecyclerView.setAutoLoadMore(true);

        mRecyclerView = mRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mCardAdapter = new CardAdapter(getContext(), mCardList);
        mRecyclerView.setAdapter(mCardAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adds the top padding to the scroll offset; with a 1920px screen, an offset of
                // 2000 counts as beyond one screen.
                int scrollY = recyclerView.computeVerticalScrollOffset() + recyclerView.getPaddingTop();
                if (mScreenHeight > 0 && scrollY > mScreenHeight) {
                    // While that layout is showing, this post repeats on every scroll callback
                    // past the threshold, not only when the threshold is first crossed.
                    if (MainActivity.isLayoutNotLoginShow()) {
                        RxBus.getInstance().post("hide_not_login_layout", true);
                    }

                    if(!showingTop) {
                        showingTop = true;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
                        Log.d("TabChangeEvent", "onScrolled: 显示至顶");
                    }
                } else {
                    if (showingTop) {
                        showingTop = false;
                        RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
                        Log.d("TabChangeEvent", "onScrolled: 取消至顶");
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-posts the current state when the fragment becomes visible, so the shared control
        // matches this tab and not the tab left behind.
        if (isVisibleToUser) {
            if (showingTop) {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 1));
            } else {
                RxBus.getInstance().post("tab_change", new TabChangeEvent(6, 0));
            }
        }
    }

    @Override
    protected void onFragmentResume(boolean isFirstLoad) {
        // Only the first resume loads data; later resumes keep the list already shown.
        if (isFirstLoad) {
            showOrHideLoading(true);
            mPageIndex = 1;
            mBaiduInfoPresenter.loadData(mPageIndex, mChannelId, mNewsPosition);
        }
    }

    @Override
    public void loadDataSuccess(List<CardBaseBean> cardBaseBeans) {

        // The header shows the number of new items only when the result is non-empty.
        if(cardBaseBeans != null && cardBaseBeans.size() > 0){
            mRefreshView.setUpdateCount(cardBaseBeans.size());
        }

        // Runs before the list changes and relies on mIsRefresh still matching the request that
        // produced this result.
        finishLoadingView();

        // On refresh the list is emptied and the adapter fully notified. The notify arguments are
        // ignored in refresh mode, and the item count restarts from 0.
        if (mIsRefresh) {
            mCardList.clear();
            notifyDataSetChanged(0, 0);
            mNewsPosition = 0;
        }

        // Insertion starts at the old size; with 20 cards and 10 new ones in load-more mode, the
        // adapter gets a range insert at 20 for 10 items.
        int positionStart = mCardList.size();
        if (cardBaseBeans != null && cardBaseBeans.size() > 0) {

            int itemCount = cardBaseBeans.size();
            mNewsPosition += itemCount;
            mCardList.addAll(cardBaseBeans);
            notifyDataSetChanged(positionStart, itemCount);
            ReportCardUtils.reportInfoPageLoadSuccess();
        }
    }

    /**
     * Only stops the loading indicators; the page index stays at the value already incremented for
     * this request.
     */
    @Override
    public void noMoreData() {
        finishLoadingView();
    }

    private void finishLoadingView() {
        showOrHideLoading(false);
        if (mIsRefresh) {
            mRefreshRecyclerView.finishRefreshing();
        } else {
            mRefreshRecyclerView.finishLoadmore();
        }
    }

    /**
     * Passes the shared list to the adapter, then sends a full refresh in refresh mode or a range
     * insert when appending.
     */
    private void notifyDataSetChanged(int positionStart, int itemCount) {
        if (mCardAdapter != null && mCardList != null) {
            com.meizu.flyme.wallet.logger.Log.d(TAG, "mCardList = " + mCardList + ", positionStart = " + positionStart + ",");
            mCardAdapter.updateDatas(mCardList);
            if (mIsRefresh) {
                mCardAdapter.notifyDataSetChanged();
            } else {
                mCardAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter, then drops the bus registration and every
        // subscription held in mDisposable.
        if (mBaiduInfoPresenter != null) {
            mBaiduInfoPresenter.detachView();
        }
        RxBus.getInstance().unregister("click_tab_to_top", mClickTabToTopObservable);
        if (mDisposable != null) {
            mDisposable.clear();
        }
    }
}
