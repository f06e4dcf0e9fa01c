/*
 * Wraps a card adapter so the RecyclerView shows one extra footer row after the cards, whose
 * content follows a loading state. Item count, view types, holder creation and binding go to the
 * wrapped adapter for card positions. The footer is created, filled and sized here. The loading
 * state, custom views and height are plain fields read when the footer is bound, so they show up
 * on the next bind or after setLoadStateNotify.
 */
package com.meizu.flyme.wallet.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.wallet.card.adapter.CardAdapter;
import com.meizu.flyme.wallet.card.viewholder.CardViewHolder;
import com.obrinex.fraud.R;

public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_ITEM = 1;
    /**
     * Must differ from every view type the wrapped adapter returns, or onCreateViewHolder would
     * build a footer holder for those cards.
     */
    private final int TYPE_FOOTER = 1111;
    private CardAdapter mAdapter;
    private View mLoadingView;
    private View mLoadingEndView;
    private int mLoadingViewHeight;
    private Context mContext;

    //加载中
    public final int LOADING = 1;
    //加载完成
    public final int LOADING_COMPLETE = 2;
    //加载结束
    public final int LOADING_END = 3;
    /**
     * 当前加载状态
     */
    private int mLoadingState = LOADING_COMPLETE;

    public LoadMoreWrapper(CardAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; with 5 cards the count is 6, so position 5 is
        // the footer.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cached context is used by onBindViewHolder to inflate the default footer layouts.
        this.mContext = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            View layout = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_footer, parent, false);
            return new LoadMoreViewHolder(layout);
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMoreHolder = (LoadMoreViewHolder) holder;
            // Clearing first keeps content from piling up on rebind, and it detaches any reused
            // custom view so it can be added again.
            loadMoreHolder.rlLoadingFooter.removeAllViews();
            // A height of zero or less keeps the footer's layout height; the cast expects the
            // container to sit in a RelativeLayout.
            if (mLoadingViewHeight > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) loadMoreHolder.rlLoadingFooter.getLayoutParams();
                layoutParams.height = mLoadingViewHeight;
                loadMoreHolder.rlLoadingFooter.setLayoutParams(layoutParams);
            }
            switch (mLoadingState) {
                case LOADING:
                    if (mLoadingView != null) {
                        loadMoreHolder.rlLoadingFooter.addView(mLoadingView);
                    } else {
                        // With no custom view set, a fresh default layout is inflated on each
                        // bind.
                        View view = View.inflate(mContext, R.layout.layout_loading, null);
                        loadMoreHolder.rlLoadingFooter.addView(view);
                    }

                    break;
                // In the complete state the footer is left empty.
                case LOADING_COMPLETE:

                    break;
                case LOADING_END:

                    if (mLoadingEndView != null) {
                        loadMoreHolder.rlLoadingFooter.addView(mLoadingEndView);
                    } else {
                        View view = View.inflate(mContext, R.layout.layout_loading_end, null);
                        loadMoreHolder.rlLoadingFooter.addView(view);
                    }

                    break;
                default:
                    break;
            }
            return;
        }
        // Every non-footer holder came from the wrapped adapter, so it is cast to that adapter's
        // holder type.
        mAdapter.onBindViewHolder((CardViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The footer row is added even when there are no cards; then position 0 is the footer.
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only applies if the layout manager is already set when the adapter is attached.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The footer fills the whole grid row and each card takes one span, replacing
                    // any earlier span lookup.
                    return getItemViewType(position) == TYPE_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * 设置加载状态
     *
     * @param loadingState 加载状态
     */
    public void setLoadState(int loadingState) {
        // No refresh is triggered, so the new state only appears when the footer is next bound.
        this.mLoadingState = loadingState;
    }

    /**
     * 设置加载状态并刷新
     *
     * @param loadingState 加载状态
     */
    public void setLoadStateNotify(int loadingState) {
        this.mLoadingState = loadingState;
        // Refreshes every row, not just the footer.
        notifyDataSetChanged();
    }

    /**
     * 设置加载布局
     *
     * @param loadingView 加载布局
     */
    public void setLoadingView(View loadingView) {
        // Replaces the default loading layout on the next footer bind.
        this.mLoadingView = loadingView;
    }

    /**
     * 设置没有数据布局
     *
     * @param loadingEndView 没有数据布局
     */
    public void setLoadingEndView(View loadingEndView) {
        // Replaces the default end layout on the next footer bind.
        this.mLoadingEndView = loadingEndView;
    }

    /**
     * 设置该布局的高度
     *
     * @param loadingViewHeight 该布局的高度
     */
    public void setLoadingViewHeight(int loadingViewHeight) {
        this.mLoadingViewHeight = loadingViewHeight;
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlLoadingFooter;

        LoadMoreViewHolder(View root) {
            super(root);
            // The footer layout must contain a RelativeLayout with this id.
            rlLoadingFooter = (RelativeLayout) root.findViewById(R.id.rl_loading_footer);
        }
    }
}
