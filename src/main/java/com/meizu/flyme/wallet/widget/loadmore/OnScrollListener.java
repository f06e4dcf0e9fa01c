package com.meizu.flyme.wallet.widget.loadmore;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener of a list with a LinearLayoutManager that calls onLoadMore whenever a scroll
 * towards the end shows its last item. Subclasses overriding onScrolled must call super.
 */
public abstract class OnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0 && dx <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (last != RecyclerView.NO_POSITION && last >= layoutManager.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    /**
     * The last item is showing; it may be called again on every further scroll step.
     */
    public abstract void onLoadMore();
}
