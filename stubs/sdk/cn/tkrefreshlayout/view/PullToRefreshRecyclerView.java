/* Stand-in for cn.tkrefreshlayout.view (not served by any registry): the refresh layout around its own RecyclerView. */
package cn.tkrefreshlayout.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * A TwinklingRefreshLayout that creates and wraps a RecyclerView; callers set its layout manager
 * and adapter through getRefreshableView().
 */
public class PullToRefreshRecyclerView extends TwinklingRefreshLayout {
    private final RecyclerView mRecyclerView;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTargetView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    loadMoreIfScrolledToEnd();
                }
            }
        });
    }

    public RecyclerView getRefreshableView() {
        return mRecyclerView;
    }

    /**
     * Same as setAutoLoadMore: scrolling to the end loads more.
     */
    public void setScrollLoadEnabled(boolean enabled) {
        setAutoLoadMore(enabled);
    }
}
