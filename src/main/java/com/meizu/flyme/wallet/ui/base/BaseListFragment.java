/*
 * Extends the base fragment into a pull-to-refresh list screen whose layout,
 * base_common_refresh_view, supplies a title bar, a refresh layout and content frames that the
 * view binding fills before initView runs. initView hides the title, takes the RecyclerView from
 * the refresh layout, sends pull-down to toRefresh and pull-up to loadMore, and wires the back
 * button and content-frame taps to the subclass hooks.
 */
package com.meizu.flyme.wallet.ui.base;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.tkrefreshlayout.OnRefreshListener;
import cn.tkrefreshlayout.TwinklingRefreshLayout;
import cn.tkrefreshlayout.view.PullToRefreshRecyclerView;

import com.obrinex.fraud.R;

public abstract class BaseListFragment extends BaseFragment {

    protected View appBack;

    protected AppCompatTextView appTitle;

    protected AppCompatTextView appRight;

    protected RelativeLayout rl_title;

    protected View line_full;

    public LinearLayout llRootview;
    protected boolean isLoadingMoreEnabled = false;

    protected FrameLayout mFlContainer;

    protected FrameLayout mFlContent;

    public PullToRefreshRecyclerView refreshLayout;
    public RecyclerView mRecyclerView;


    /**
     * Title bar and divider line always change together; GONE also frees their space.
     */
    public void showTiltle(boolean isShow) {
        if (isShow) {
            rl_title.setVisibility(View.VISIBLE);
            line_full.setVisibility(View.VISIBLE);
        } else {
            rl_title.setVisibility(View.GONE);
            line_full.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        // Titles start hidden; a subclass calls showTiltle(true) to show them.
        showTiltle(false);
        // Must run before initRecyclerView, which skips setup while mRecyclerView is null.
        mRecyclerView = refreshLayout.getRefreshableView();
        refreshLayout.setScrollLoadEnabled(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownToRefresh(TwinklingRefreshLayout refreshLayout) {
                toRefresh();
            }

            @Override
            public void onPullUpToRefresh(TwinklingRefreshLayout refreshLayout) {
                loadMore();
            }

        });
        initRecyclerView();
        appBack.setOnClickListener(v-> goFinish());
        // A tap on the content frame also triggers toRefresh, the same path as a pull-down.
        mFlContent.setOnClickListener(view1 -> toRefresh());
    }

    protected abstract void toRefresh();

    public void initRecyclerView() {
        // Guards against a refresh layout that returned no RecyclerView.
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        }
    }

    protected abstract void goFinish();

    protected abstract void loadMore();

    @Override
    protected int getLayoutID() {
        return R.layout.base_common_refresh_view;
    }
}
